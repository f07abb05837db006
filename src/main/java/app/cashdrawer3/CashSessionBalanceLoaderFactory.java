/*
 * Passes its three arguments unchanged to the constructor and returns the new loader; each call
 * creates a separate instance, with no caching.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

/**
 * Builds CashSessionBalanceLoader, whose constructor is protected, from its dependencies.
 */
public final class CashSessionBalanceLoaderFactory {

    public static CashSessionBalanceLoader create(BackgroundExecutor exec, SchedulerProvider scheduler, ApiService repository) {
        return new CashSessionBalanceLoader(exec, scheduler, repository);
    }
}
