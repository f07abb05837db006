/*
 * Saves the Tax given through setOrder with saveServiceCharge. Each saved Tax is posted via
 * getCache() inside a SyncStateHolder. A null order is passed to the repository unchanged.
 */
package app.order.task;

import app.data.order.OrderDataSource;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.SyncStateHolder;
import app.task.ProvidedTask;

import rx.Observable;
import rx.functions.Action1;

import tax.model.Tax;

public class LoadOrderTask extends ProvidedTask<Tax> {

    private OrderDataSource orderRepo;
    private Tax order;

    public LoadOrderTask(BackgroundExecutor executor, SchedulerProvider scheduler, OrderDataSource repository, EventBus cache) {
        super(cache, executor, scheduler);
        this.orderRepo = repository;
    }

    @Override
    protected Observable<Tax> buildObservable() {
        return orderRepo.saveServiceCharge(order).doOnNext(new Action1<Tax>() {
            @Override
            public void call(Tax tax) {
                // doOnNext posts before the value reaches this task's own subscriber.
                getCache().post(new SyncStateHolder(tax));
            }
        });
    }

    public void setOrder(Tax order) {
        this.order = order;
    }
}
