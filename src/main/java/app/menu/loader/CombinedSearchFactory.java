/*
 * Builds CombinedSearch instances for dependency injection: get pulls one value from each of the
 * six providers and passes them to create, which calls the constructor.
 */
package app.menu.loader;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.orderquery.OrderQueryApi;
import printer.repository.PrinterListRepository;

/**
 * Holds providers rather than values, so each get call reads them afresh and returns a new
 * CombinedSearch; no instance is cached here.
 */
public final class CombinedSearchFactory implements javax.inject.Provider<CombinedSearch> {
  private final javax.inject.Provider<CashDrawerApi> repositoryProvider;
  private final javax.inject.Provider<OrderQueryApi> discountRepositoryProvider;
  private final javax.inject.Provider<PrinterListRepository> surchargeRepositoryProvider;
  private final javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider;
  private final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;
  private final javax.inject.Provider<EventBus> eventBusProvider;

  public CombinedSearchFactory(javax.inject.Provider<CashDrawerApi> repositoryProvider,
      javax.inject.Provider<OrderQueryApi> discountRepositoryProvider,
      javax.inject.Provider<PrinterListRepository> surchargeRepositoryProvider,
      javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProviderProvider,
      javax.inject.Provider<EventBus> eventBusProvider) {
    this.repositoryProvider = repositoryProvider;
    this.discountRepositoryProvider = discountRepositoryProvider;
    this.surchargeRepositoryProvider = surchargeRepositoryProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public CombinedSearch get() {
    // The argument order must match create and the constructor: item repository, discount
    // repository, surcharge repository, executor, scheduler provider, event bus.
    return create(repositoryProvider.get(), discountRepositoryProvider.get(), surchargeRepositoryProvider.get(),
        backgroundExecutorProvider.get(), schedulerProviderProvider.get(), eventBusProvider.get());
  }

  /**
   * Static entry for callers that already hold the dependencies; being in the same package, it can
   * reach the protected constructor.
   */
  public static CombinedSearch create(CashDrawerApi repository, OrderQueryApi discountRepository, PrinterListRepository surchargeRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus) {  
    return new CombinedSearch(repository,
        discountRepository,
        surchargeRepository,
        backgroundExecutor,
        schedulerProvider,
        eventBus);
  }
}
