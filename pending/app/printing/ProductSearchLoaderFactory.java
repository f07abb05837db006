package app.printing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.inject.ComponentFactory;
import app.tablemanager.TableAreaManager;

/**
 * Public static entry point to the protected constructor, for callers outside app.printing.
 */
public final class ProductSearchLoaderFactory implements ComponentFactory {
    public static ProductSearchLoader create(TableAreaManager oSItemRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new ProductSearchLoader(oSItemRepository, backgroundExecutor, schedulerProvider);
    }
}
