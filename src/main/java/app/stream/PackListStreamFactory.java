/*
 * Creates a PackListStream from a data source and executors; the constructor is protected, so code
 * outside app.stream goes through here.
 */
package app.stream;

import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class PackListStreamFactory {
    public static PackListStream create(IxreVexSource dataProvider, BackgroundExecutor background, SchedulerProvider scheduler) {
        return new PackListStream(dataProvider, background, scheduler);
    }
}
