/*
 * Disables one content cell of the current staging menu, chosen by its sequence number, as a
 * background grid action that emits the string done.
 */
package app.menu.loader;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.CartUpdateResult;
import app.grid.model.StagingMenuData;

import java.util.concurrent.Callable;

import rx.Observable;

public class PageDisable extends BaseGridAction {
    private int sequence;

    @Override protected Observable buildObservable() {

        // The sequence is copied when the observable is built, so a setSequence call after that
        // does not change which cell this run disables.
        final int targetSequence = sequence;
        return Observable.fromCallable(new Callable<Object>() {
            @Override public Object call() throws Exception {
                CartUpdateResult ciu = MenuGridUtils.getContentBySequence(getMenuData(), targetSequence);
                // When no cell has that sequence, nothing is disabled, yet the menu data is still
                // marked dirty.
                if(ciu != null) {
                    ciu.enabled = false;
                    ciu.setDirty(true);
                    MenuGridUtils.getCurrentPage(getMenuData()).setDirty(true);
                }
                menuData.setDirty(true);

                getItems();

                return "done";

            }

        });
    }

    public PageDisable(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
