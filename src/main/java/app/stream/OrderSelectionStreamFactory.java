/*
 * Creates an OrderSelectionStream with its data source, the token store that persists session
 * changes, and executors; this is needed because the constructor is protected.
 */
package app.stream;

import login.api.LoginTokenDataStore;
import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class OrderSelectionStreamFactory {
    public static OrderSelectionStream create(IxreVexSource orderProvider, LoginTokenDataStore sessionWriter, BackgroundExecutor background, SchedulerProvider scheduler) {
        return new OrderSelectionStream(orderProvider, sessionWriter, background, scheduler);
    }
}
