/*
 * Places an item into a cell of any page, chosen by its display index rather than by the current
 * page. It stores the target in setItem and reuses the placement code of AddGridObjectTask, always
 * with the GRID_ITEM type.
 */
package grid;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.GridItem;
import app.grid.model.StagingMenuData;
import app.menu.loader.BaseGridAction;
import app.menu.loader.MenuGridUtils;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Puts an item into a cell of the page with the given display index; call setItem before executing.
 */
public class UpdateGridItemTask extends BaseGridAction<List<GridItem>> {
    private int page;
    private String itemId;
    private int position;

    public UpdateGridItemTask(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    public void setItem(int page, String itemId, int position) {
        this.page = page;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    protected Observable<List<GridItem>> buildObservable() {
        // The target is copied when the observable is built, so a later setItem does not affect
        // it.
        final int targetPage = page;
        final String targetId = itemId;
        final int targetPosition = position;
        return Observable.fromCallable(new Callable<List<GridItem>>() {
            @Override
            public List<GridItem> call() throws Exception {
                // The page index is a display index, resolved through MenuGridUtils; position is
                // used as the cell's sequence.
                AddGridObjectTask.place(menuData, MenuGridUtils.getPageByDisplayIndex(menuData, targetPage), targetPosition, targetId, GridLayoutObjectType.GRID_ITEM.id);
                return getItems();
            }
        });
    }
}
