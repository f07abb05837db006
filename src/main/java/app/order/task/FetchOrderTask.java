/*
 * Emits the Tax values from OrderDataSource.getServiceChargeWithUpdates. BaseTask supplies the
 * executor and scheduler, and the class holds no per-run input.
 */
package app.order.task;

import app.data.order.OrderDataSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

import tax.model.Tax;

public class FetchOrderTask extends BaseTask<Tax>{

    private OrderDataSource orderRepo;

    public FetchOrderTask(BackgroundExecutor executor, SchedulerProvider schedulerProvider, OrderDataSource repository) {
        super(executor, schedulerProvider);
        this.orderRepo = repository;
    }

    @Override
    protected Observable<Tax> buildObservable() {
        return orderRepo.getServiceChargeWithUpdates();
    }
}
