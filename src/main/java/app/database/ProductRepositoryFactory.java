package app.database;

import setting.SettingRepository;
import app.storage2.TransactionCache;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the TransactionCache binding, built from the ObjectStore and SettingRepository.
 */
public final class ProductRepositoryFactory implements Provider<TransactionCache> {
   private final AppModule module;
   private final Provider<ObjectStore> dataProvider;
   private final Provider<SettingRepository> tokenProvider;

   public ProductRepositoryFactory(AppModule module, Provider<ObjectStore> dataProvider, Provider<SettingRepository> tokenProvider) {
      this.module = module;
      this.dataProvider = dataProvider;
      this.tokenProvider = tokenProvider;
   }

   public static ProductRepositoryFactory create(AppModule module, Provider<ObjectStore> dataProvider, Provider<SettingRepository> tokenProvider) {
      return new ProductRepositoryFactory(module, dataProvider, tokenProvider);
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
      return provide(this.module, this.dataProvider.get(), this.tokenProvider.get());
   }
}
