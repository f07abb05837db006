/*
 * Looks up one OrderedText by id in the TransactionCache and emits what getById returns; the id is
 * the shopId field, read when buildObservable runs.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.OrderedText;
import app.storage2.TransactionCache;
import app.task.BaseTask;

import rx.Observable;

public class ShopLoader extends BaseTask<OrderedText> {
    private long shopId;
    private TransactionCache shopRepository;

    public ShopLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, TransactionCache shopRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    @Override
    protected Observable<OrderedText> buildObservable() {
        return shopRepository
            .getById(shopId);
    }

}
