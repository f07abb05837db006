/*
 * Supplies an OrderService built by ServicesModule.createOrderService from a Retrofit; get()
 * fetches the Retrofit and calls the static provideOrderService. OrderRepositoryFactory and
 * OrderStoreFactory both take a Provider of this type.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.order.OrderService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class OrderServiceFactory implements Provider {
   private final ServicesModule module;

   private final Provider<Retrofit> retrofitProvider;

   public OrderServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static OrderServiceFactory create(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      return new OrderServiceFactory(module, retrofitProvider);
   }

   /**
    * Static form of the construction. The result goes through Preconditions.checkNotNullFromProvides.
    */
   public static OrderService provideOrderService(ServicesModule module, Retrofit retrofit) {
      // A null module result makes checkNotNullFromProvides throw NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.createOrderService(retrofit));
   }

   @Override
   public OrderService get() {
      // The Retrofit is looked up and the module called again on every call.
      return provideOrderService(this.module, this.retrofitProvider.get());
   }
}
