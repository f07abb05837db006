package listing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.search.StringListSource;

/**
 * Static factory for the protected constructor.
 */
public final class StringListTaskFactory implements javax.inject.Provider {
    public static StringListTask create(StringListSource repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new StringListTask(repository, backgroundExecutor, schedulerProvider);
    }
}
