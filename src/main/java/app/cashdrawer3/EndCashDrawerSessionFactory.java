/*
 * Builds an EndCashDrawerSession by passing the event bus, ApiService, executor and scheduler
 * straight to its protected constructor.
 */
package app.cashdrawer3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

import javax.inject.Provider;

public final class EndCashDrawerSessionFactory {
  public static EndCashDrawerSession create(EventBus eventBus, ApiService sessionRepo,
      BackgroundExecutor executor, SchedulerProvider scheduler) {
    return new EndCashDrawerSession(eventBus, sessionRepo, executor, scheduler);
  }
}
