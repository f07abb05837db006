/*
 * A BaseTask whose observable is the store data API's loadItems for the current filter, producing
 * a list of PurchaseRecord.
 */
package app.shop;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.api.StoreDataApi;
import app.task.BaseTask;
import billing.model.PurchaseRecord;

import java.util.List;

import rx.Observable;

/**
 * Loads the shop's purchase history through the store data API, for the filter (the app
 * language) set before running.
 */
public class MallItemListUseCase extends BaseTask<List<PurchaseRecord>> {

    private StoreDataApi shopRepository;

    /**
     * This is read each time buildObservable runs, so it must be set before execution; a null
     * value is passed to loadItems unchanged.
     */
    private String filter;

    protected MallItemListUseCase(StoreDataApi shopRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected Observable<List<PurchaseRecord>> buildObservable() {
        return shopRepository.loadItems(filter);
    }
}
