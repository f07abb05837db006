/*
 * Supplies the OrderPagingService binding from a Cache, an ObjectStore, an EventBus and a
 * DeliveryOrderApi. The constructor or create() stores the module and the four providers. get()
 * asks each provider for one value in that order and hands them to the static provide(). provide()
 * calls AppModule.provideOrderPagingService and throws if it returns null. Nothing is cached here,
 * so each get() goes through the module again.
 */
package app.database;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.order.paging.OrderPagingService;
import dagger.internal.Preconditions;
import delivery.DeliveryOrderApi;
import javax.inject.Provider;

public final class ReportFactory implements Provider<OrderPagingService> {
   private final AppModule module;
   private final Provider<Cache> cacheProvider;
   private final Provider<ObjectStore> objectStoreProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<DeliveryOrderApi> deliveryOrderApiProvider;

   /**
    * Stores the arguments unchecked; a null provider fails only when get() first dereferences it.
    */
   public ReportFactory(AppModule module, Provider<Cache> cacheProvider, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<DeliveryOrderApi> deliveryOrderApiProvider) {
      this.module = module;
      this.cacheProvider = cacheProvider;
      this.objectStoreProvider = objectStoreProvider;
      this.eventBusProvider = eventBusProvider;
      this.deliveryOrderApiProvider = deliveryOrderApiProvider;
   }

   public static ReportFactory create(AppModule module, Provider<Cache> cacheProvider, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<DeliveryOrderApi> deliveryOrderApiProvider) {
      return new ReportFactory(module, cacheProvider, objectStoreProvider, eventBusProvider, deliveryOrderApiProvider);
   }

   /**
    * Static entry that lets generated code build the service directly; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static OrderPagingService provide(AppModule module, Cache cache, ObjectStore objectStore, EventBus eventBus, DeliveryOrderApi deliveryOrderApi) {
      return Preconditions.checkNotNullFromProvides(module.provideOrderPagingService(cache, objectStore, eventBus, deliveryOrderApi));
   }

   @Override
   public OrderPagingService get() {
      // A provider that throws stops the remaining providers from being called.
      return provide(this.module, this.cacheProvider.get(), this.objectStoreProvider.get(), this.eventBusProvider.get(), this.deliveryOrderApiProvider.get());
   }
}
