/*
 * Creates a ShopSelectionStream with its data source, the token store for session saves, and
 * executors, since its constructor is protected.
 */
package app.stream;

import login.api.LoginTokenDataStore;
import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class ShopSelectionStreamFactory {
    public static ShopSelectionStream create(IxreVexSource dataProvider, LoginTokenDataStore sessionWriter, BackgroundExecutor background, SchedulerProvider scheduler) {
        return new ShopSelectionStream(dataProvider, sessionWriter, background, scheduler);
    }
}
