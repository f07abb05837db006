/*
 * Supplies the OrderQueryApi binding. get() pulls an ObjectStore, an EventBus and a
 * DiscountApiClient from their providers, in that order. It passes them with the module to the
 * static provide(), which delegates to AppModule.provideOrderQueryApi and rejects a null result.
 * The factory holds only the references it was built with, so every get() calls the module again.
 */
package app.database;

import app.discount.DiscountApiClient;
import app.eventbinding.EventBus;
import app.orderquery.OrderQueryApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LedgerFactory implements Provider<OrderQueryApi> {
   private final AppModule module;
   private final Provider<ObjectStore> objectStoreProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<DiscountApiClient> discountApiClientProvider;

   public LedgerFactory(AppModule module, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<DiscountApiClient> discountApiClientProvider) {
      this.module = module;
      this.objectStoreProvider = objectStoreProvider;
      this.eventBusProvider = eventBusProvider;
      this.discountApiClientProvider = discountApiClientProvider;
   }

   public static LedgerFactory create(AppModule module, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<DiscountApiClient> discountApiClientProvider) {
      return new LedgerFactory(module, objectStoreProvider, eventBusProvider, discountApiClientProvider);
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
      // Each provider is called once per get(); whether repeated calls return the same object
      // depends on how those providers are scoped.
      return provide(this.module, this.objectStoreProvider.get(), this.eventBusProvider.get(), this.discountApiClientProvider.get());
   }
}
