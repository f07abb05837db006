/*
 * Supplies the CartSyncable binding from two CriticalDbManager providers, an ObjectStore and a
 * PosRepository. get() resolves them in field order and passes them to the static provide(), which
 * calls AppModule.provideCartSyncable and throws if it returns null.
 */
package app.database;

import app.pos.PosRepository;
import app.flags.CartSyncable;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceBindingFactory implements Provider<CartSyncable> {
   private final AppModule module;
   /**
    * Both database fields have the same type, so the compiler cannot catch a swap. The primary one
    * must stay first in the constructor, in create() and in provide().
    */
   private final Provider<CriticalDbManager> primaryProvider;
   private final Provider<CriticalDbManager> secondaryProvider;
   private final Provider<ObjectStore> dataProvider;
   private final Provider<PosRepository> storeProvider;

   public ServiceBindingFactory(AppModule module, Provider<CriticalDbManager> primaryProvider, Provider<CriticalDbManager> secondaryProvider, Provider<ObjectStore> dataProvider, Provider<PosRepository> storeProvider) {
      this.module = module;
      this.primaryProvider = primaryProvider;
      this.secondaryProvider = secondaryProvider;
      this.dataProvider = dataProvider;
      this.storeProvider = storeProvider;
   }

   public static ServiceBindingFactory create(AppModule module, Provider<CriticalDbManager> primaryProvider, Provider<CriticalDbManager> secondaryProvider, Provider<ObjectStore> dataProvider, Provider<PosRepository> storeProvider) {
      return new ServiceBindingFactory(module, primaryProvider, secondaryProvider, dataProvider, storeProvider);
   }

   public static CartSyncable provide(AppModule module, CriticalDbManager primaryDb, CriticalDbManager secondaryDb, ObjectStore objectStore, PosRepository posRepository) {
      // Preconditions.checkNotNullFromProvides turns a null from the module into an exception
      // instead of handing null to the caller.
      return Preconditions.checkNotNullFromProvides(module.provideCartSyncable(primaryDb, secondaryDb, objectStore, posRepository));
   }

   @Override
   public CartSyncable get() {
      return provide(this.module, this.primaryProvider.get(), this.secondaryProvider.get(), this.dataProvider.get(), this.storeProvider.get());
   }
}
