package app.database;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.items.ItemSyncManager;
import dagger.internal.Preconditions;

/**
 * Builds the CashDrawerApi binding from AppModule.provideWishlistStore, using a store, an event
 * bus and an ItemSyncManager.
 */
public final class DaldeDorFactory implements javax.inject.Provider<CashDrawerApi> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<ItemSyncManager> databaseProvider;

  public DaldeDorFactory(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<ItemSyncManager> databaseProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.databaseProvider = databaseProvider;
  }

  public static DaldeDorFactory create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<ItemSyncManager> databaseProvider) {
    return new DaldeDorFactory(module, storeProvider, sessionProvider, databaseProvider);
  }

  public static CashDrawerApi provideChain(AppModule module, ObjectStore store, EventBus session,
      ItemSyncManager database) {
    // Arguments are passed in store, session, database order, and the result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideCashDrawerApi(store, session, database));
  }

  @Override
  public CashDrawerApi get() {
    // The dependencies are fetched again on each call.
    return provideChain(module, storeProvider.get(), sessionProvider.get(), databaseProvider.get());
  }
}
