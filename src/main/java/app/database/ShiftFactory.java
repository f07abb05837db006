package app.database;

import app.ixrevex.IxreVexApi;
import app.eventbinding.EventBus;
import app.cart6.CartRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the CartRepository binding, built from the object store, event bus and delivery cart
 * API.
 */
public final class ShiftFactory implements Provider<CartRepository> {
   private final AppModule module;
   private final Provider<ObjectStore> dataProvider;
   private final Provider<EventBus> pricingProvider;
   private final Provider<IxreVexApi> cacheProvider;

   public ShiftFactory(AppModule module, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<IxreVexApi> cacheProvider) {
      this.module = module;
      this.dataProvider = dataProvider;
      this.pricingProvider = pricingProvider;
      this.cacheProvider = cacheProvider;
   }

   public static ShiftFactory create(AppModule module, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<IxreVexApi> cacheProvider) {
      return new ShiftFactory(module, dataProvider, pricingProvider, cacheProvider);
   }

   /**
    * Static entry that lets generated code build the repository directly; Preconditions.checkNotNullFromProvides guards
    * the module's return value.
    */
   public static CartRepository provide(AppModule module, ObjectStore objectStore, EventBus eventBus, IxreVexApi ixreVexApi) {
      return Preconditions.checkNotNullFromProvides(module.provideCartRepository(objectStore, eventBus, ixreVexApi));
   }

   @Override
   public CartRepository get() {
      return provide(this.module, this.dataProvider.get(), this.pricingProvider.get(), this.cacheProvider.get());
   }
}
