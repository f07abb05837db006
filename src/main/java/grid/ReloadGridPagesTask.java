/*
 * When subscribed, this reads the current page's grid items and then calls refreshPages, emitting
 * the items it read. No menu data is changed, so both results describe the state as it already
 * stands.
 */
package grid;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.GridItem;
import app.grid.model.StagingMenuData;
import app.menu.loader.BaseGridAction;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Posts the current page's grid items and the page layout again.
 */
public class ReloadGridPagesTask extends BaseGridAction<List<GridItem>> {

    public ReloadGridPagesTask(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<List<GridItem>> buildObservable() {
        return Observable.fromCallable(new Callable<List<GridItem>>() {
            @Override
            public List<GridItem> call() throws Exception {
                // The items are read before refreshPages runs, so the emitted list is the one
                // taken before the pages are posted.
                List<GridItem> items = getItems();
                refreshPages();
                return items;
            }
        });
    }
}
