/*
 * Builds StringListTask instances either directly through the static create method or through get,
 * which asks each held provider for a dependency and passes them to create. Each call makes a new
 * task, and the providers are queried only in get, never in the constructor.
 */
package listing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.search.StringListSource;

/**
 * Implements the raw Provider type, so get, which returns StringListTask, is a covariant override
 * of a get that returns Object.
 */
public final class StringListTaskFactory implements javax.inject.Provider {
    private final javax.inject.Provider<StringListSource> repositoryProvider;

    private final javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider;

    private final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;

    public StringListTaskFactory(javax.inject.Provider<StringListSource> repositoryProvider, javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider, javax.inject.Provider<SchedulerProvider> schedulerProviderProvider) {
        this.repositoryProvider = repositoryProvider;
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static StringListTask create(StringListSource repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new StringListTask(repository, backgroundExecutor, schedulerProvider);
    }

    @Override
    public StringListTask get() {
        return create(repositoryProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get());
    }
}
