/*
 * Supplies the CartRepository binding from an ObjectStore, an EventBus and an IxreVexApi. get()
 * asks each provider once in that order and passes the values to the static provide(). provide()
 * calls AppModule.provideCartRepository and throws if it returns null. The factory stores only the
 * references given at construction, so each get() reaches the module again.
 */
package app.database;

import app.ixrevex.IxreVexApi;
import app.eventbinding.EventBus;
import app.cart6.CartRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShiftFactory implements Provider<CartRepository> {
   private final AppModule module;
   private final Provider<ObjectStore> objectStoreProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<IxreVexApi> ixreVexApiProvider;

   /**
    * Stores providers, not values; no dependency is resolved until get() runs.
    */
   public ShiftFactory(AppModule module, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<IxreVexApi> ixreVexApiProvider) {
      this.module = module;
      this.objectStoreProvider = objectStoreProvider;
      this.eventBusProvider = eventBusProvider;
      this.ixreVexApiProvider = ixreVexApiProvider;
   }

   public static ShiftFactory create(AppModule module, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<IxreVexApi> ixreVexApiProvider) {
      return new ShiftFactory(module, objectStoreProvider, eventBusProvider, ixreVexApiProvider);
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
      // A provider that throws prevents the later ones and the module call.
      return provide(this.module, this.objectStoreProvider.get(), this.eventBusProvider.get(), this.ixreVexApiProvider.get());
   }
}
