/*
 * Places one object into a cell of the menu grid. setObject stores the target, and buildObservable
 * copies it and, when subscribed, calls place on the current page. place is also used by
 * AddGridItemsTask and UpdateGridItemTask, which pass their own page, cell and type. All of these
 * edit the shared StagingMenuData and then return getItems().
 */
package grid;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridItem;
import app.grid.model.GridPageItem;
import app.grid.model.StagingMenuData;
import app.menu.loader.BaseGridAction;
import app.menu.loader.MenuGridUtils;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Puts one object (a discount or an extra fee) into a cell of the current page; call setObject
 * before executing.
 */
public class AddGridObjectTask extends BaseGridAction<List<GridItem>> {
    private int sequence;
    private String objectId;
    private GridLayoutObjectType objectType;

    public AddGridObjectTask(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    public void setObject(int sequence, String objectId, GridLayoutObjectType objectType) {
        this.sequence = sequence;
        this.objectId = objectId;
        this.objectType = objectType;
    }

    @Override
    protected Observable<List<GridItem>> buildObservable() {
        // The target is copied when the observable is built, so a later setObject does not affect
        // it. objectType must be set, because its id is read when the task runs.
        final int targetSequence = sequence;
        final String targetId = objectId;
        final GridLayoutObjectType targetType = objectType;
        return Observable.fromCallable(new Callable<List<GridItem>>() {
            @Override
            public List<GridItem> call() throws Exception {
                place(menuData, MenuGridUtils.getCurrentPage(menuData), targetSequence, targetId, targetType.id);
                return getItems();
            }
        });
    }

    /**
     * Fills the cell at the sequence on the page with the object, reusing the cell's content when
     * there is one, and marks the content, the page and the menu dirty for upload.
     */
    static void place(StagingMenuData menuData, GridPageItem page, int sequence, String objectId, int objectType) {
        CartUpdateResult content = null;
        // The cell is matched by sequence; content whose sequence is null is skipped.
        for (CartUpdateResult c : page.pageContent) {
            if (c.sequence != null && c.sequence == sequence) {
                content = c;
                break;
            }
        }
        // A new content gets the page's client id, the sequence and a client id built from the
        // page's sequence, and is appended to the page.
        if (content == null) {
            content = new CartUpdateResult();
            content.pageId = page.clientId;
            content.sequence = sequence;
            content.generateClientId(page.sequence);
            page.pageContent.add(content);
        }
        // When an existing content is reused, its previous object is overwritten. A cell that
        // RemoveDividerTask disabled is enabled again.
        content.itemId = objectId;
        content.itemType = objectType;
        content.enabled = true;
        content.setDirty(true);
        page.setDirty(true);
        menuData.setDirty(true);
    }
}
