/*
 * Loads a list of items for a keyword and page, choosing between an observing call and a one-shot
 * find call on the cash-drawer API. loadPage and loadAll store their arguments in fields and start
 * the task through BaseTask.execute, which builds the stream from those fields. setIncludeHidden
 * changes a flag that is kept for all later loads.
 */
package app.item2;

import app.cashdrawer.api.CashDrawerApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ItemListLoader extends BaseTask<List<Item>> {

    private CashDrawerApi itemRepository;

    private String keyword;
    private boolean paged = false;
    private int page = -1;
    private boolean includeHidden = true;

    public ItemListLoader(CashDrawerApi itemRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.itemRepository = itemRepository;
    }

    @Override
    protected Observable<List<Item>> buildObservable() {
        // The newFilter argument of loadPage or loadAll decides the call: true uses
        // observeCategoryPage and false uses findCategoryPage, both with the same keyword, page
        // and hidden flag.
        if (paged) {
            return itemRepository.observeCategoryPage(keyword, page, includeHidden);
        } else {
            return itemRepository.findCategoryPage(keyword, page, includeHidden);
        }
    }

    public void loadPage(String filter, boolean newFilter, int page, Subscriber<List<Item>> subscriber) {
        this.keyword = filter;
        this.paged = newFilter;
        this.page = page;
        super.execute(subscriber);
    }

    /**
     * Page is left untouched here, so it stays -1 if loadPage never ran, or keeps the last page
     * passed to loadPage.
     */
    public void loadAll(String filter, boolean newFilter, Subscriber<List<Item>> subscriber) {
        this.keyword = filter;
        this.paged = newFilter;
        super.execute(subscriber);
    }

    public void setIncludeHidden(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

}
