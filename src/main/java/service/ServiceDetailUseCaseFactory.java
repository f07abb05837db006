/*
 * Builds DisableAccountTask instances from injected providers of the service, executor and
 * scheduler; each get creates a new task.
 */
package service;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class ServiceDetailUseCaseFactory implements Provider {
    private final Provider<AccountDisableApi> serviceProvider;

    private final Provider<BackgroundExecutor> backgroundExecutorProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public ServiceDetailUseCaseFactory(Provider<AccountDisableApi> serviceProvider, Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        this.serviceProvider = serviceProvider;
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    /**
     * This lets callers build the task directly from instances; get delegates here.
     */
    public static DisableAccountTask create(AccountDisableApi service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new DisableAccountTask(service, backgroundExecutor, schedulerProvider);
    }

    @Override
    public DisableAccountTask get() {
        // Since every call yields a new task, setCredentials must be called on the instance
        // returned here.
        return create(serviceProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get());
    }
}
