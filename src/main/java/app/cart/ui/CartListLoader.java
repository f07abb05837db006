/*
 * Loads the discount list from OrderQueryApi. A flag chooses observeDiscounts when true and getAll
 * when false, and refresh sets that flag right before executing.
 */
package app.cart.ui;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.discount.Discount;
import app.orderquery.OrderQueryApi;
import app.task.BaseTask;
import java.util.List;
import rx.Observable;
import rx.Subscriber;

public class CartListLoader extends BaseTask<List<Discount>> {

    private OrderQueryApi repository;
    private boolean useCache = false;

    public CartListLoader(OrderQueryApi repository,
                          BackgroundExecutor backgroundExecutor,
                          SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<List<Discount>> buildObservable() {
        if (useCache) {
            return repository.observeDiscounts();
        } else {
            return repository.getAll();
        }
    }

    /**
     * The flag persists after this call, so a later plain execute reuses the last choice.
     */
    public void refresh(boolean getCache, Subscriber subscriber) {
        useCache = getCache;
        this.execute(subscriber);
    }
}
