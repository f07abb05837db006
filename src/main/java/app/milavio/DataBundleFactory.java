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
    private final Provider<ImageUploadApi> apiProvider;
    private final Provider<DataSyncJob> storeProvider;
    private final Provider<BackgroundExecutor> prefsProvider;
    private final Provider<SchedulerProvider> configProvider;

    public DataBundleFactory(
            Provider<ImageUploadApi> apiProvider,
            Provider<DataSyncJob> storeProvider,
            Provider<BackgroundExecutor> prefsProvider,
            Provider<SchedulerProvider> configProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
        this.prefsProvider = prefsProvider;
        this.configProvider = configProvider;
    }

    public static DataBundleFactory create(
            Provider<ImageUploadApi> apiProvider,
            Provider<DataSyncJob> storeProvider,
            Provider<BackgroundExecutor> prefsProvider,
            Provider<SchedulerProvider> configProvider) {
        return new DataBundleFactory(apiProvider, storeProvider, prefsProvider, configProvider);
    }

    public static CheckShopZendeVoTask newInstance(
            ImageUploadApi api,
            DataSyncJob store,
            BackgroundExecutor prefs,
            SchedulerProvider config) {
        // Lets callers that already hold the dependencies build a task without going through the
        // providers. Arguments go in constructor order: api, store, prefs, config.
        return new CheckShopZendeVoTask(api, store, prefs, config);
    }

    @Override
    public CheckShopZendeVoTask get() {
        // Every call resolves all four providers again and builds a new task. No task instance is
        // cached.
        return newInstance(apiProvider.get(), storeProvider.get(), prefsProvider.get(), configProvider.get());
    }
}
