/*
 * Supplies a CacheStore by passing an ObjectStore and a SettingRepository to
 * UserDatabaseModule.provideUserService. get() resolves both from their providers and delegates to
 * the static provideSyncRepository, which callers with ready values may also use. The factory
 * stores only the module and the two providers.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.database.ObjectStore;

import javax.inject.Provider;

import setting.SettingRepository;

import app.storage2.CacheStore;

public final class SyncRepositoryFactory implements Provider {
  private final UserDatabaseModule module;

  private final Provider<ObjectStore> objectStoreProvider;

  private final Provider<SettingRepository> settingRepositoryProvider;

  public SyncRepositoryFactory(UserDatabaseModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<SettingRepository> settingRepositoryProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.settingRepositoryProvider = settingRepositoryProvider;
  }

  public static SyncRepositoryFactory create(UserDatabaseModule module,
      Provider<ObjectStore> objectStoreProvider, Provider<SettingRepository> settingRepositoryProvider) {
    // Forwards only; the providers are first used in get(), so a null one fails there.
    return new SyncRepositoryFactory(module, objectStoreProvider, settingRepositoryProvider);
  }

  /**
   * The SettingRepository here is setting.SettingRepository, per the import.
   */
  public static CacheStore provideSyncRepository(UserDatabaseModule module, ObjectStore objectStore,
      SettingRepository settingRepository) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null return from the module fails here.
    return Preconditions.checkNotNullFromProvides(module.provideUserService(objectStore, settingRepository));
  }

  @Override
  public CacheStore get() {
    // Both providers are invoked per call, in order objectStore then settingRepository.
    return provideSyncRepository(module, objectStoreProvider.get(), settingRepositoryProvider.get());
  }
}
