/*
 * Adapts AppModule.provideOrderDataSource into a javax.inject.Provider of OrderDataSource. The
 * constructor and create keep the module and three providers. get() pulls one value from each
 * provider, and the static provideRepository forwards them. No OrderDataSource is kept, so each
 * get() calls the module again.
 */
package app.database;

import app.data.order.OrderDataSource;
import app.eventbinding.EventBus;
import order.tax.TaxApi;
import dagger.internal.Preconditions;

/**
 * Builds the OrderDataSource from AppModule.provideOrderDataSource. The TaxApi is held under the field
 * name taxApiProvider.
 */
public final class RepositoryFactory implements javax.inject.Provider<OrderDataSource> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<TaxApi> taxApiProvider;

  public RepositoryFactory(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<TaxApi> taxApiProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.taxApiProvider = taxApiProvider;
  }

  public static RepositoryFactory create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<TaxApi> taxApiProvider) {
    return new RepositoryFactory(module, objectStoreProvider, eventBusProvider, taxApiProvider);
  }

  /**
   * Usable without providers when all three dependencies are at hand; a null from the module
   * raises a NullPointerException instead of being returned.
   */
  public static OrderDataSource provideRepository(AppModule module, ObjectStore objectStore,
      EventBus eventBus, TaxApi taxApi) {
    // Argument order is objectStore, eventBus, taxApi, matching provideOrderDataSource. The result goes through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideOrderDataSource(objectStore, eventBus, taxApi));
  }

  @Override
  public OrderDataSource get() {
    // Each provider is called once per invocation, left to right, before the module runs.
    return provideRepository(module, objectStoreProvider.get(), eventBusProvider.get(), taxApiProvider.get());
  }
}
