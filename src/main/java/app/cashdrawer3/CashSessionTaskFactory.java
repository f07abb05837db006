/*
 * Creates a CashSessionTask from a repository and the executor and scheduler that BaseTask needs;
 * the session id is set afterwards.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

import javax.inject.Provider;

public final class CashSessionTaskFactory {
  public static CashSessionTask create(ApiService repository, BackgroundExecutor executor, SchedulerProvider scheduler) {
    return new CashSessionTask(repository, executor, scheduler);
  }
}
