/*
 * Adapts AppModule.providePaymentApi into a javax.inject.Provider of PaymentApi. The constructor
 * and create only store the module and three providers. Each get() resolves them, and the static
 * provideBinding passes the values on. Because nothing is cached here, the module method runs on
 * every get().
 */
package app.database;

import app.eventbinding.EventBus;
import app.inventory2.InventoryRemoteDataSource;
import app.payment.PaymentApi;
import dagger.internal.Preconditions;

/**
 * Builds the PaymentApi binding from AppModule.providePaymentApi, using an ObjectStore, an
 * EventBus and an InventoryRemoteDataSource.
 */
public final class StoreBindingFactory implements javax.inject.Provider<PaymentApi> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  /**
   * Resolved last in get(), after the store and the event bus.
   */
  private final javax.inject.Provider<InventoryRemoteDataSource> inventoryRemoteDataSourceProvider;

  public StoreBindingFactory(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<InventoryRemoteDataSource> inventoryRemoteDataSourceProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.inventoryRemoteDataSourceProvider = inventoryRemoteDataSourceProvider;
  }

  public static StoreBindingFactory create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<InventoryRemoteDataSource> inventoryRemoteDataSourceProvider) {
    return new StoreBindingFactory(module, objectStoreProvider, eventBusProvider, inventoryRemoteDataSourceProvider);
  }

  /**
   * A static entry point for callers holding resolved instances; a null from providePaymentApi
   * surfaces as a NullPointerException.
   */
  public static PaymentApi provideBinding(AppModule module, ObjectStore objectStore, EventBus eventBus,
      InventoryRemoteDataSource inventoryRemoteDataSource) {
    // Arguments go to providePaymentApi in objectStore, eventBus, inventoryRemoteDataSource order, and the result goes
    // through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.providePaymentApi(objectStore, eventBus, inventoryRemoteDataSource));
  }

  @Override
  public PaymentApi get() {
    // All three providers are called on every invocation; an exception from one stops the call
    // before the module is reached.
    return provideBinding(module, objectStoreProvider.get(), eventBusProvider.get(), inventoryRemoteDataSourceProvider.get());
  }
}
