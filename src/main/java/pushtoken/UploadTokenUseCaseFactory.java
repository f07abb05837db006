/*
 * Supplies UploadTokenUseCase instances for injection. Each get pulls an executor, a scheduler
 * provider and a token store from its providers and builds a new use case from them.
 */
package pushtoken;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.printing.settings.PrintSettingsStore;

public final class UploadTokenUseCaseFactory implements Provider {
    private final Provider<BackgroundExecutor> backgroundExecutorProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    private final Provider<PrintSettingsStore> tokenStoreProvider;

    public UploadTokenUseCaseFactory(Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<PrintSettingsStore> tokenStoreProvider) {
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.tokenStoreProvider = tokenStoreProvider;
    }

    /**
     * This lets callers build the use case directly from instances, without providers; get
     * delegates here.
     */
    public static UploadTokenUseCase create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintSettingsStore tokenStore) {
        return new UploadTokenUseCase(backgroundExecutor, schedulerProvider, tokenStore);
    }

    @Override
    public UploadTokenUseCase get() {
        // Each call returns a new use case, so setUploadToken and setDeviceId must be called on
        // the instance returned here.
        return create(backgroundExecutorProvider.get(), schedulerProviderProvider.get(), tokenStoreProvider.get());
    }
}
