/*
 * Loads one discount through OrderQueryApi.getById. loadItem stores the id and then executes, and
 * buildObservable reads that stored id, so the two must run in that order.
 */
package app.cart.ui;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.discount.Discount;
import app.orderquery.OrderQueryApi;
import app.task.BaseTask;
import rx.Observable;
import rx.Subscriber;

public class ItemLoader extends BaseTask<Discount> {

    private OrderQueryApi repository;
    /**
     * Null until loadItem runs, so a bare execute queries with a null id.
     */
    private String itemId;

    public ItemLoader(OrderQueryApi repository,
                      BackgroundExecutor backgroundExecutor,
                      SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    public void loadItem(String itemId, Subscriber subscriber) {
        this.itemId = itemId;
        super.execute(subscriber);
    }

    @Override
    protected Observable<Discount> buildObservable() {
        return repository.getById(itemId);
    }
}
