package pushtoken;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.printing.settings.PrintSettingsStore;

public final class UploadTokenUseCaseFactory implements Provider {
    /**
     * Returns a new use case per call. The constructor is protected.
     */
    public static UploadTokenUseCase create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintSettingsStore tokenStore) {
        return new UploadTokenUseCase(backgroundExecutor, schedulerProvider, tokenStore);
    }
}
