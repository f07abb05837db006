package pushtoken;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.printing.settings.PrintSettingsStore;

public final class RemoveTokenUseCaseFactory implements Provider {
    /**
     * Returns a new use case per call. The constructor is protected.
     */
    public static RemoveTokenUseCase create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintSettingsStore tokenStore) {
        return new RemoveTokenUseCase(backgroundExecutor, schedulerProvider, tokenStore);
    }
}
