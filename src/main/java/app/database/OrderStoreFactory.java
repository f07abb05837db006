package app.database;

import com.google.gson.Gson;

import app.data.service.JalraTroService;
import app.gcache.Cache;
import setting.SettingRepository;
import app.storage2.DetailRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the DetailRepository binding; each get() resolves all four providers and asks
 * AppModule again.
 */
public final class OrderStoreFactory implements Provider<DetailRepository> {
   private final AppModule module;
   private final Provider<Cache> configProvider;
   private final Provider<Gson> gsonProvider;
   private final Provider<SettingRepository> cacheProvider;
   private final Provider<JalraTroService> storeProvider;

   public OrderStoreFactory(AppModule module, Provider<Cache> configProvider, Provider<Gson> gsonProvider, Provider<SettingRepository> cacheProvider, Provider<JalraTroService> storeProvider) {
      this.module = module;
      this.configProvider = configProvider;
      this.gsonProvider = gsonProvider;
      this.cacheProvider = cacheProvider;
      this.storeProvider = storeProvider;
   }

   public static OrderStoreFactory create(AppModule module, Provider<Cache> configProvider, Provider<Gson> gsonProvider, Provider<SettingRepository> cacheProvider, Provider<JalraTroService> storeProvider) {
      return new OrderStoreFactory(module, configProvider, gsonProvider, cacheProvider, storeProvider);
   }

   /**
    * Static entry used when the dependencies are already resolved; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static DetailRepository provide(AppModule module, Cache cache, Gson gson, SettingRepository settingRepository, JalraTroService jalraTroService) {
      return Preconditions.checkNotNullFromProvides(module.provideSettingStore(cache, gson, settingRepository, jalraTroService));
   }

   @Override
   public DetailRepository get() {
      return provide(this.module, this.configProvider.get(), this.gsonProvider.get(), this.cacheProvider.get(), this.storeProvider.get());
   }
}
