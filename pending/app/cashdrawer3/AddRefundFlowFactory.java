package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

import lj.a_2;

/**
 * Static factory that builds an AddRefundFlow from its executor, scheduler and API service.
 */
public final class AddRefundFlowFactory implements a_2 {
  public static AddRefundFlow create(BackgroundExecutor executor, SchedulerProvider scheduler, ApiService repository) {
    return new AddRefundFlow(executor, scheduler, repository);
  }
}
