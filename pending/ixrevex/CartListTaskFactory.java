package ixrevex;

import cartrepository.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import lj.a_2;
import app.storage2.AppStore;

/**
 * Provider that builds a new CartListTask on every get, resolving each dependency from its own
 * provider at that moment.
 */
public final class CartListTaskFactory implements a_2<CartListTask> {

    private final a_2<BackgroundExecutor> taskProvider;
    private final a_2<SchedulerProvider> threadProvider;
    private final a_2<CartRepository> repositoryProvider;
    private final a_2<AppStore> stateProvider;

    public CartListTaskFactory(a_2<BackgroundExecutor> taskProvider,
        a_2<SchedulerProvider> threadProvider,
        a_2<CartRepository> repositoryProvider,
        a_2<AppStore> stateProvider) {
        this.taskProvider = taskProvider;
        this.threadProvider = threadProvider;
        this.repositoryProvider = repositoryProvider;
        this.stateProvider = stateProvider;
    }

    public static CartListTaskFactory create(a_2<BackgroundExecutor> taskProvider,
        a_2<SchedulerProvider> threadProvider,
        a_2<CartRepository> repositoryProvider,
        a_2<AppStore> stateProvider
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
