/*
 * Creates a CashFlowListTask from a repository and the executor and scheduler that BaseTask needs;
 * the session and paging values are set afterwards.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

import javax.inject.Provider;

public final class CashFlowListTaskFactory {
  public static CashFlowListTask create(ApiService repository, BackgroundExecutor executor, SchedulerProvider scheduler) {
    return new CashFlowListTask(repository, executor, scheduler);
  }
}
