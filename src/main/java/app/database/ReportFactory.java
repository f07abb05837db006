package app.database;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.order.paging.OrderPagingService;
import dagger.internal.Preconditions;
import delivery.DeliveryOrderApi;
import javax.inject.Provider;

/**
 * Factory for the OrderPagingService binding, built from the cache, object store, event bus and
 * delivery order API.
 */
public final class ReportFactory implements Provider<OrderPagingService> {
   private final AppModule module;
   private final Provider<Cache> configProvider;
   private final Provider<ObjectStore> dataProvider;
   private final Provider<EventBus> pricingProvider;
   private final Provider<DeliveryOrderApi> analyticsProvider;

   public ReportFactory(AppModule module, Provider<Cache> configProvider, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<DeliveryOrderApi> analyticsProvider) {
      this.module = module;
      this.configProvider = configProvider;
      this.dataProvider = dataProvider;
      this.pricingProvider = pricingProvider;
      this.analyticsProvider = analyticsProvider;
   }

   public static ReportFactory create(AppModule module, Provider<Cache> configProvider, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<DeliveryOrderApi> analyticsProvider) {
      return new ReportFactory(module, configProvider, dataProvider, pricingProvider, analyticsProvider);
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
      return provide(this.module, this.configProvider.get(), this.dataProvider.get(), this.pricingProvider.get(), this.analyticsProvider.get());
   }
}
