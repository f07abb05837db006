/*
 * Supplies the DetailRepository binding from a Cache, a Gson, a SettingRepository and a
 * JalraTroService. get() asks each provider once, left to right, and passes the values to the
 * static provide(). provide() calls AppModule.provideSettingStore and throws if it returns null.
 * Nothing is cached here, so each get() builds through the module again.
 */
package app.database;

import com.google.gson.Gson;

import app.data.service.JalraTroService;
import app.gcache.Cache;
import setting.SettingRepository;
import app.storage2.DetailRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OrderStoreFactory implements Provider<DetailRepository> {
   private final AppModule module;
   private final Provider<Cache> cacheProvider;
   private final Provider<Gson> gsonProvider;
   private final Provider<SettingRepository> settingRepositoryProvider;
   private final Provider<JalraTroService> jalraTroServiceProvider;

   public OrderStoreFactory(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<JalraTroService> jalraTroServiceProvider) {
      this.module = module;
      this.cacheProvider = cacheProvider;
      this.gsonProvider = gsonProvider;
      this.settingRepositoryProvider = settingRepositoryProvider;
      this.jalraTroServiceProvider = jalraTroServiceProvider;
   }

   public static OrderStoreFactory create(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<JalraTroService> jalraTroServiceProvider) {
      return new OrderStoreFactory(module, cacheProvider, gsonProvider, settingRepositoryProvider, jalraTroServiceProvider);
   }

   /**
    * Static entry used when the dependencies are already resolved; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static DetailRepository provide(AppModule module, Cache cache, Gson gson, SettingRepository settingRepository, JalraTroService jalraTroService) {
      // The module method called is provideSettingStore; its return value is what this binding
      // hands out as a DetailRepository.
      return Preconditions.checkNotNullFromProvides(module.provideSettingStore(cache, gson, settingRepository, jalraTroService));
   }

   @Override
   public DetailRepository get() {
      // A provider that throws ends the call before the later providers are asked and before the
      // module runs.
      return provide(this.module, this.cacheProvider.get(), this.gsonProvider.get(), this.settingRepositoryProvider.get(), this.jalraTroServiceProvider.get());
   }
}
