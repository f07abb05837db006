package app.database;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.items.ItemSyncManager;
import dagger.internal.b_2;

/**
 * Builds the CashDrawerApi binding from AppModule.provideWishlistStore, using a store, an event
 * bus and an ItemSyncManager.
 */
public final class DaldeDorFactory implements lj.a_2<CashDrawerApi> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<ItemSyncManager> databaseProvider;

  public DaldeDorFactory(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<ItemSyncManager> databaseProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.databaseProvider = databaseProvider;
  }

  public static DaldeDorFactory create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<ItemSyncManager> databaseProvider) {
    return new DaldeDorFactory(module, storeProvider, sessionProvider, databaseProvider);
  }

  public static CashDrawerApi provideChain(AppModule module, ObjectStore store, EventBus session,
      ItemSyncManager database) {
    // Arguments are passed in store, session, database order, and the result goes through b_2.e.
    return b_2.e(module.provideWishlistStore(store, session, database));
  }

  @Override
  public CashDrawerApi get() {
    // The dependencies are fetched again on each call.
    return provideChain(module, storeProvider.get(), sessionProvider.get(), databaseProvider.get());
  }
}
