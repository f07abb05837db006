package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;
import app.data.service.JalraTroService;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import app.cart.hostdata.HostInfoRepository;
import javax.inject.Provider;

/**
 * Provider for JalraTroService, built by DataModule.provideSettingsRepository from a
 * HostInfoRepository, a Cache and a Gson. CartRepositoryFactory builds the same type through
 * ServiceModule instead.
 */
public final class CartStoreFactory implements Provider {
   private final DataModule module;

   private final Provider<HostInfoRepository> hostInfoRepositoryProvider;

   private final Provider<Cache> storageProvider;

   private final Provider<Gson> gsonProvider;

   public CartStoreFactory(DataModule module, Provider<HostInfoRepository> hostInfoRepositoryProvider, Provider<Cache> storageProvider, Provider<Gson> gsonProvider) {
      this.module = module;
      this.hostInfoRepositoryProvider = hostInfoRepositoryProvider;
      this.storageProvider = storageProvider;
      this.gsonProvider = gsonProvider;
   }

   public static CartStoreFactory create(DataModule module, Provider<HostInfoRepository> hostInfoRepositoryProvider, Provider<Cache> storageProvider, Provider<Gson> gsonProvider) {
      return new CartStoreFactory(module, hostInfoRepositoryProvider, storageProvider, gsonProvider);
   }

   /**
    * Argument order is host info, cache, gson, matching the module method. The result passes
    * through Preconditions.checkNotNullFromProvides.
    */
   public static JalraTroService provideCartStore(DataModule module, HostInfoRepository hostInfoRepository, Cache cache, Gson gson) {
      return Preconditions.checkNotNullFromProvides(module.provideSettingsRepository(hostInfoRepository, cache, gson));
   }

   @Override
   public JalraTroService get() {
      // The providers are resolved left to right on each call, and nothing is cached here.
      return provideCartStore(this.module, this.hostInfoRepositoryProvider.get(), this.storageProvider.get(), this.gsonProvider.get());
   }
}
