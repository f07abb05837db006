/*
 * A BaseTask whose observable is the store data API's loadDetail for the current filter, producing
 * AccountDetails.
 */
package app.shop;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.api.StoreDataApi;
import app.task.BaseTask;
import billing.model.AccountDetails;

import rx.Observable;

/**
 * Loads the shop's rental status through the store data API, for the filter (the app language)
 * set before running.
 */
public class MallDetailUseCase extends BaseTask<AccountDetails> {

    private StoreDataApi shopRepository;

    /**
     * This is read each time buildObservable runs, so it must be set before execution; a null
     * value is passed to loadDetail unchanged.
     */
    private String filter;

    protected MallDetailUseCase(StoreDataApi shopRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected Observable<AccountDetails> buildObservable() {
        return shopRepository.loadDetail(filter);
    }
}
