/*
 * Supplies the AppStore binding from the Application, a Cache, a Gson, an ObjectStore, an
 * EventBus, a SettingRepository, an OrderDataStore and a JalraTroService. The constructor or
 * create() stores the module and the eight providers. get() asks each provider for one value in
 * that order and forwards them to the static provide(). provide() calls AppModule.provideAppStore
 * and throws if the result is null. No value is kept between calls, so each get() reaches the
 * module again.
 */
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

public final class PaymentModuleFactory implements Provider<AppStore> {
   private final AppModule module;
   private final Provider<Application> applicationProvider;
   private final Provider<Cache> cacheProvider;
   private final Provider<Gson> gsonProvider;
   private final Provider<ObjectStore> objectStoreProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<SettingRepository> settingRepositoryProvider;
   private final Provider<OrderDataStore> orderDataStoreProvider;
   private final Provider<JalraTroService> jalraTroServiceProvider;

   /**
    * Takes the providers themselves, not values, so building the factory creates no dependency;
    * nothing is resolved until get() runs.
    */
   public PaymentModuleFactory(AppModule module, Provider<Application> applicationProvider, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<OrderDataStore> orderDataStoreProvider, Provider<JalraTroService> jalraTroServiceProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
      this.cacheProvider = cacheProvider;
      this.gsonProvider = gsonProvider;
      this.objectStoreProvider = objectStoreProvider;
      this.eventBusProvider = eventBusProvider;
      this.settingRepositoryProvider = settingRepositoryProvider;
      this.orderDataStoreProvider = orderDataStoreProvider;
      this.jalraTroServiceProvider = jalraTroServiceProvider;
   }

   public static PaymentModuleFactory create(AppModule module, Provider<Application> applicationProvider, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<OrderDataStore> orderDataStoreProvider, Provider<JalraTroService> jalraTroServiceProvider) {
      return new PaymentModuleFactory(module, applicationProvider, cacheProvider, gsonProvider, objectStoreProvider, eventBusProvider, settingRepositoryProvider, orderDataStoreProvider, jalraTroServiceProvider);
   }

   /**
    * Static entry that takes every dependency already resolved; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static AppStore provide(AppModule module, Application application, Cache cache, Gson gson, ObjectStore objectStore, EventBus eventBus, SettingRepository settingRepository, OrderDataStore orderDataStore, JalraTroService jalraTroService) {
      // The arguments passed to provideAppStore keep the order of provide's own parameters, with
      // application first and jalraTroService last.
      return Preconditions.checkNotNullFromProvides(module.provideAppStore(application, cache, gson, objectStore, eventBus, settingRepository, orderDataStore, jalraTroService));
   }

   @Override
   public AppStore get() {
      // Eight provider calls run per get(), left to right. If one throws, the later providers are
      // not called and the module is never reached.
      return provide(this.module, this.applicationProvider.get(), this.cacheProvider.get(), this.gsonProvider.get(), this.objectStoreProvider.get(), this.eventBusProvider.get(), this.settingRepositoryProvider.get(), this.orderDataStoreProvider.get(), this.jalraTroServiceProvider.get());
   }
}
