/*
 * Supplies the Retrofit-backed CartService. get() pulls the shared Retrofit from its provider, and
 * ServiceModule.provideCartService creates the interface proxy from it, so cart calls use the same
 * base URL, client, cookies and Gson rules as the rest of the component.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.cart.CartService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CartServiceFactory implements Provider {
  private final ServiceModule serviceModule;

  private final Provider<Retrofit> retrofitProvider;

  public CartServiceFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
    this.serviceModule = serviceModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CartService get() {
    return provideInstance(serviceModule, retrofitProvider.get());
  }

  public static CartServiceFactory create(ServiceModule serviceModule,
      Provider<Retrofit> retrofitProvider) {
    return new CartServiceFactory(serviceModule, retrofitProvider);
  }

  /**
   * Throws if the module returns null.
   */
  public static CartService provideInstance(ServiceModule serviceModule, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideCartService(retrofit));
  }
}
