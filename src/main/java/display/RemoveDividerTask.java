/*
 * Removal does not delete the cell's content: it disables the content and marks the content, the
 * current page and the menu dirty. The task then returns getItems(). The position is read from a
 * field, so setPosition has to be called first.
 */
package display;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridItem;
import app.grid.model.StagingMenuData;
import app.menu.loader.BaseGridAction;
import app.menu.loader.MenuGridUtils;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Takes the object out of one cell of the current page; call setPosition before executing.
 */
public class RemoveDividerTask extends BaseGridAction<List<GridItem>> {
    private int position;

    public RemoveDividerTask(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected Observable<List<GridItem>> buildObservable() {
        // The position is copied when the observable is built, so a later setPosition does not
        // change an observable that already exists. The work itself runs only when it is
        // subscribed.
        final int targetPosition = position;
        return Observable.fromCallable(new Callable<List<GridItem>>() {
            @Override
            public List<GridItem> call() throws Exception {
                CartUpdateResult content = MenuGridUtils.getContentBySequence(menuData, targetPosition);
                // An empty cell changes nothing, but the items are still returned.
                if (content != null) {
                    content.enabled = false;
                    content.setDirty(true);
                    MenuGridUtils.getCurrentPage(menuData).setDirty(true);
                    menuData.setDirty(true);
                }
                return getItems();
            }
        });
    }
}
