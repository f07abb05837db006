/*
 * Builds an EndCurrentCashDrawerSession by passing the event bus, ApiService, AppStore, executor
 * and scheduler straight to its protected constructor.
 */
package app.cashdrawer3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.storage2.AppStore;

import javax.inject.Provider;

public final class EndCurrentCashDrawerSessionFactory {
  public static EndCurrentCashDrawerSession create(EventBus eventBus, ApiService repository, AppStore appStore,
      BackgroundExecutor executor, SchedulerProvider scheduler) {
    return new EndCurrentCashDrawerSession(eventBus, repository, appStore, executor, scheduler);
  }
}
