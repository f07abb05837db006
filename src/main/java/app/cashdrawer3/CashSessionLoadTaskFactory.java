/*
 * Creates a CashSessionLoadTask from the repository, the app store whose settings choose which
 * session to load, and the executor and scheduler for BaseTask.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.storage2.AppStore;

import javax.inject.Provider;

public final class CashSessionLoadTaskFactory {
  public static CashSessionLoadTask create(ApiService repository, AppStore appStore, BackgroundExecutor executor, SchedulerProvider scheduler) {
    return new CashSessionLoadTask(repository, appStore, executor, scheduler);
  }
}
