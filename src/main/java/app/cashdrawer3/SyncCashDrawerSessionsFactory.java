/*
 * Builds a SyncCashDrawerSessions by passing the ApiService, executor and scheduler straight to
 * its protected constructor.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

import javax.inject.Provider;

public final class SyncCashDrawerSessionsFactory {
  public static SyncCashDrawerSessions create(ApiService repository, BackgroundExecutor executor,
      SchedulerProvider scheduler) {
    return new SyncCashDrawerSessions(repository, executor, scheduler);
  }
}
