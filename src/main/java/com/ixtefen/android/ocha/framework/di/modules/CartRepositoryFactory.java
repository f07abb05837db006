package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;
import app.data.service.JalraTroService;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import app.cart.hostdata.HostInfoRepository;
import javax.inject.Provider;

/**
 * Provider for JalraTroService, built by ServiceModule.provideShopHostInfo from a
 * HostInfoRepository, a Cache and a Gson. CartStoreFactory yields the same type through
 * DataModule, so the two are separate bindings.
 */
public final class CartRepositoryFactory implements Provider {
   private final ServiceModule module;

   private final Provider<HostInfoRepository> hostInfoRepositoryProvider;

   private final Provider<Cache> storageProvider;

   private final Provider<Gson> gsonProvider;

   public CartRepositoryFactory(ServiceModule module, Provider<HostInfoRepository> hostInfoRepositoryProvider, Provider<Cache> storageProvider, Provider<Gson> gsonProvider) {
      this.module = module;
      this.hostInfoRepositoryProvider = hostInfoRepositoryProvider;
      this.storageProvider = storageProvider;
      this.gsonProvider = gsonProvider;
   }

   public static CartRepositoryFactory create(ServiceModule module, Provider<HostInfoRepository> hostInfoRepositoryProvider, Provider<Cache> storageProvider, Provider<Gson> gsonProvider) {
      return new CartRepositoryFactory(module, hostInfoRepositoryProvider, storageProvider, gsonProvider);
   }

   /**
    * Argument order is host info, cache, gson, matching the module method. The result passes
    * through Preconditions.checkNotNullFromProvides.
    */
   public static JalraTroService provideCartRepository(ServiceModule module, HostInfoRepository hostInfoRepository, Cache cache, Gson gson) {
      return Preconditions.checkNotNullFromProvides(module.provideShopHostInfo(hostInfoRepository, cache, gson));
   }

   @Override
   public JalraTroService get() {
      // The three providers are resolved left to right on each call, and nothing is cached.
      return provideCartRepository(this.module, this.hostInfoRepositoryProvider.get(), this.storageProvider.get(), this.gsonProvider.get());
   }
}
