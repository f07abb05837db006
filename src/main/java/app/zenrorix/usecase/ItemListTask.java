/*
 * Task that loads one page of items from the item cache. The page argument is fixed at 0 and there
 * is no setter, so every run asks for that same page.
 */
package app.zenrorix.usecase;

import address.selection.PrintableText;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.ItemCache;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

public class ItemListTask extends BaseTask<List<PrintableText>> {
    private ItemCache itemCache;

    public ItemListTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, ItemCache itemCache) {
        super(backgroundExecutor, schedulerProvider);

        this.itemCache = itemCache;
    }

    @Override
    protected Observable<List<PrintableText>> buildUseCaseObservable() {
        return itemCache.getPage(0L);
    }
}
