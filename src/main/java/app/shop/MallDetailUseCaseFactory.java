/*
 * Builds a new MallDetailUseCase on every create call, with nothing cached, and hands the store
 * API, executor and scheduler provider straight through.
 */
package app.shop;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.api.StoreDataApi;

public final class MallDetailUseCaseFactory {
    /**
     * Static factory for MallDetailUseCase, whose constructor is protected.
     */
    public static MallDetailUseCase create(StoreDataApi shopRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new MallDetailUseCase(shopRepository, backgroundExecutor, schedulerProvider);
    }
}
