/*
 * Base for the grid tasks. It keeps the staging menu data and the bus given at construction.
 * getItems and refreshPages rebuild views of that data through MenuGridUtils and post them, so
 * grid subscribers refresh. buildObservable hands off to createSource, which by default hands off
 * to buildUseCaseObservable, so a subclass overrides whichever hook it needs.
 */
package app.menu.loader;

import app.eventbinding.EventBus;
import app.executor.SchedulerProvider;
import app.grid.model.GridItem;
import app.grid.model.StagingMenuData;
import app.model.holder.FeatureHolder;
import app.model.holder.ItemListHolder;
import app.task.BaseTask;

import java.util.List;
import java.util.concurrent.Executor;

import rx.Observable;

/**
 * Base of the tasks that read or change the menu grid being edited: each works on the shared
 * staging menu data and may listen to the event bus. A task gives its work either as
 * buildObservable or as createSource.
 */
public abstract class BaseGridAction<T> extends BaseTask<T> {

    /**
     * Protected and non-final, so subclasses read it directly; GridLayoutService gives the same
     * instance to its inner task, so both see each other's changes.
     */
    protected StagingMenuData menuData;
    private final EventBus eventBus;

    public BaseGridAction(StagingMenuData menuData, EventBus eventBus, Executor executor,
                          SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.menuData = menuData;
        this.eventBus = eventBus;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public StagingMenuData getMenuData() {
        return menuData;
    }

    /**
     * Builds the grid items of the current page and posts them to the grid observers.
     */
    protected List<GridItem> getItems() {
        // Rebuilt from the current menuData on every call, and posted before it is returned, so
        // subscribers get the same list as the caller.
        List<GridItem> gridItems = MenuGridUtils.getGridItems(menuData);
        eventBus.post(new ItemListHolder(gridItems));
        return gridItems;
    }

    /**
     * Posts the page layout, so the page strip follows added, moved or disabled pages.
     */
    protected void refreshPages() {
        eventBus.post(new FeatureHolder(MenuGridUtils.buildLayout(menuData)));
    }

    /**
     * Default path: a subclass that overrides neither hook runs whatever BaseTask's
     * buildUseCaseObservable yields.
     */
    protected Observable<T> createSource() {
        return buildUseCaseObservable();
    }

    /**
     * Routed through createSource, so subclasses can give their work there instead of overriding
     * this method.
     */
    @Override
    protected Observable<T> buildObservable() {
        return createSource();
    }
}
