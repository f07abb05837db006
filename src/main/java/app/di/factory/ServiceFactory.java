/*
 * Builds PrintLogStatusUseCase objects for javax.inject. The factory holds one Provider per
 * dependency, and get() asks each provider for a value and passes all five to newInstance, which
 * calls the use-case constructor. create is a static shortcut for the constructor. newInstance
 * lets callers that already hold the five dependencies build the use case without providers.
 * Nothing is cached, so each get() call produces a new use case.
 */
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
     * The constructor argument order is what wires each dependency.
     */
    private final Provider<CartRepository> cartDataStoreProvider;
    /**
     * Supplies the OrderDataStore passed second to the use case.
     */
    private final Provider<OrderDataStore> orderDataStoreProvider;
    /**
     * Supplies the AppStore, which reaches the use case as its settings store.
     */
    private final Provider<AppStore> settingDataStoreProvider;
    /**
     * Supplies the BackgroundExecutor, which reaches the use case as its batch executor.
     */
    private final Provider<BackgroundExecutor> batchExecutorProvider;
    /**
     * Supplies the SchedulerProvider, which reaches the use case as its post-execution thread.
     */
    private final Provider<SchedulerProvider> postExecutionThreadProvider;

    /**
     * Providers are only stored here, and none is called until get(), so wiring stays lazy until a
     * use case is requested.
     */
    public ServiceFactory(Provider<CartRepository> cartDataStoreProvider,
      Provider<OrderDataStore> orderDataStoreProvider, Provider<AppStore> settingDataStoreProvider,
      Provider<BackgroundExecutor> batchExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider) {
        this.cartDataStoreProvider = cartDataStoreProvider;
        this.orderDataStoreProvider = orderDataStoreProvider;
        this.settingDataStoreProvider = settingDataStoreProvider;
        this.batchExecutorProvider = batchExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    public static ServiceFactory create(Provider<CartRepository> cartDataStoreProvider,
                                        Provider<OrderDataStore> orderDataStoreProvider, Provider<AppStore> settingDataStoreProvider,
                                        Provider<BackgroundExecutor> batchExecutorProvider,
                                        Provider<SchedulerProvider> postExecutionThreadProvider) {
        return new ServiceFactory(cartDataStoreProvider, orderDataStoreProvider, settingDataStoreProvider, batchExecutorProvider, postExecutionThreadProvider);
    }

    public static PrintLogStatusUseCase newInstance(CartRepository cartDataStore, OrderDataStore orderDataStore, AppStore settingDataStore, BackgroundExecutor batchExecutor, SchedulerProvider postExecutionThread) {
        // Arguments are positional and must follow the use-case constructor's order. Every
        // parameter has a distinct type, so a misordered call fails to compile instead of
        // miswiring.
        return new PrintLogStatusUseCase(cartDataStore, orderDataStore, settingDataStore, batchExecutor, postExecutionThread);
    }

    @Override
    public PrintLogStatusUseCase get() {
        // Each get() resolves all five providers again in the same order as newInstance's
        // parameters.
        return newInstance(cartDataStoreProvider.get(), orderDataStoreProvider.get(), settingDataStoreProvider.get(), batchExecutorProvider.get(), postExecutionThreadProvider.get());
    }
}
