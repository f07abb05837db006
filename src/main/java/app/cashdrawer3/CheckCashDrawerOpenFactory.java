/*
 * Builds a CheckCashDrawerOpen by passing the executor, scheduler and ApiService straight to its
 * protected constructor.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

import javax.inject.Provider;

public final class CheckCashDrawerOpenFactory {
  public static CheckCashDrawerOpen create(BackgroundExecutor executor, SchedulerProvider scheduler,
      ApiService repository) {
    return new CheckCashDrawerOpen(executor, scheduler, repository);
  }
}
