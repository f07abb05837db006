/*
 * Acts as an injection factory holding four providers. On every get it pulls one value from each
 * provider and builds a new CheckShopZendeVoTask through newInstance, so no task is kept between
 * calls.
 */
package app.milavio;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.imageupload.ImageUploadApi;
import javax.inject.Provider;
import app.sync.job.DataSyncJob;

/**
 * Provides CheckShopZendeVoTask instances, whatever the class name suggests.
 */
public final class DataBundleFactory implements Provider {
    /**
     * Each provider is asked again on every get; whether it hands back a shared or a fresh value
     * is up to that provider.
     */
    private final Provider<ImageUploadApi> apiProvider;
    private final Provider<DataSyncJob> syncTaskProvider;
    private final Provider<BackgroundExecutor> executorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public DataBundleFactory(
            Provider<ImageUploadApi> apiProvider,
            Provider<DataSyncJob> syncTaskProvider,
            Provider<BackgroundExecutor> executorProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        this.apiProvider = apiProvider;
        this.syncTaskProvider = syncTaskProvider;
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Static counterpart of the constructor, taking the providers in the same order.
     */
    public static DataBundleFactory create(
            Provider<ImageUploadApi> apiProvider,
            Provider<DataSyncJob> syncTaskProvider,
            Provider<BackgroundExecutor> executorProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new DataBundleFactory(apiProvider, syncTaskProvider, executorProvider, schedulerProvider);
    }

    public static CheckShopZendeVoTask newInstance(
            ImageUploadApi api,
            DataSyncJob syncTask,
            BackgroundExecutor executor,
            SchedulerProvider scheduler) {
        // Lets callers that already hold the dependencies build a task without going through the
        // providers. Arguments go in constructor order: api, syncTask, executor, scheduler.
        return new CheckShopZendeVoTask(api, syncTask, executor, scheduler);
    }

    /**
     * The class implements the raw Provider type, so this covariant return type is what gives
     * callers holding a DataBundleFactory a typed CheckShopZendeVoTask.
     */
    @Override
    public CheckShopZendeVoTask get() {
        // Providers are queried left to right, so an exception from one leaves the later ones
        // unqueried and no task is built.
        return newInstance(apiProvider.get(), syncTaskProvider.get(), executorProvider.get(), schedulerProvider.get());
    }
}
