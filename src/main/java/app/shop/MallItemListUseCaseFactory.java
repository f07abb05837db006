/*
 * Builds a new MallItemListUseCase on every create call, with nothing cached, and hands the store
 * API, executor and scheduler provider straight through.
 */
package app.shop;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.api.StoreDataApi;

public final class MallItemListUseCaseFactory {
    /**
     * Static factory for MallItemListUseCase, whose constructor is protected.
     */
    public static MallItemListUseCase create(StoreDataApi shopRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new MallItemListUseCase(shopRepository, backgroundExecutor, schedulerProvider);
    }
}
