/*
 * Loads a list of Tax values from OrderDataSource, choosing one of two repository calls by the
 * fetchAll flag.
 */
package app.order.task;

import app.data.order.OrderDataSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

import tax.model.Tax;

/**
 * Chooses between getTaxesWithUpdates and getLocalTaxesWithUpdates; the default true selects
 * getTaxesWithUpdates until setFetchAll(false) is called.
 */
public class FetchOrderListTask extends BaseTask<List<Tax>> {

    private OrderDataSource orderRepo;

    private boolean fetchAll = true;

    public FetchOrderListTask(BackgroundExecutor executor, SchedulerProvider schedulerProvider, OrderDataSource repository) {
        super(executor, schedulerProvider);
        this.orderRepo = repository;
    }

    @Override
    protected Observable<List<Tax>> buildObservable() {
        // The flag is read each time buildObservable runs, so setFetchAll only affects later
        // builds.
        return fetchAll ? orderRepo.getTaxesWithUpdates() : orderRepo.getLocalTaxesWithUpdates();
    }

    public void setFetchAll(boolean fetchAll) {
        this.fetchAll = fetchAll;
    }
}
