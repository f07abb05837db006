/*
 * Builds an AddRefundFlow by passing the background executor, the scheduler provider and the
 * ApiService straight to its constructor.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

import javax.inject.Provider;

public final class AddRefundFlowFactory {
  public static AddRefundFlow create(BackgroundExecutor executor, SchedulerProvider scheduler, ApiService repository) {
    return new AddRefundFlow(executor, scheduler, repository);
  }
}
