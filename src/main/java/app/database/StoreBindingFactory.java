package app.database;

import app.eventbinding.EventBus;
import app.inventory2.InventoryRemoteDataSource;
import app.payment.PaymentApi;
import dagger.internal.Preconditions;

/**
 * Builds the PaymentApi binding from AppModule.provideReviewStore, using an ObjectStore, an
 * EventBus and an InventoryRemoteDataSource.
 */
public final class StoreBindingFactory implements javax.inject.Provider<PaymentApi> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<InventoryRemoteDataSource> databaseProvider;

  public StoreBindingFactory(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<InventoryRemoteDataSource> databaseProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.databaseProvider = databaseProvider;
  }

  public static StoreBindingFactory create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<InventoryRemoteDataSource> databaseProvider) {
    return new StoreBindingFactory(module, storeProvider, sessionProvider, databaseProvider);
  }

  public static PaymentApi provideBinding(AppModule module, ObjectStore store, EventBus session,
      InventoryRemoteDataSource database) {
    // Arguments go to provideReviewStore in store, session, database order, and the result goes
    // through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.providePaymentApi(store, session, database));
  }

  @Override
  public PaymentApi get() {
    // The three dependencies are fetched again on every call.
    return provideBinding(module, storeProvider.get(), sessionProvider.get(), databaseProvider.get());
  }
}
