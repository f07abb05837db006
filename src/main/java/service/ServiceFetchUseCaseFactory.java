/*
 * Builds DisableAccountPrepareTask instances from injected providers of the service, executor and
 * scheduler; each get creates a new task.
 */
package service;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class ServiceFetchUseCaseFactory implements Provider {
    private final Provider<AccountDisableApi> serviceProvider;

    private final Provider<BackgroundExecutor> backgroundExecutorProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public ServiceFetchUseCaseFactory(Provider<AccountDisableApi> serviceProvider, Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        this.serviceProvider = serviceProvider;
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    /**
     * This lets callers build the task directly from instances; get delegates here.
     */
    public static DisableAccountPrepareTask create(AccountDisableApi service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new DisableAccountPrepareTask(service, backgroundExecutor, schedulerProvider);
    }

    @Override
    public DisableAccountPrepareTask get() {
        // Each call pulls fresh values from all three providers and returns a new task; nothing is
        // cached.
        return create(serviceProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get());
    }
}
