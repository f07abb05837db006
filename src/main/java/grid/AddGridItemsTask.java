/*
 * Fills free cells of the current page one after another, using the shared placement code of
 * AddGridObjectTask. Entries are placed in list order until the page has no free cell left. The
 * list is read from a field, so setItems must be called with a non-null list first.
 */
package grid;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.GridItem;
import app.grid.model.StagingMenuData;
import app.menu.loader.BaseGridAction;
import app.menu.loader.MenuGridUtils;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Puts several objects into the free cells of the current page, in list order; each entry is the
 * object's id and its grid type id, as the add-to-menu screen returns them. Call setItems before executing.
 */
public class AddGridItemsTask extends BaseGridAction<List<GridItem>> {
    private List<String[]> items;

    public AddGridItemsTask(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    public void setItems(List<String[]> items) {
        this.items = items;
    }

    @Override
    protected Observable<List<GridItem>> buildObservable() {
        // The list reference is taken when the observable is built; the loop runs when it is
        // subscribed.
        final List<String[]> objects = items;
        return Observable.fromCallable(new Callable<List<GridItem>>() {
            @Override
            public List<GridItem> call() throws Exception {
                for (String[] object : objects) {
                    // The free cell is looked up again for each entry, because the previous place
                    // call has just filled one. A negative result means the page is full, and the
                    // remaining entries are not placed.
                    int sequence = MenuGridUtils.findFirstFreeSequence(menuData);
                    if (sequence < 0) {
                        break;
                    }
                    // object[1] must be a decimal int. If it is not, parseInt throws and the
                    // observable fails, but the entries placed before it stay placed.
                    AddGridObjectTask.place(menuData, MenuGridUtils.getCurrentPage(menuData), sequence, object[0], Integer.parseInt(object[1]));
                }
                return getItems();
            }
        });
    }
}
