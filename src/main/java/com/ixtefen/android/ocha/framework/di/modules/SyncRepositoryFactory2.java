/*
 * get() resolves the cache, the Gson and the DaldeDorBranchApi from their providers in that order
 * and hands them to the static provideSyncRepository, which forwards them to
 * DataModule.provideShopSyncService in the same order.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;
import app.daldedor.DaldeDorBranchApi;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import daldedor.repo.DaldeDorDataStore;
import javax.inject.Provider;

/**
 * Provider for DaldeDorDataStore, built by DataModule from a Cache, a Gson and a
 * DaldeDorBranchApi. Nothing is cached here, so every get() produces whatever the module returns
 * for fresh dependency lookups.
 */
public final class SyncRepositoryFactory2 implements Provider {
   private final DataModule module;

   private final Provider<Cache> storageProvider;

   private final Provider<Gson> gsonProvider;

   /**
    * Resolved last in get(), after the cache and Gson lookups.
    */
   private final Provider<DaldeDorBranchApi> daldeDorBranchApiProvider;

   public SyncRepositoryFactory2(DataModule module, Provider<Cache> storageProvider, Provider<Gson> gsonProvider, Provider<DaldeDorBranchApi> daldeDorBranchApiProvider) {
      this.module = module;
      this.storageProvider = storageProvider;
      this.gsonProvider = gsonProvider;
      this.daldeDorBranchApiProvider = daldeDorBranchApiProvider;
   }

   public static SyncRepositoryFactory2 create(DataModule module, Provider<Cache> storageProvider, Provider<Gson> gsonProvider, Provider<DaldeDorBranchApi> daldeDorBranchApiProvider) {
      return new SyncRepositoryFactory2(module, storageProvider, gsonProvider, daldeDorBranchApiProvider);
   }

   /**
    * Callable without a factory instance when all three dependencies are already held;
    * checkNotNullFromProvides throws NullPointerException if provideShopSyncService returns null,
    * so callers never receive null.
    */
   public static DaldeDorDataStore provideSyncRepository(DataModule module, Cache cache, Gson gson, DaldeDorBranchApi daldeDorBranchApi) {
      return Preconditions.checkNotNullFromProvides(module.provideShopSyncService(cache, gson, daldeDorBranchApi));
   }

   @Override
   public DaldeDorDataStore get() {
      // An exception from one provider stops the remaining lookups, since Java evaluates the
      // arguments left to right.
      return provideSyncRepository(this.module, this.storageProvider.get(), this.gsonProvider.get(), this.daldeDorBranchApiProvider.get());
   }
}
