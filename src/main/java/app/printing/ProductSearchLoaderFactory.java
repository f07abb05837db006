/*
 * Builds ProductSearchLoader instances for javax.inject. get pulls one value from each of its
 * three providers and passes them to create. create can call the protected constructor because it
 * is in the same package.
 */
package app.printing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.tablemanager.TableAreaManager;

public final class ProductSearchLoaderFactory implements javax.inject.Provider<ProductSearchLoader> {
    private final javax.inject.Provider<TableAreaManager> repositoryProvider;
    private final javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider;
    private final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;

    public ProductSearchLoaderFactory(javax.inject.Provider<TableAreaManager> repositoryProvider,
                                      javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider,
                                      javax.inject.Provider<SchedulerProvider> schedulerProviderProvider) {
        this.repositoryProvider = repositoryProvider;
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    @Override
    public ProductSearchLoader get() {
        // Each call asks the providers again, so whether loaders share dependencies depends on
        // those providers. Every call returns a new loader.
        return create(repositoryProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get());
    }

    /**
     * Builds a loader without providers when the three dependencies are passed in directly.
     */
    public static ProductSearchLoader create(TableAreaManager oSItemRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new ProductSearchLoader(oSItemRepository, backgroundExecutor, schedulerProvider);
    }
}
