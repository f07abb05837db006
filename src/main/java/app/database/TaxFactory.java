package app.database;

import app.eventbinding.EventBus;
import app.shop.api.ShopService;
import app.staff.StaffApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the ShopService binding, built from the object store, event bus and staff API.
 */
public final class TaxFactory implements Provider<ShopService> {
   private final AppModule module;
   private final Provider<ObjectStore> dataProvider;
   private final Provider<EventBus> pricingProvider;
   private final Provider<StaffApi> taxProvider;

   public TaxFactory(AppModule module, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<StaffApi> taxProvider) {
      this.module = module;
      this.dataProvider = dataProvider;
      this.pricingProvider = pricingProvider;
      this.taxProvider = taxProvider;
   }

   public static TaxFactory create(AppModule module, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<StaffApi> taxProvider) {
      return new TaxFactory(module, dataProvider, pricingProvider, taxProvider);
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
      return provide(this.module, this.dataProvider.get(), this.pricingProvider.get(), this.taxProvider.get());
   }
}
