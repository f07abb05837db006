/*
 * Static factory that reaches NetworkCheckedTask's protected constructor from the same package,
 * passing every argument straight through; each call returns a new task.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.storage2.AppStore;

public final class NetworkCheckedTaskFactory {
    public static NetworkCheckedTask create(AppStore repository, ApiService apiService, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new NetworkCheckedTask(repository, apiService, backgroundExecutor, schedulerProvider);
    }
}
