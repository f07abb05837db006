package app.database;

import app.eventbinding.EventBus;
import setting.SettingRepository;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import dagger.internal.b_2;

/**
 * Builds the CacheStore from AppModule.provideAddressStore. Its settings come from
 * SettingRepository through policyProvider, and its AppStore through configProvider.
 */
public final class CacheFactory implements lj.a_2<CacheStore> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<SettingRepository> policyProvider;

  private final lj.a_2<AppStore> configProvider;

  public CacheFactory(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<SettingRepository> policyProvider,
      lj.a_2<AppStore> configProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.policyProvider = policyProvider;
    this.configProvider = configProvider;
  }

  public static CacheFactory create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<SettingRepository> policyProvider,
      lj.a_2<AppStore> configProvider) {
    return new CacheFactory(module, storeProvider, sessionProvider, policyProvider, configProvider);
  }

  public static CacheStore provideCache(AppModule module, ObjectStore store, EventBus session,
      SettingRepository policy, AppStore config) {
    // Argument order must match provideAddressStore: store, session, policy, config. The result
    // goes through b_2.e.
    return b_2.e(module.provideAddressStore(store, session, policy, config));
  }

  @Override
  public CacheStore get() {
    // All four dependencies are fetched again on every call.
    return provideCache(module, storeProvider.get(), sessionProvider.get(), policyProvider.get(), configProvider.get());
  }
}
