package ixrevex;

import app.cart6.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.storage2.AppStore;

/**
 * Provider that builds a new CartListTask on every get, resolving each dependency from its own
 * provider at that moment.
 */
public final class CartListTaskFactory implements Provider<CartListTask> {

    private final Provider<BackgroundExecutor> taskProvider;
    private final Provider<SchedulerProvider> threadProvider;
    private final Provider<CartRepository> repositoryProvider;
    private final Provider<AppStore> stateProvider;

    public CartListTaskFactory(Provider<BackgroundExecutor> taskProvider,
        Provider<SchedulerProvider> threadProvider,
        Provider<CartRepository> repositoryProvider,
        Provider<AppStore> stateProvider) {
        this.taskProvider = taskProvider;
        this.threadProvider = threadProvider;
        this.repositoryProvider = repositoryProvider;
        this.stateProvider = stateProvider;
    }

    public static CartListTaskFactory create(Provider<BackgroundExecutor> taskProvider,
        Provider<SchedulerProvider> threadProvider,
        Provider<CartRepository> repositoryProvider,
        Provider<AppStore> stateProvider
    ) {
        return new CartListTaskFactory(taskProvider, threadProvider, repositoryProvider,
            stateProvider);
    }

    /**
     * Builds a task directly from resolved dependencies, bypassing the providers.
     */
    public static CartListTask newInstance(BackgroundExecutor taskProvider,
        SchedulerProvider threadProvider,
        CartRepository repository,
        AppStore stateStore) {
        return new CartListTask(taskProvider, threadProvider, repository, stateStore);
    }

    @Override
    public CartListTask get() {
        return newInstance(taskProvider.get(), threadProvider.get(), repositoryProvider.get(),
            stateProvider.get());
    }
}
