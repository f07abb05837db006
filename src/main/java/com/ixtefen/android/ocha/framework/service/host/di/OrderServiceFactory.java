/*
 * Supplies OrderInteractor, despite its name. get() resolves the shared Retrofit, and
 * ServiceModule.provideOrderService wraps a new OrderService proxy in an OrderInteractor,
 * rejecting null. Order calls therefore use the same client, cookies and Gson as cart and login.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.order.OrderInteractor;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OrderServiceFactory implements Provider {
  private final ServiceModule serviceModule;

  private final Provider<Retrofit> retrofitProvider;

  public OrderServiceFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
    this.serviceModule = serviceModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderInteractor get() {
    return provideInstance(serviceModule, retrofitProvider.get());
  }

  public static OrderServiceFactory create(ServiceModule serviceModule,
      Provider<Retrofit> retrofitProvider) {
    return new OrderServiceFactory(serviceModule, retrofitProvider);
  }

  public static OrderInteractor provideInstance(ServiceModule serviceModule, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideOrderService(retrofit));
  }
}
