/*
 * The id is read only when buildUseCaseObservable runs, so a later setItemId call affects later
 * runs and not an observable that is already built.
 */
package app.zenrorix.usecase;

import address.selection.PrintableText;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.ItemCache;
import app.task.BaseTask;

import rx.Observable;

/**
 * Loads one item by itemId, which is set through setItemId.
 */
public class ItemTask extends BaseTask<PrintableText> {
    private ItemCache itemCache;

    /**
     * Stays 0 if setItemId is never called, so the lookup then asks for id 0.
     */
    private long itemId;

    public ItemTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, ItemCache itemCache) {
        super(backgroundExecutor, schedulerProvider);

        this.itemCache = itemCache;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    @Override
    protected Observable<PrintableText> buildUseCaseObservable() {
        return itemCache.getById(itemId);
    }
}
