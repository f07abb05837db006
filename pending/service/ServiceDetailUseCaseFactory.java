package service;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class ServiceDetailUseCaseFactory implements Provider {
    /**
     * Returns a fresh task per call, so credentials set on one task never leak into another.
     */
    public static DisableAccountTask create(AccountDisableApi service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new DisableAccountTask(service, backgroundExecutor, schedulerProvider);
    }
}
