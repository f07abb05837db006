package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;
import app.data.service.JalraTroService;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import setting.SettingRepository;
import app.storage2.DetailRepository;

/**
 * Provider for DetailRepository, built by DataModule.provideRemoteRepository from a Cache, a Gson,
 * a SettingRepository and a JalraTroService. It depends on a JalraTroService binding, so that
 * binding must be resolvable before this one can be built.
 */
public final class OrderSyncFactory implements Provider {
   private final DataModule module;

   private final Provider<Cache> storageProvider;

   private final Provider<Gson> gsonProvider;

   private final Provider<SettingRepository> settingRepositoryProvider;

   private final Provider<JalraTroService> cartRepositoryProvider;

   public OrderSyncFactory(DataModule module, Provider<Cache> storageProvider, Provider<Gson> gsonProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<JalraTroService> cartRepositoryProvider) {
      this.module = module;
      this.storageProvider = storageProvider;
      this.gsonProvider = gsonProvider;
      this.settingRepositoryProvider = settingRepositoryProvider;
      this.cartRepositoryProvider = cartRepositoryProvider;
   }

   public static OrderSyncFactory create(DataModule module, Provider<Cache> storageProvider, Provider<Gson> gsonProvider, Provider<SettingRepository> settingRepositoryProvider, Provider<JalraTroService> cartRepositoryProvider) {
      return new OrderSyncFactory(module, storageProvider, gsonProvider, settingRepositoryProvider, cartRepositoryProvider);
   }

   /**
    * The parameter order cache, gson, settings, cart must match the module method. The result
    * passes through Preconditions.checkNotNullFromProvides.
    */
   public static DetailRepository provideOrderSync(DataModule module, Cache cache, Gson gson, SettingRepository settingRepository, JalraTroService jalraTroService) {
      return Preconditions.checkNotNullFromProvides(module.provideRemoteRepository(cache, gson, settingRepository, jalraTroService));
   }

   @Override
   public DetailRepository get() {
      // The four providers are resolved in declaration order on every call, and nothing here is
      // stored.
      return provideOrderSync(this.module, this.storageProvider.get(), this.gsonProvider.get(), this.settingRepositoryProvider.get(), this.cartRepositoryProvider.get());
   }
}
