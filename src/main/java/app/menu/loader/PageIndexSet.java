/*
 * Switches the staging menu's current page to a set index and emits the grid items that getItems
 * returns afterwards.
 */
package app.menu.loader;

import app.eventbinding.EventBus;
import app.executor.NetworkExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.GridItem;
import app.grid.model.StagingMenuData;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class PageIndexSet extends BaseGridAction<List<GridItem>> {
    private int pageIndex;

    public PageIndexSet(StagingMenuData menuData, EventBus eventBus, NetworkExecutor networkExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, networkExecutor, schedulerProvider);
    }

    @Override protected Observable<List<GridItem>> buildObservable() {

        return Observable.fromCallable(new Callable<List<GridItem>>() {
            @Override public List<GridItem> call() throws Exception {

                // pageIndex is read when the callable runs, and no range check is made here. The
                // page is set before getItems so the returned items follow the new page.
                menuData.currentPage = pageIndex;
                return getItems();

            }
        });
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex= pageIndex;

    }
}
