package app.database;

import app.discount.DiscountApiClient;
import app.eventbinding.EventBus;
import app.orderquery.OrderQueryApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the OrderQueryApi binding, built from the object store, event bus and discount API
 * client.
 */
public final class LedgerFactory implements Provider<OrderQueryApi> {
   private final AppModule module;
   private final Provider<ObjectStore> dataProvider;
   private final Provider<EventBus> pricingProvider;
   private final Provider<DiscountApiClient> ledgerProvider;

   public LedgerFactory(AppModule module, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<DiscountApiClient> ledgerProvider) {
      this.module = module;
      this.dataProvider = dataProvider;
      this.pricingProvider = pricingProvider;
      this.ledgerProvider = ledgerProvider;
   }

   public static LedgerFactory create(AppModule module, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<DiscountApiClient> ledgerProvider) {
      return new LedgerFactory(module, dataProvider, pricingProvider, ledgerProvider);
   }

   /**
    * Static entry that lets generated code build the API directly; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static OrderQueryApi provide(AppModule module, ObjectStore objectStore, EventBus eventBus, DiscountApiClient discountApiClient) {
      return Preconditions.checkNotNullFromProvides(module.provideOrderQueryApi(objectStore, eventBus, discountApiClient));
   }

   @Override
   public OrderQueryApi get() {
      return provide(this.module, this.dataProvider.get(), this.pricingProvider.get(), this.ledgerProvider.get());
   }
}
