package app.database;

import app.eventbinding.EventBus;
import app.inventory2.InventoryRemoteDataSource;
import app.payment.PaymentApi;
import dagger.internal.b_2;

/**
 * Builds the PaymentApi binding from AppModule.provideReviewStore, using an ObjectStore, an
 * EventBus and an InventoryRemoteDataSource.
 */
public final class StoreBindingFactory implements lj.a_2<PaymentApi> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<InventoryRemoteDataSource> databaseProvider;

  public StoreBindingFactory(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<InventoryRemoteDataSource> databaseProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.databaseProvider = databaseProvider;
  }

  public static StoreBindingFactory create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<InventoryRemoteDataSource> databaseProvider) {
    return new StoreBindingFactory(module, storeProvider, sessionProvider, databaseProvider);
  }

  public static PaymentApi provideBinding(AppModule module, ObjectStore store, EventBus session,
      InventoryRemoteDataSource database) {
    // Arguments go to provideReviewStore in store, session, database order, and the result goes
    // through b_2.e.
    return b_2.e(module.provideReviewStore(store, session, database));
  }

  @Override
  public PaymentApi get() {
    // The three dependencies are fetched again on every call.
    return provideBinding(module, storeProvider.get(), sessionProvider.get(), databaseProvider.get());
  }
}
