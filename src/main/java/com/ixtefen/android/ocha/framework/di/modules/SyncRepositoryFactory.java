package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.database.ObjectStore;

import javax.inject.Provider;

import setting.SettingRepository;

import app.storage2.CacheStore;

/**
 * Produces a CacheStore through UserDatabaseModule.provideUserService, despite the factory and
 * field names.
 */
public final class SyncRepositoryFactory implements Provider {
  private final UserDatabaseModule module;

  private final Provider<ObjectStore> apiProvider;

  private final Provider<SettingRepository> storeProvider;

  public SyncRepositoryFactory(UserDatabaseModule module, Provider<ObjectStore> apiProvider,
      Provider<SettingRepository> storeProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
  }

  public static SyncRepositoryFactory create(UserDatabaseModule module,
      Provider<ObjectStore> apiProvider, Provider<SettingRepository> storeProvider) {
    return new SyncRepositoryFactory(module, apiProvider, storeProvider);
  }

  public static CacheStore provideSyncRepository(UserDatabaseModule module, ObjectStore api,
      SettingRepository store) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null return from the module fails here.
    return Preconditions.checkNotNullFromProvides(module.provideUserService(api, store));
  }

  @Override
  public CacheStore get() {
    // Both providers are invoked per call, in order api then store.
    return provideSyncRepository(module, apiProvider.get(), storeProvider.get());
  }
}
