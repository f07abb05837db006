package app.database;

import app.eventbinding.EventBus;
import setting.SettingRepository;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import dagger.internal.Preconditions;

/**
 * Builds the CacheStore from AppModule.provideAddressStore. Its settings come from
 * SettingRepository through policyProvider, and its AppStore through configProvider.
 */
public final class CacheFactory implements javax.inject.Provider<CacheStore> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<SettingRepository> policyProvider;

  private final javax.inject.Provider<AppStore> configProvider;

  public CacheFactory(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<SettingRepository> policyProvider,
      javax.inject.Provider<AppStore> configProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.policyProvider = policyProvider;
    this.configProvider = configProvider;
  }

  public static CacheFactory create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<SettingRepository> policyProvider,
      javax.inject.Provider<AppStore> configProvider) {
    return new CacheFactory(module, storeProvider, sessionProvider, policyProvider, configProvider);
  }

  public static CacheStore provideCache(AppModule module, ObjectStore store, EventBus session,
      SettingRepository policy, AppStore config) {
    // Argument order must match provideAddressStore: store, session, policy, config. The result
    // goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideCacheStore(store, session, policy, config));
  }

  @Override
  public CacheStore get() {
    // All four dependencies are fetched again on every call.
    return provideCache(module, storeProvider.get(), sessionProvider.get(), policyProvider.get(), configProvider.get());
  }
}
