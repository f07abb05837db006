/*
 * Static factory that builds a ShopListLoader from its three dependencies, reaching the protected
 * constructor because it is in the same package.
 */
package app.shop;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.api.StoreDataApi;

import javax.inject.Provider;

public final class ShopListLoaderFactory {
    public static ShopListLoader create(StoreDataApi shopRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new ShopListLoader(shopRepository,backgroundExecutor,schedulerProvider);
    }
}
