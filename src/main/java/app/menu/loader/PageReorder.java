/*
 * Recomputes which staging menu pages are active and renumbers their display order with active
 * pages first. When the menu data is dirty it then uploads the enabled pages, and afterwards it
 * returns the menu to display mode. The callable, the upload and the reset run in that order as
 * one chain. The reset also runs on error, so the menu leaves edit mode whether or not the upload
 * succeeds.
 */
package app.menu.loader;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.GridPageItem;
import app.grid.model.StagingMenuData;
import app.grid.source.GridPageSource;

import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PageReorder extends BaseGridAction {
    private final GridPageSource pageSource;

    public PageReorder(StagingMenuData menuData, GridPageSource pageSource, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
        this.pageSource = pageSource;
    }

    private void resetEditMode() {
        menuData.editMode = EditMode.DISPLAY;
        getItems();
        refreshPages();
    }

    @Override protected Observable buildObservable() {
        return Observable.fromCallable(new Callable<List<GridPageItem>>() {
            @Override public List<GridPageItem> call() throws Exception {
                if(menuData != null && menuData.pages != null) {
                    // activePageIndex counts up from 0; inactivePageIndex starts at the number of
                    // active pages once the first loop finishes.
                    int activePageIndex = 0;
                    int inactivePageIndex = 0;
                    for (GridPageItem page : menuData.pages) {
                        // Each page's contents are checked against the current items, discounts
                        // and extra fees before isActive is decided from the page's emptiness.
                        MenuGridUtils.disableInvalidContents(page.pageContent, menuData.items, menuData.discounts.values(), menuData.extraFees.values());
                        page.isActive = !(MenuGridUtils.isPageEmpty(page));
                        // inactive pages are numbered after all active ones
                        if(page.isActive)
                            inactivePageIndex++;
                    }
                    // Collections.sort is stable, and pages are taken in their old display order.
                    // This keeps the relative order within the active group and within the
                    // inactive group.
                    Collections.sort(menuData.pages, new Comparator<GridPageItem>() {
                        @Override public int compare(GridPageItem lhs, GridPageItem rhs) {
                            return lhs.displayIndex - rhs.displayIndex;
                        }
                    });

                    // Renumbers every page in display order.
                    for (int i = 0; i < menuData.pages.size(); i++) {
                        // Example: old indices 0 empty, 1 active and 2 active, with currentPage 2.
                        // Two pages are active, so the pages get 2, 0 and 1, and currentPage
                        // follows its page to 1.
                        final GridPageItem page = menuData.pages.get(i);
                        int prevIndex = page.displayIndex;
                        if(page.isActive) {
                            page.displayIndex = activePageIndex;
                            activePageIndex++;
                        } else {

                            page.displayIndex = inactivePageIndex;
                            inactivePageIndex++;
                        }

                        // The current page keeps pointing at the same page after renumbering; if
                        // that page has become inactive, the current page falls back to index 0.
                        if(prevIndex == menuData.currentPage)
                            menuData.currentPage = page.isActive ? page.displayIndex : 0;


                    }
                    return menuData.pages;
                }
                return null;
            }
        }).flatMap(new Func1<List<GridPageItem>, Observable<List<GridPageItem>>>() {
            @Override public Observable<List<GridPageItem>> call(List<GridPageItem> itemList) {
                // The dirty flag is cleared before the upload starts; a clean menu skips the
                // upload and passes null on.
                if(menuData != null && menuData.isDirty()) {
                    menuData.setDirty(false);
                    return pageSource.uploadPages(MenuGridUtils.copyEnabledPages(menuData));

                }else
                    return Observable.just(null);
            }
        }).map(new Func1() {
            @Override public Object call(Object o) {
                // The result is replaced by null, so subscribers learn only that the reorder
                // finished.
                resetEditMode();
                return null;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                resetEditMode();
            }
        });

    }

}
