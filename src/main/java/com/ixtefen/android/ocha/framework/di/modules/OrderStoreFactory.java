/*
 * Supplies a DeliveryOrderApi from an OrderService via ServicesModule.provideDeliveryOrderApi;
 * get() resolves the service and calls the static provideOrderStore. It shares its OrderService
 * input type with OrderRepositoryFactory, which builds an OrderInteractor instead.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.order.OrderService;

import dagger.internal.Preconditions;
import delivery.DeliveryOrderApi;
import javax.inject.Provider;

public final class OrderStoreFactory implements Provider {
   private final ServicesModule module;

   private final Provider<OrderService> orderServiceProvider;

   public OrderStoreFactory(ServicesModule module, Provider<OrderService> orderServiceProvider) {
      this.module = module;
      this.orderServiceProvider = orderServiceProvider;
   }

   public static OrderStoreFactory create(ServicesModule module, Provider<OrderService> orderServiceProvider) {
      return new OrderStoreFactory(module, orderServiceProvider);
   }

   /**
    * Static construction path, returning the module result through Preconditions.checkNotNullFromProvides.
    */
   public static DeliveryOrderApi provideOrderStore(ServicesModule module, OrderService service) {
      // If the module returns null, checkNotNullFromProvides throws NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.provideDeliveryOrderApi(service));
   }

   @Override
   public DeliveryOrderApi get() {
      // A fresh service lookup and module call happen on every get().
      return provideOrderStore(this.module, this.orderServiceProvider.get());
   }
}
