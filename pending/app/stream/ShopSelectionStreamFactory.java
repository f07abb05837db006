package app.stream;

import app.data.login.LoginTokenDataStore;
import datasource.IxreVexSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.provider.Provider;

/**
 * Builds a ShopSelectionStream from its data source, session store and executors.
 */
public final class ShopSelectionStreamFactory implements Provider {
    public static ShopSelectionStream create(IxreVexSource dataProvider, LoginTokenDataStore sessionWriter, BackgroundExecutor background, SchedulerProvider scheduler) {
        return new ShopSelectionStream(dataProvider, sessionWriter, background, scheduler);
    }
}
