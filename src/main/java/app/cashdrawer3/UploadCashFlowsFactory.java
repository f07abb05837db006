/*
 * Provider that creates a new UploadCashFlows on each get from four injected providers. The
 * constructor and create only keep the providers, and newInstance builds a task directly from
 * values that are already resolved. Unlike the other task factories here, its executor provider
 * supplies a UiExecutor. UploadCashFlows turns that executor into the scheduler for its event bus
 * registration.
 */
package app.cashdrawer3;

import app.eventbinding.EventBus;
import app.executor.SchedulerProvider;
import app.executor.UiExecutor;
import app.remote2.ApiService;

import javax.inject.Provider;

public final class UploadCashFlowsFactory implements Provider {


    private final Provider<ApiService> repositoryProvider;

    /**
     * Supplies the EventBus; it is the second constructor argument, after the ApiService.
     */
    private final Provider<EventBus> apiProvider;

    /**
     * Supplies a UiExecutor rather than a BackgroundExecutor.
     */
    private final Provider<UiExecutor> schedulerProvider;

    private final Provider <SchedulerProvider> threadProvider;

    public UploadCashFlowsFactory(Provider<ApiService> repositoryProvider,
                                  Provider<EventBus> apiProvider,
                                  Provider<UiExecutor> schedulerProvider,
                                  Provider<SchedulerProvider> threadProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
        this.schedulerProvider = schedulerProvider;
        this.threadProvider = threadProvider;
    }

    public static UploadCashFlowsFactory create(Provider<ApiService> repositoryProvider,
                                              Provider<EventBus> apiProvider,
                                              Provider<UiExecutor> schedulerProvider,
                                              Provider <SchedulerProvider> threadProvider) {
        return new UploadCashFlowsFactory(repositoryProvider,
                apiProvider,
                schedulerProvider,
                threadProvider);
    }

    public static UploadCashFlows newInstance(ApiService repository, EventBus eventBus ,
                                              UiExecutor exec, SchedulerProvider scheduler) {
        return new UploadCashFlows(repository, eventBus, exec, scheduler);
    }

    @Override
    public UploadCashFlows get() {
        // Each call resolves all four providers and builds a separate task, and each task
        // registers on the bus only when its observable is subscribed.
        return newInstance(repositoryProvider.get(), apiProvider.get(),
                schedulerProvider.get(), threadProvider.get());
    }
}
