/*
 * Supplies the ShopService binding from an ObjectStore, an EventBus and a StaffApi. get() asks
 * each provider once in that order and passes the values to the static provide(). provide() calls
 * AppModule.provideShopService and throws if it returns null. Nothing is kept here, so each get()
 * reaches the module again.
 */
package app.database;

import app.eventbinding.EventBus;
import app.shop.api.ShopService;
import app.staff.StaffApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TaxFactory implements Provider<ShopService> {
   private final AppModule module;
   private final Provider<ObjectStore> objectStoreProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<StaffApi> staffApiProvider;

   /**
    * Arguments are stored as given; a null provider fails only when get() calls it.
    */
   public TaxFactory(AppModule module, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<StaffApi> staffApiProvider) {
      this.module = module;
      this.objectStoreProvider = objectStoreProvider;
      this.eventBusProvider = eventBusProvider;
      this.staffApiProvider = staffApiProvider;
   }

   public static TaxFactory create(AppModule module, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<StaffApi> staffApiProvider) {
      return new TaxFactory(module, objectStoreProvider, eventBusProvider, staffApiProvider);
   }

   /**
    * Static entry that lets generated code build the service directly; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static ShopService provide(AppModule module, ObjectStore objectStore, EventBus eventBus, StaffApi staffApi) {
      return Preconditions.checkNotNullFromProvides(module.provideShopService(objectStore, eventBus, staffApi));
   }

   @Override
   public ShopService get() {
      // Providers run left to right, and one that throws skips the rest.
      return provide(this.module, this.objectStoreProvider.get(), this.eventBusProvider.get(), this.staffApiProvider.get());
   }
}
