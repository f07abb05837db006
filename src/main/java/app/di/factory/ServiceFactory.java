package app.di.factory;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;

import javax.inject.Provider;

import app.order.OrderDataStore;

/**
 * A factory for creating PrintLogStatusUseCase objects.
 */
public final class ServiceFactory implements Provider<PrintLogStatusUseCase> {
    /**
     * Field names do not match the types they provide; the constructor argument order is what
     * wires each dependency.
     */
    private final Provider<CartRepository> apiConfigProvider;
    private final Provider<OrderDataStore> sessionProvider;
    private final Provider<AppStore> settingsProvider;
    private final Provider<BackgroundExecutor> configProvider;
    private final Provider<SchedulerProvider> executionProvider;

    public ServiceFactory(Provider<CartRepository> apiConfigProvider,
      Provider<OrderDataStore> sessionProvider, Provider<AppStore> settingsProvider,
      Provider<BackgroundExecutor> configProvider,
      Provider<SchedulerProvider> executionProvider) {
        this.apiConfigProvider = apiConfigProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.executionProvider = executionProvider;
    }

    /**
     * Static entry point equivalent to the constructor, kept alongside it for the injection setup.
     */
    public static ServiceFactory create(Provider<CartRepository> apiConfigProvider,
                                        Provider<OrderDataStore> sessionProvider, Provider<AppStore> settingsProvider,
                                        Provider<BackgroundExecutor> configProvider,
                                        Provider<SchedulerProvider> executionProvider) {
        return new ServiceFactory(apiConfigProvider, sessionProvider, settingsProvider, configProvider, executionProvider);
    }

    /**
     * Builds the use case directly from already resolved dependencies, bypassing the providers.
     */
    public static PrintLogStatusUseCase newInstance(CartRepository apiConfig, OrderDataStore session, AppStore settings, BackgroundExecutor config, SchedulerProvider execution) {
        return new PrintLogStatusUseCase(apiConfig, session, settings, config, execution);
    }

    @Override
    public PrintLogStatusUseCase get() {
        // Each call pulls a fresh value from every provider, in the constructor's argument order.
        return newInstance(apiConfigProvider.get(), sessionProvider.get(), settingsProvider.get(), configProvider.get(), executionProvider.get());
    }
}
