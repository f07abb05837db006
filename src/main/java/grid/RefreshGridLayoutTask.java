/*
 * When subscribed, this calls refreshPages from BaseGridAction and emits the same shared
 * StagingMenuData object. Nothing in the menu data is changed here, so it only republishes the
 * pages as they already stand.
 */
package grid;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.StagingMenuData;
import app.menu.loader.BaseGridAction;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Posts the page layout again, so the page strip shows the pages as they are now.
 */
public class RefreshGridLayoutTask extends BaseGridAction<StagingMenuData> {

    public RefreshGridLayoutTask(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<StagingMenuData> buildObservable() {
        return Observable.fromCallable(new Callable<StagingMenuData>() {
            @Override
            public StagingMenuData call() throws Exception {
                // Runs only on subscription, because fromCallable waits until then.
                refreshPages();
                return menuData;
            }
        });
    }
}
