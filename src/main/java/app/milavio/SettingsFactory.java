package app.milavio;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.imageupload.ImageUploadApi;
import javax.inject.Provider;

public final class SettingsFactory implements Provider {
    private final Provider<ImageUploadApi> apiProvider;
    private final Provider<BackgroundExecutor> prefsProvider;
    private final Provider<SchedulerProvider> configProvider;

    public SettingsFactory(
            Provider<ImageUploadApi> apiProvider,
            Provider<BackgroundExecutor> prefsProvider,
            Provider<SchedulerProvider> configProvider) {
        this.apiProvider = apiProvider;
        this.prefsProvider = prefsProvider;
        this.configProvider = configProvider;
    }

    public static SettingsFactory create(
            Provider<ImageUploadApi> apiProvider,
            Provider<BackgroundExecutor> prefsProvider,
            Provider<SchedulerProvider> configProvider) {
        return new SettingsFactory(apiProvider, prefsProvider, configProvider);
    }

    /**
     * Builds the task from dependencies that are already resolved, in constructor order: api,
     * prefs, config.
     */
    public static GetOchaZendeVoAdTask newInstance(
            ImageUploadApi api,
            BackgroundExecutor prefs,
            SchedulerProvider config) {
        return new GetOchaZendeVoAdTask(api, prefs, config);
    }

    @Override
    public GetOchaZendeVoAdTask get() {
        // Every call asks the three providers again and returns a new GetOchaZendeVoAdTask.
        // Nothing is reused between calls.
        return newInstance(apiProvider.get(), prefsProvider.get(), configProvider.get());
    }
}
