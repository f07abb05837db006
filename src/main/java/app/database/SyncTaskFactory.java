/*
 * Adapts AppModule.provideCommonDataApi into a javax.inject.Provider of CommonDataApi. The module
 * and four providers are kept as given, two of them for ObjectStore. get() resolves each one, and
 * the static provideSyncTask passes the values to the module. No CommonDataApi is cached, so the
 * module method runs on every get().
 */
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

  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  private final javax.inject.Provider<ObjectStore> otherObjectStoreProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  /**
   * Fourth argument; Provider<DataVersionProvider> is a distinct type, so misplacing it is caught
   * at compile time.
   */
  private final javax.inject.Provider<DataVersionProvider> dataVersionProviderProvider;

  /**
   * Both store sources share a type, so a swapped argument is not caught by the compiler. objectStore
   * comes first, then otherObjectStore.
   */
  public SyncTaskFactory(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<ObjectStore> otherObjectStoreProvider, javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<DataVersionProvider> dataVersionProviderProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.otherObjectStoreProvider = otherObjectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.dataVersionProviderProvider = dataVersionProviderProvider;
  }

  /**
   * Keeps the constructor's order, so objectStoreProvider must again come before
   * otherObjectStoreProvider.
   */
  public static SyncTaskFactory create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<ObjectStore> otherObjectStoreProvider, javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<DataVersionProvider> dataVersionProviderProvider) {
    return new SyncTaskFactory(module, objectStoreProvider, otherObjectStoreProvider, eventBusProvider, dataVersionProviderProvider);
  }

  /**
   * The two ObjectStore parameters reach provideCommonDataApi by position, first then second; a
   * null result surfaces as a NullPointerException.
   */
  public static CommonDataApi provideSyncTask(AppModule module, ObjectStore objectStore, ObjectStore otherObjectStore,
      EventBus eventBus, DataVersionProvider dataVersionProvider) {
    // The result of provideCommonDataApi goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideCommonDataApi(objectStore, otherObjectStore, eventBus, dataVersionProvider));
  }

  @Override
  public CommonDataApi get() {
    // All four providers are queried on every call, the two store providers first.
    return provideSyncTask(module, objectStoreProvider.get(), otherObjectStoreProvider.get(), eventBusProvider.get(), dataVersionProviderProvider.get());
  }
}
