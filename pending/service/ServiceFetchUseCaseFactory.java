package service;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class ServiceFetchUseCaseFactory implements Provider {
    /**
     * Each call returns a new task. The constructor is protected, so this is the public way to
     * build one.
     */
    public static DisableAccountPrepareTask create(AccountDisableApi service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new DisableAccountPrepareTask(service, backgroundExecutor, schedulerProvider);
    }
}
