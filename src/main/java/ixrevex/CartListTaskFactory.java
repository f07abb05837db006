/*
 * Builds CartListTask instances for dependency injection. create stores four providers. Each get()
 * call pulls a current value from every provider and passes them to newInstance, so it yields a
 * new task every time. newInstance also lets callers build a task from plain values without
 * providers.
 */
package ixrevex;

import app.cart6.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.storage2.AppStore;

public final class CartListTaskFactory implements Provider<CartListTask> {

    /**
     * Held as providers rather than values so each get() resolves them anew.
     */
    private final Provider<BackgroundExecutor> backgroundExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<CartRepository> repositoryProvider;
    private final Provider<AppStore> stateProvider;

    public CartListTaskFactory(Provider<BackgroundExecutor> backgroundExecutorProvider,
        Provider<SchedulerProvider> schedulerProviderProvider,
        Provider<CartRepository> repositoryProvider,
        Provider<AppStore> stateProvider) {
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.repositoryProvider = repositoryProvider;
        this.stateProvider = stateProvider;
    }

    public static CartListTaskFactory create(Provider<BackgroundExecutor> backgroundExecutorProvider,
        Provider<SchedulerProvider> schedulerProviderProvider,
        Provider<CartRepository> repositoryProvider,
        Provider<AppStore> stateProvider
    ) {
        return new CartListTaskFactory(backgroundExecutorProvider, schedulerProviderProvider, repositoryProvider,
            stateProvider);
    }

    /**
     * Arguments go to the CartListTask constructor in the same order: executor, scheduler
     * provider, repository, store.
     */
    public static CartListTask newInstance(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider,
        CartRepository repository,
        AppStore stateStore) {
        return new CartListTask(backgroundExecutor, schedulerProvider, repository, stateStore);
    }

    @Override
    public CartListTask get() {
        // Each provider is queried once per call, so providers that return new objects give each
        // task its own dependencies.
        return newInstance(backgroundExecutorProvider.get(), schedulerProviderProvider.get(), repositoryProvider.get(),
            stateProvider.get());
    }
}
