/*
 * Fetches a single page of OrderedText entries from the TransactionCache, always asking getPage
 * for 0L, so the task takes no input.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.OrderedText;
import app.storage2.TransactionCache;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

public class ShopListLoader extends BaseTask<List<OrderedText>> {
    private TransactionCache shopRepository;

    public ShopListLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, TransactionCache shopRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
    }

    @Override
    protected Observable<List<OrderedText>> buildObservable() {
        // Emits whatever getPage emits, without mapping or filtering.
        return shopRepository.getPage(0L);
    }
}
