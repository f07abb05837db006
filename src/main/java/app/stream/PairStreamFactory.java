/*
 * Creates a PairStream from a data source and executors, reaching its protected constructor for
 * callers outside app.stream.
 */
package app.stream;

import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class PairStreamFactory {
    public static PairStream create(IxreVexSource dataProvider, BackgroundExecutor background, SchedulerProvider scheduler) {
        return new PairStream(dataProvider, background, scheduler);
    }
}
