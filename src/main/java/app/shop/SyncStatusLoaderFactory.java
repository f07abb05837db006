/*
 * Static factory for SyncStatusLoader that passes its five dependencies through in order. Being in
 * package app.shop lets it call the protected constructor, which is how code outside the package
 * and its subclasses gets an instance.
 */
package app.shop;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.api.StoreDataApi;
import datasource.IxreVexSource;

import javax.inject.Provider;

public final class SyncStatusLoaderFactory {
    public static SyncStatusLoader create(StoreDataApi deviceRepository, IxreVexSource syncManager, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new SyncStatusLoader(deviceRepository,syncManager, eventBus,backgroundExecutor,schedulerProvider);
    }
}
