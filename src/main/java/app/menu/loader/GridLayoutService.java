/*
 * Adds one object through an inner AddGridObjectTask built on the same menuData and bus. If that
 * left menuData dirty, the flag is cleared and the enabled pages are uploaded through
 * GridPageSource. Then the page layout is posted and the content of the chosen cell is emitted.
 * setGridObject stores the sequence both here and in the inner task, so it must run before
 * saveLayout.
 */
package app.menu.loader;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridItem;
import app.grid.model.GridPageItem;
import app.grid.model.StagingMenuData;
import app.grid.source.GridPageSource;
import grid.AddGridObjectTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Puts one new object (an item, a discount or an extra fee) into a cell of the current page and
 * saves the changed pages; call setGridObject before saveLayout. Emits the cell's content.
 */
public class GridLayoutService extends BaseGridAction<CartUpdateResult> {
    private final GridPageSource pageSource;
    private final AddGridObjectTask addGridObjectTask;
    /**
     * Cell position last set by setGridObject; stays 0 until that is called.
     */
    private int sequence;

    public GridLayoutService(StagingMenuData menuData, GridPageSource pageSource, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
        this.pageSource = pageSource;
        // Shares this task's menuData, so the dirty flag and pages it changes are the ones read
        // below.
        this.addGridObjectTask = new AddGridObjectTask(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    public void setGridObject(int sequence, String objectId, GridLayoutObjectType objectType) {
        this.sequence = sequence;
        addGridObjectTask.setObject(sequence, objectId, objectType);
    }

    public Observable<CartUpdateResult> saveLayout() {
        return execute();
    }

    @Override
    protected Observable<CartUpdateResult> buildObservable() {
        // Captured when the observable is built, so the map step reports the cell chosen at that
        // moment, not one set by a later setGridObject call.
        final int targetSequence = sequence;
        return addGridObjectTask.execute().flatMap(new Func1<List<GridItem>, Observable<List<GridPageItem>>>() {
            @Override
            public Observable<List<GridPageItem>> call(List<GridItem> gridItems) {
                // The flag is cleared before the upload starts, so it is already false whether or
                // not the upload succeeds.
                if (menuData.isDirty()) {
                    menuData.setDirty(false);
                    return pageSource.uploadPages(MenuGridUtils.copyEnabledPages(menuData));
                }
                // Emitting one null keeps the chain going when nothing changed, so the map step
                // still refreshes pages and returns the cell content.
                return Observable.just(null);
            }
        }).map(new Func1<List<GridPageItem>, CartUpdateResult>() {
            @Override
            public CartUpdateResult call(List<GridPageItem> pages) {
                // Runs on both the upload and the no-change path; the pages value is not read.
                refreshPages();
                return MenuGridUtils.getContentBySequence(menuData, targetSequence);
            }
        });
    }
}
