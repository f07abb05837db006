package app.database;

import app.commondata.api.CommonDataApi;
import app.version.DataVersionProvider;
import app.eventbinding.EventBus;
import dagger.internal.b_2;

/**
 * Builds the CommonDataApi from AppModule.provideSyncStore, using two ObjectStores, an EventBus
 * and a DataVersionProvider.
 */
public final class SyncTaskFactory implements lj.a_2<CommonDataApi> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<ObjectStore> cacheProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<DataVersionProvider> taskProvider;

  /**
   * Both store sources share a type, so a swapped argument is not caught by the compiler. store
   * comes first, then cache.
   */
  public SyncTaskFactory(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<ObjectStore> cacheProvider, lj.a_2<EventBus> sessionProvider,
      lj.a_2<DataVersionProvider> taskProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.sessionProvider = sessionProvider;
    this.taskProvider = taskProvider;
  }

  public static SyncTaskFactory create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<ObjectStore> cacheProvider, lj.a_2<EventBus> sessionProvider,
      lj.a_2<DataVersionProvider> taskProvider) {
    return new SyncTaskFactory(module, storeProvider, cacheProvider, sessionProvider, taskProvider);
  }

  public static CommonDataApi provideSyncTask(AppModule module, ObjectStore store, ObjectStore cache,
      EventBus session, DataVersionProvider task) {
    // The result of provideSyncStore goes through b_2.e.
    return b_2.e(module.provideSyncStore(store, cache, session, task));
  }

  @Override
  public CommonDataApi get() {
    // Dependencies are fetched again on each call.
    return provideSyncTask(module, storeProvider.get(), cacheProvider.get(), sessionProvider.get(), taskProvider.get());
  }
}
