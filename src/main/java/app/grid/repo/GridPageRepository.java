/*
 * Keeps the stored grid pages and their cells in step with the server and exposes them as streams.
 * syncPages fetches changes after the stored layout version, writes pages and then cells, regroups
 * the cells under their pages, purges disabled clean cells and saves the new version.
 * uploadPageList sends pages and merges the server reply back into the store. Every read goes
 * through loadPagesFromDb, which sorts the pages and posts them on the EventBus; observePages then
 * relays that bus traffic. Most errors are logged and become a DB reload or an empty stream.
 */
package app.grid.repo;

import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.GridPage;
import app.db.SyncItem;
import app.db.Syncable;
import app.eventbinding.EventBus;
import app.grid.GridPagesResponse;
import app.grid.PagedGridResponse;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridPageItem;
import app.grid.source.GridPageSource;
import app.common.Logger2;
import app.model.holder.GroupListHolder;
import app.model.version.SyncBatches;
import app.report.AppLog;
import app.report.DataVersionKeys;
import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.framework.db.model.DBGridCellDao;
import com.ixtefen.android.ocha.framework.db.model.DBGridPageDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxQuery;

public class GridPageRepository extends BaseFennoRaHelper implements GridPageSource {

    private GridPageApi api;

    // query over all pages, ordered by display index
    private RxQuery<GridPage> pageQuery;

    public GridPageRepository(ObjectStore store, EventBus bus, GridPageApi api) {
        super(store, bus);
        this.api = api;

        // Built once and reused by every loadPagesFromDb call; it returns all GridPage rows
        // ordered by displayIndex.
        pageQuery = store.queryFor(GridPage.class).orderAsc(DBGridPageDao.Properties.displayIndex).rx();
    }

    /**
     * Loads the stored GridPage rows whose clientId matches any of the given pages and calls
     * reset() on each. Pages with no stored row are skipped.
     */
    private void resetPageStates(List<GridPageItem> list_p) {
        List<String> pageIds = new ArrayList<String>();
        for (GridPageItem page : list_p) {
            pageIds.add(page.clientId);
        }
        List<GridPage> dbPages = objectStore.queryFor(GridPage.class)
                .where(DBGridPageDao.Properties.clientId.in(pageIds)).build().list();
        // reset page state.
        if ((dbPages != null) && (!dbPages.isEmpty())) {
            for (GridPage page : dbPages) {
                page.reset();
            }
        }
    }

    /**
     * Stores pages without a server reply. Cells from every page's pageContent are flattened and
     * written first, then the pages themselves, both mapped with the flag true (the success path
     * in uploadPageList passes false).
     */
    private void notifyPageChanges(List<GridPageItem> apiPages) {
        List<CartUpdateResult> pageItems = new ArrayList<>();
        if (apiPages != null) {
            for (GridPageItem p : apiPages) {
                if (p.pageContent != null && !p.pageContent.isEmpty()) {
                    pageItems.addAll(p.pageContent);
                }
            }
        }

        List<SyncItem> savedItems = EntityMapper.layoutItemToEntity(pageItems, true, EntityMapper.pageItemToEntity);
        objectStore.updateAll(savedItems);

        List<GridPage> pages = EntityMapper.layoutItemToEntity(apiPages, true, EntityMapper.pageToEntity);
        objectStore.updateAll(pages);
    }

    /**
     * Rebuilds each stored page's in-memory item list from its existing cells plus the newly
     * synced ones. Cells are keyed by getKey(), so an updated cell replaces the old one with the
     * same key. Each cell then joins the page whose key equals its getComment(). Example: old cell
     * K1 under page P, updated so that K1 names page Q, ends up only in Q's list. A cell naming no
     * known page is left out. A null or empty update list changes nothing.
     */
    private void mergePageCells(List<Syncable> updatedItems) {
        if ((updatedItems != null) && (!updatedItems.isEmpty())) {
            List<GridPage> pageList = objectStore.queryFor(GridPage.class).list();
            Map<String, SyncItem> allItems = new HashMap<String, SyncItem>();
            Map<String, GridPage> keyByPage = new HashMap<>();
            // copy all.
            for (GridPage gridPage : pageList) {
                List<SyncItem> cells = gridPage.getItems();
                for (SyncItem cell : cells) {
                    allItems.put(cell.getKey(), cell);
                }
                // Emptying each list first keeps a moved cell from appearing under both pages.
                gridPage.setItems(new ArrayList<SyncItem>());
                keyByPage.put(gridPage.getKey(), gridPage);
            }
            // merge updates.
            for (Syncable item : updatedItems) {
                // The cast assumes every entry is a SyncItem; any other Syncable throws
                // ClassCastException.
                SyncItem cell = (SyncItem) item;
                if (cell != null) {
                    allItems.put(cell.getKey(), cell);
                }
            }
            // group by page id.
            Collection<SyncItem> orderItems = allItems.values();
            for (SyncItem orderItem : orderItems) {
                GridPage page = keyByPage.get(orderItem.getComment());
                if (page != null) {
                    page.getItems().add(orderItem);
                }
            }
        }
    }

    /**
     * On a reply, copies server fields into the caller's items via mergeFrom, matched by clientId.
     * It then writes cells and pages with the flag false, resets their state and emits the
     * reloaded DB list. A swallowed error reaches the flatMap as null, which skips all writes but
     * still emits the DB list.
     */
    public Observable<List<GridPageItem>> uploadPageList(final List<GridPageItem> pages,
                                                         final boolean notifyOnFailure) {
        return api.updatePages(pages).onErrorReturn(new Func1<Throwable, PagedGridResponse>() {
            @Override
            public PagedGridResponse call(Throwable throwable) {
                // handle network exception.
                if (throwable instanceof NetworkException) {
                    NetworkException networkException = (NetworkException) throwable;
                    // Only code -1 with notifyOnFailure set stores the pages locally. Any other
                    // NetworkException, or -1 without the flag, goes to the log below. Example:
                    // code 500 is logged, null is emitted and the caller receives the unchanged DB
                    // pages.
                    if (networkException.getErrorCode() == -1 && notifyOnFailure) {
                        notifyPageChanges(pages);
                        resetPageStates(pages);
                        return null; // swallow error
                    }
                } else if (throwable instanceof BaseRuntimeException) {
                    // rethrow without logging.
                    throw (BaseRuntimeException) throwable;
                }
                // Reached by every error except a BaseRuntimeException that is not a
                // NetworkException.
                AppLog.error(throwable);
                return null;
            }
        }).flatMap(new Func1<PagedGridResponse, Observable<List<GridPageItem>>>() {
            @Override
            public Observable<List<GridPageItem>> call(PagedGridResponse updateResult) {
                if (updateResult != null) {
                    // update sync result.
                    sendSyncChanges(updateResult);

                    // apply update
                    List<GridPageItem> updateList = updateResult.pages;
                    // Assumes updateResult.pages is non-null; if a clientId appears twice, the
                    // last entry wins.
                    Map<String, GridPageItem> pageMap = new HashMap<>();
                    for (GridPageItem page : updateList) {
                        pageMap.put(page.clientId, page);
                    }
                    List<CartUpdateResult> pageItems = new ArrayList<>();
                    // Iterates the caller's list, so pages must be non-null here; server pages
                    // with no local match are ignored.
                    for (GridPageItem p : pages) {
                        GridPageItem page = pageMap.get(p.clientId);
                        if (page != null) {
                            p.mergeFrom(page);
                        }
                        if (p.pageContent != null && !p.pageContent.isEmpty()) {
                            pageItems.addAll(p.pageContent);
                        }
                    }

                    // apply items
                    List<SyncItem> savedItems = EntityMapper.layoutItemToEntity(pageItems, false,
                            EntityMapper.pageItemToEntity);
                    objectStore.updateAll(savedItems);

                    // apply pages
                    List<GridPage> pageList = EntityMapper.layoutItemToEntity(pages, false,
                            EntityMapper.pageToEntity);
                    objectStore.updateAll(pageList);

                    // reset page states
                    resetPageStates(pages);
                }
                return loadPagesFromDb();
            }
        });
    }

    @Override
    public Observable<List<GridPageItem>> syncPages() {
        // Requests only the changes after the version stored under gridLayoutVersionKey.
        return api.fetchPages(lookupTaxAmount(DataVersionKeys.gridLayoutVersionKey))
                .flatMap(new Func1<GridPagesResponse, Observable<List<GridPageItem>>>() {
                    @Override
                    public Observable<List<GridPageItem>> call(final GridPagesResponse response) {
                        // This first load also posts the pre-sync list on the bus before the
                        // response is applied.
                        return loadPagesFromDb()
                                .flatMap(new Func1<List<GridPageItem>, Observable<List<GridPageItem>>>() {
                                    @Override
                                    public Observable<List<GridPageItem>> call(List<GridPageItem> tabs) {
                                        // apply data and cell pages respectively.
                                        if ((response != null) && (response.pages != null)) {
                                            List<CartUpdateResult> pageItems = new ArrayList<>();
                                            for (GridPageItem page : response.pages) {
                                                // normalize ids to upper case.
                                                page.setClientId(page.clientId.toUpperCase());
                                                if (page.pageContent != null) {
                                                    for (CartUpdateResult cart : page.pageContent) {
                                                        cart.pageId = page.clientId;
                                                        cart.setClientId(cart.clientId.toUpperCase());
                                                    }
                                                    pageItems.addAll(page.pageContent);
                                                }
                                            }

                                            // sync pages.
                                            SyncBatches.syncAll(objectStore, response.pages, GridPage.class,
                                                    DBGridPageDao.Properties.clientId, EntityMapper.pageToEntity);

                                            // sync all cells.
                                            List<Syncable> updatedItems = new ArrayList<Syncable>();
                                            // Pages are synced before cells. updatedItems collects
                                            // the synced cells, which mergePageCells then
                                            // regroups.
                                            SyncBatches.syncCollecting(objectStore, pageItems, SyncItem.class,
                                                    DBGridCellDao.Properties.clientId,
                                                    EntityMapper.pageItemToEntity, updatedItems);

                                            // re-attach cells
                                            mergePageCells(updatedItems);

                                            // clean deleted items
                                            QueryBuilder<?> qb = objectStore.queryFor(SyncItem.class);
                                            // Deletes disabled cells that are not dirty in a
                                            // single query; disabled cells still marked dirty are
                                            // kept. Loaded entity objects are not detached from
                                            // the session.
                                            qb.where(DBGridCellDao.Properties.enabled.eq(false),
                                                    DBGridCellDao.Properties.dirty.eq(false))
                                                    .buildDelete()
                                                    .executeDeleteWithoutDetachingEntities();
                                        }

                                        // apply new DB version.
                                        if (response != null && response.gridVersion > 0) {
                                            // A zero or negative version leaves the stored one, so
                                            // the next fetch starts from the old version.
                                            saveAmountRecord(DataVersionKeys.gridLayoutVersionKey, response.gridVersion);
                                        }

                                        return loadPagesFromDb();
                                    }
                                });
                    }
                }).map(new Func1<List<GridPageItem>, List<GridPageItem>>() {
                    @Override
                    public List<GridPageItem> call(List<GridPageItem> refreshedPages) {
                        // loadPagesFromDb already posted this list, so on success bus listeners
                        // receive it twice.
                        bus.post(new GroupListHolder(refreshedPages));
                        return refreshedPages;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<List<GridPageItem>>>() {
                    @Override
                    public Observable<List<GridPageItem>> call(Throwable throwable) {
                        Logger2.error(throwable);
                        // Any error is logged and the stream completes without emitting.
                        return Observable.empty();
                    }
                });
    }

    @Override
    public Observable<Boolean> syncDirtyPages() {
        // Uploads all dirty pages in one batch with notifyOnFailure false. Emits true when there
        // is nothing to upload, or for each list the upload emits. Because uploadPageList turns
        // most errors into a reload, true also follows a failed upload.
        return objectStore.queryFor(GridPage.class)
                .where(DBGridPageDao.Properties.dirty.eq(true))
                .rx().list()
                .flatMap(new Func1<List<GridPage>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<GridPage> gridPages) {
                        if ((gridPages == null) || gridPages.isEmpty()) {
                            return Observable.just(true);
                        }
                        List<GridPageItem> pages = EntityMapper.layoutItemToEntity(gridPages, false, EntityMapper.pageFromEntity);
                        return uploadPageList(pages, false).map(new Func1<List<GridPageItem>, Boolean>() {
                            @Override
                            public Boolean call(List<GridPageItem> pages) {
                                return true;
                            }
                        });
                    }
                });
    }

    /**
     * Sorts in place by ascending displayIndex. The subtraction needs indexes whose difference
     * fits in an int. The sort is stable, so equal indexes keep their query order.
     */
    private void sortByDisplayIndex(List<GridPageItem> tabs) {
        Collections.sort(tabs, new Comparator<GridPageItem>() {
            @Override
            public int compare(GridPageItem lhs, GridPageItem rhs) {
                return lhs.displayIndex - rhs.displayIndex;
            }
        });
    }

    private Observable<List<GridPageItem>> observePageEvents() {
        // Forwards each GroupListHolder posted on the bus as its item list, buffering for slow
        // subscribers. Bus errors and completion are ignored, so the stream never ends by itself.
        // Cancelling removes the bus subscription.
        return Observable.create(
                new Action1<Emitter<List<GridPageItem>>>() {
                    @Override
                    public void call(final Emitter<List<GridPageItem>> emitter) {
                        final Subscription subscription = bus.subscribe(GroupListHolder.class,
                                new rx.Subscriber<GroupListHolder>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(GroupListHolder groupListHolder) {
                                        emitter.onNext(groupListHolder.items);
                                    }
                                });
                        emitter.setCancellation(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                bus.unsubscribe(GroupListHolder.class, subscription);
                            }
                        });
                    }
                }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Reads once through pageQuery, maps and sorts the pages, and posts them before emitting, so
     * every DB read also updates bus listeners.
     */
    private Observable<List<GridPageItem>> loadPagesFromDb() {
        return pageQuery.list()
                .map(new Func1<List<GridPage>, List<GridPageItem>>() {
                    @Override
                    public List<GridPageItem> call(List<GridPage> pageList) {
                        List<GridPageItem> dbTabs = EntityMapper.mapListSafe(pageList, false, EntityMapper.pageFromEntity);
                        sortByDisplayIndex(dbTabs);
                        bus.post(new GroupListHolder(dbTabs));
                        return dbTabs;
                    }
                });
    }

    /**
     * Emits the stored pages together with each page list posted on the event bus.
     */
    @Override
    public Observable<List<GridPageItem>> observePages() {
        // concat subscribes to the bus stream only after the DB load completes, so the load's own
        // post happens first.
        return Observable.concat(loadPagesFromDb(), observePageEvents());
    }

    @Override
    public Observable<List<GridPageItem>> uploadPages(List<GridPageItem> pages) {
        // With notifyOnFailure true, an upload failing with code -1 still stores the pages
        // locally.
        return uploadPageList(pages, true);
    }
}
