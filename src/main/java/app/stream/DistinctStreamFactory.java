/*
 * Builds a DistinctStream from its data source and executors; the constructor is protected, so
 * callers outside app.stream create one through this.
 */
package app.stream;

import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class DistinctStreamFactory {
    public static DistinctStream create(IxreVexSource dataProvider, BackgroundExecutor background, SchedulerProvider scheduler) {
        return new DistinctStream(dataProvider, background, scheduler);
    }
}
