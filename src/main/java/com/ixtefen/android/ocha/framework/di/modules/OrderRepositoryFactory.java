/*
 * Supplies an OrderInteractor from an OrderService via ServicesModule.provideOrderInteractor;
 * get() resolves the service and calls the static provideOrderRepository. OrderServiceFactory
 * yields the OrderService type, and OrderStoreFactory consumes the same type to build a
 * DeliveryOrderApi.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.order.OrderService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.order.OrderInteractor;

public final class OrderRepositoryFactory implements Provider {
   private final ServicesModule module;

   private final Provider<OrderService> orderServiceProvider;

   public OrderRepositoryFactory(ServicesModule module, Provider<OrderService> orderServiceProvider) {
      this.module = module;
      this.orderServiceProvider = orderServiceProvider;
   }

   public static OrderRepositoryFactory create(ServicesModule module, Provider<OrderService> orderServiceProvider) {
      return new OrderRepositoryFactory(module, orderServiceProvider);
   }

   /**
    * Static construction path. The module output is returned through Preconditions.checkNotNullFromProvides.
    */
   public static OrderInteractor provideOrderRepository(ServicesModule module, OrderService service) {
      // Throws NullPointerException through checkNotNullFromProvides if the module returns null.
      return Preconditions.checkNotNullFromProvides(module.provideOrderInteractor(service));
   }

   @Override
   public OrderInteractor get() {
      // Each call re-resolves the service and calls the module again; nothing is cached.
      return provideOrderRepository(this.module, this.orderServiceProvider.get());
   }
}
