/*
 * Static factory that reaches CashDrawerTask's protected constructor from the same package; every
 * call makes a new task.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;

public final class CashDrawerTaskFactory {
    public static CashDrawerTask create(AppStore repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new CashDrawerTask(repository, backgroundExecutor, schedulerProvider);
    }
}
