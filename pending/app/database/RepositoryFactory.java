package app.database;

import app.data.order.OrderDataSource;
import app.eventbinding.EventBus;
import order.tax.TaxApi;
import dagger.internal.b_2;

/**
 * Builds the OrderDataSource from AppModule.provideWebStore. The TaxApi is held under the field
 * name repositoryProvider.
 */
public final class RepositoryFactory implements lj.a_2<OrderDataSource> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<TaxApi> repositoryProvider;

  public RepositoryFactory(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<TaxApi> repositoryProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static RepositoryFactory create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<TaxApi> repositoryProvider) {
    return new RepositoryFactory(module, storeProvider, sessionProvider, repositoryProvider);
  }

  public static OrderDataSource provideRepository(AppModule module, ObjectStore store,
      EventBus session, TaxApi tax) {
    // Argument order is store, session, tax, matching provideWebStore. The result goes through
    // b_2.e.
    return b_2.e(module.provideWebStore(store, session, tax));
  }

  @Override
  public OrderDataSource get() {
    // Dependencies are fetched again on each call.
    return provideRepository(module, storeProvider.get(), sessionProvider.get(), repositoryProvider.get());
  }
}
