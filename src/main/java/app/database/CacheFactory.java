/*
 * Adapts AppModule.provideCacheStore into a javax.inject.Provider so a CacheStore can be requested
 * on demand. The constructor, or the equivalent static create, only stores the module and four
 * providers, and nothing is resolved until get(). Each get() pulls a value from every provider and
 * hands them to the static provideCache, which calls the module. The factory keeps no CacheStore
 * of its own, so repeated get() calls run the module method again.
 */
package app.database;

import app.eventbinding.EventBus;
import setting.SettingRepository;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import dagger.internal.Preconditions;

/**
 * Builds the CacheStore from AppModule.provideCacheStore. Its settings come from
 * SettingRepository through settingRepositoryProvider, and its AppStore through appStoreProvider.
 */
public final class CacheFactory implements javax.inject.Provider<CacheStore> {
  private final AppModule module;

  /**
   * Passed first to provideCacheStore; Java evaluates arguments left to right, so this provider's
   * get() runs before the other three.
   */
  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<SettingRepository> settingRepositoryProvider;

  private final javax.inject.Provider<AppStore> appStoreProvider;

  public CacheFactory(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<SettingRepository> settingRepositoryProvider,
      javax.inject.Provider<AppStore> appStoreProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.settingRepositoryProvider = settingRepositoryProvider;
    this.appStoreProvider = appStoreProvider;
  }

  public static CacheFactory create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<SettingRepository> settingRepositoryProvider,
      javax.inject.Provider<AppStore> appStoreProvider) {
    return new CacheFactory(module, objectStoreProvider, eventBusProvider, settingRepositoryProvider, appStoreProvider);
  }

  /**
   * Static, so code already holding the four instances can build a CacheStore without providers; a
   * null from the module surfaces as a NullPointerException instead of being returned.
   */
  public static CacheStore provideCache(AppModule module, ObjectStore objectStore, EventBus eventBus,
      SettingRepository settingRepository, AppStore appStore) {
    // Argument order must match provideCacheStore: objectStore, eventBus, settingRepository, appStore. The result
    // goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideCacheStore(objectStore, eventBus, settingRepository, appStore));
  }

  @Override
  public CacheStore get() {
    // Calls all four providers on every invocation, before the module runs, and caches nothing.
    return provideCache(module, objectStoreProvider.get(), eventBusProvider.get(), settingRepositoryProvider.get(), appStoreProvider.get());
  }
}
