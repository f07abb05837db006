package app.menu.loader;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.orderquery.OrderQueryApi;
import printer.repository.PrinterListRepository;

/**
 * Static factory wrapping the protected CombinedSearch constructor; the arguments are passed on in
 * the same order.
 */
public final class CombinedSearchFactory implements javax.inject.Provider {

  public static CombinedSearch create(CashDrawerApi repository, OrderQueryApi suggestionRepository, PrinterListRepository historyRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus) {  
    return new CombinedSearch(repository,
        suggestionRepository,
        historyRepository,
        backgroundExecutor,
        schedulerProvider,
        eventBus);
  }
}
