package app.database;

import android.app.Application;

import com.google.gson.Gson;

import app.data.service.JalraTroService;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import setting.SettingRepository;
import app.storage2.AppStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.order.OrderDataStore;

/**
 * Factory for the AppStore binding, which needs eight dependencies including the Application
 * context.
 */
public final class PaymentModuleFactory implements Provider<AppStore> {
   private final AppModule module;
   private final Provider<Application> applicationProvider;
   private final Provider<Cache> configProvider;
   private final Provider<Gson> gsonProvider;
   private final Provider<ObjectStore> dataProvider;
   private final Provider<EventBus> settingsProvider;
   private final Provider<SettingRepository> tokenProvider;
   private final Provider<OrderDataStore> clockProvider;
   private final Provider<JalraTroService> storeProvider;

   public PaymentModuleFactory(AppModule module, Provider<Application> applicationProvider, Provider<Cache> configProvider, Provider<Gson> gsonProvider, Provider<ObjectStore> dataProvider, Provider<EventBus> settingsProvider, Provider<SettingRepository> tokenProvider, Provider<OrderDataStore> clockProvider, Provider<JalraTroService> storeProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
      this.configProvider = configProvider;
      this.gsonProvider = gsonProvider;
      this.dataProvider = dataProvider;
      this.settingsProvider = settingsProvider;
      this.tokenProvider = tokenProvider;
      this.clockProvider = clockProvider;
      this.storeProvider = storeProvider;
   }

   public static PaymentModuleFactory create(AppModule module, Provider<Application> applicationProvider, Provider<Cache> configProvider, Provider<Gson> gsonProvider, Provider<ObjectStore> dataProvider, Provider<EventBus> settingsProvider, Provider<SettingRepository> tokenProvider, Provider<OrderDataStore> clockProvider, Provider<JalraTroService> storeProvider) {
      return new PaymentModuleFactory(module, applicationProvider, configProvider, gsonProvider, dataProvider, settingsProvider, tokenProvider, clockProvider, storeProvider);
   }

   /**
    * Static entry that takes every dependency already resolved; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static AppStore provide(AppModule module, Application application, Cache cache, Gson gson, ObjectStore objectStore, EventBus eventBus, SettingRepository settingRepository, OrderDataStore orderDataStore, JalraTroService jalraTroService) {
      return Preconditions.checkNotNullFromProvides(module.provideAppStore(application, cache, gson, objectStore, eventBus, settingRepository, orderDataStore, jalraTroService));
   }

   @Override
   public AppStore get() {
      return provide(this.module, this.applicationProvider.get(), this.configProvider.get(), this.gsonProvider.get(), this.dataProvider.get(), this.settingsProvider.get(), this.tokenProvider.get(), this.clockProvider.get(), this.storeProvider.get());
   }
}
