package app.milavio;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.imageupload.ImageUploadApi;
import javax.inject.Provider;

public final class SettingsFactory implements Provider {
    private final Provider<ImageUploadApi> apiProvider;
    private final Provider<BackgroundExecutor> executorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public SettingsFactory(
            Provider<ImageUploadApi> apiProvider,
            Provider<BackgroundExecutor> executorProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        this.apiProvider = apiProvider;
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static SettingsFactory create(
            Provider<ImageUploadApi> apiProvider,
            Provider<BackgroundExecutor> executorProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new SettingsFactory(apiProvider, executorProvider, schedulerProvider);
    }

    /**
     * Builds the task from dependencies that are already resolved, in constructor order: api,
     * executor, scheduler.
     */
    public static GetOchaZendeVoAdTask newInstance(
            ImageUploadApi api,
            BackgroundExecutor executor,
            SchedulerProvider scheduler) {
        return new GetOchaZendeVoAdTask(api, executor, scheduler);
    }

    @Override
    public GetOchaZendeVoAdTask get() {
        // Every call asks the three providers again and returns a new GetOchaZendeVoAdTask.
        // Nothing is reused between calls.
        return newInstance(apiProvider.get(), executorProvider.get(), schedulerProvider.get());
    }
}
