package app.database;

import app.data.order.OrderDataSource;
import app.eventbinding.EventBus;
import order.tax.TaxApi;
import dagger.internal.Preconditions;

/**
 * Builds the OrderDataSource from AppModule.provideWebStore. The TaxApi is held under the field
 * name repositoryProvider.
 */
public final class RepositoryFactory implements javax.inject.Provider<OrderDataSource> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<TaxApi> repositoryProvider;

  public RepositoryFactory(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<TaxApi> repositoryProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryFactory create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<TaxApi> repositoryProvider) {
    return new RepositoryFactory(module, storeProvider, sessionProvider, repositoryProvider);
  }

  public static OrderDataSource provideRepository(AppModule module, ObjectStore store,
      EventBus session, TaxApi tax) {
    // Argument order is store, session, tax, matching provideWebStore. The result goes through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideOrderDataSource(store, session, tax));
  }

  @Override
  public OrderDataSource get() {
    // Dependencies are fetched again on each call.
    return provideRepository(module, storeProvider.get(), sessionProvider.get(), repositoryProvider.get());
  }
}
