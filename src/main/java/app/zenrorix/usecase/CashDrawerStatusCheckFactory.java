/*
 * Static factory that builds a CashDrawerStatusCheck from the settings store and the two
 * executors; each call returns a new instance.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;

public final class CashDrawerStatusCheckFactory {
    public static CashDrawerStatusCheck create(AppStore repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new CashDrawerStatusCheck(repository, backgroundExecutor, schedulerProvider);
    }
}
