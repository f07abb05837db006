/*
 * Supplies the TransactionCache binding from an ObjectStore and a SettingRepository. get() asks
 * the two providers in that order and passes their values to the static provide(). provide() calls
 * AppModule.provideTransactionCache and throws if it returns null. The factory keeps no result, so
 * each get() reaches the module again.
 */
package app.database;

import setting.SettingRepository;
import app.storage2.TransactionCache;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProductRepositoryFactory implements Provider<TransactionCache> {
   private final AppModule module;
   private final Provider<ObjectStore> objectStoreProvider;
   private final Provider<SettingRepository> settingRepositoryProvider;

   /**
    * Holds providers, not values, so building the factory resolves nothing.
    */
   public ProductRepositoryFactory(AppModule module, Provider<ObjectStore> objectStoreProvider, Provider<SettingRepository> settingRepositoryProvider) {
      this.module = module;
      this.objectStoreProvider = objectStoreProvider;
      this.settingRepositoryProvider = settingRepositoryProvider;
   }

   public static ProductRepositoryFactory create(AppModule module, Provider<ObjectStore> objectStoreProvider, Provider<SettingRepository> settingRepositoryProvider) {
      return new ProductRepositoryFactory(module, objectStoreProvider, settingRepositoryProvider);
   }

   /**
    * Static entry that lets generated code build the cache directly; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static TransactionCache provide(AppModule module, ObjectStore objectStore, SettingRepository settingRepository) {
      return Preconditions.checkNotNullFromProvides(module.provideTransactionCache(objectStore, settingRepository));
   }

   @Override
   public TransactionCache get() {
      return provide(this.module, this.objectStoreProvider.get(), this.settingRepositoryProvider.get());
   }
}
