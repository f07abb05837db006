/*
 * Wraps AppModule.provideCashDrawerApi as a javax.inject.Provider of CashDrawerApi. The module and
 * three providers are stored at construction. get() resolves each provider once per call and
 * forwards the values through the static provideChain to the module. No CashDrawerApi is kept
 * between calls.
 */
package app.database;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.items.ItemSyncManager;
import dagger.internal.Preconditions;

/**
 * Builds the CashDrawerApi binding from AppModule.provideCashDrawerApi, using a store, an event
 * bus and an ItemSyncManager.
 */
public final class DaldeDorFactory implements javax.inject.Provider<CashDrawerApi> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<ItemSyncManager> itemSyncManagerProvider;

  public DaldeDorFactory(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<ItemSyncManager> itemSyncManagerProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.itemSyncManagerProvider = itemSyncManagerProvider;
  }

  public static DaldeDorFactory create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<ItemSyncManager> itemSyncManagerProvider) {
    return new DaldeDorFactory(module, objectStoreProvider, eventBusProvider, itemSyncManagerProvider);
  }

  /**
   * Usable without a factory instance; a null result from provideCashDrawerApi surfaces as a
   * NullPointerException rather than being returned.
   */
  public static CashDrawerApi provideChain(AppModule module, ObjectStore objectStore, EventBus eventBus,
      ItemSyncManager itemSyncManager) {
    // Arguments are passed in objectStore, eventBus, itemSyncManager order, and the result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideCashDrawerApi(objectStore, eventBus, itemSyncManager));
  }

  @Override
  public CashDrawerApi get() {
    // Each call repeats the module call, so any sharing of the CashDrawerApi has to come from
    // AppModule or from the code that holds this provider.
    return provideChain(module, objectStoreProvider.get(), eventBusProvider.get(), itemSyncManagerProvider.get());
  }
}
