package app.database;

import app.commondata.api.CommonDataApi;
import app.version.DataVersionProvider;
import app.eventbinding.EventBus;
import dagger.internal.Preconditions;

/**
 * Builds the CommonDataApi from AppModule.provideCommonDataApi, using two ObjectStores, an EventBus
 * and a DataVersionProvider.
 */
public final class SyncTaskFactory implements javax.inject.Provider<CommonDataApi> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<ObjectStore> cacheProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<DataVersionProvider> taskProvider;

  /**
   * Both store sources share a type, so a swapped argument is not caught by the compiler. store
   * comes first, then cache.
   */
  public SyncTaskFactory(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<ObjectStore> cacheProvider, javax.inject.Provider<EventBus> sessionProvider,
      javax.inject.Provider<DataVersionProvider> taskProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.sessionProvider = sessionProvider;
    this.taskProvider = taskProvider;
  }

  public static SyncTaskFactory create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<ObjectStore> cacheProvider, javax.inject.Provider<EventBus> sessionProvider,
      javax.inject.Provider<DataVersionProvider> taskProvider) {
    return new SyncTaskFactory(module, storeProvider, cacheProvider, sessionProvider, taskProvider);
  }

  public static CommonDataApi provideSyncTask(AppModule module, ObjectStore store, ObjectStore cache,
      EventBus session, DataVersionProvider task) {
    // The result of provideCommonDataApi goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideCommonDataApi(store, cache, session, task));
  }

  @Override
  public CommonDataApi get() {
    // Dependencies are fetched again on each call.
    return provideSyncTask(module, storeProvider.get(), cacheProvider.get(), sessionProvider.get(), taskProvider.get());
  }
}
