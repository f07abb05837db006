/*
 * Combines the item stream and the discount stream into one DisabledItemsData value that is
 * rebuilt on each emission. buildUseCaseObservable supplies that stream to BaseTask, which is
 * given the executor and scheduler provider.
 */
package app.menu.loader;

import java.util.List;

import app.cashdrawer.api.CashDrawerApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.model.discount.Discount;
import app.orderquery.OrderQueryApi;
import app.report.CollectionUtils2;
import app.task.BaseTask;
import app.grid.model.DisabledItemsData;
import rx.Observable;
import rx.functions.Func2;

public class LoadDisabledItemsTask extends BaseTask<DisabledItemsData> {

    CashDrawerApi cashDrawerApi;
    OrderQueryApi orderQueryApi;


    public LoadDisabledItemsTask(CashDrawerApi cashDrawerApi, OrderQueryApi orderQueryApi, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.cashDrawerApi = cashDrawerApi;
        this.orderQueryApi = orderQueryApi;
    }

    @Override
    protected Observable<DisabledItemsData> buildUseCaseObservable() {
        // combineLatest waits until both streams have emitted once, then calls this function again
        // whenever either one emits, pairing the new list with the latest list from the other
        // stream.
        return Observable.combineLatest(cashDrawerApi.observeByCategory(""), orderQueryApi.observeDiscounts(), new Func2<List<Item>, List<Discount>, DisabledItemsData>() {
            @Override
            public DisabledItemsData call(List<Item> items, List<Discount> discounts) {
                DisabledItemsData disabledItemsData = new DisabledItemsData();

                // The matcher flags disabled items and rejectIf drops matches, so the stored list
                // holds only enabled items; for example, items A (enabled) and B (disabled) leave
                // just A.
                items = CollectionUtils2.rejectIf(items, new CollectionUtils2.Matcher<Item>() {
                    @Override
                    public boolean matches(Item item) {
                        return !item.enabled;
                    }
                });
                disabledItemsData.items = items;
                disabledItemsData.discounts = discounts;

                return disabledItemsData;
            }
        });
    }
}
