/*
 * Keeps a local database of carts, with their items, item prices, discounts, extra fees, member
 * data and print logs, in step with a remote cart service, and reports changes as CartEvent and
 * VisibleHolder posts on the event bus. Server data arrives as CartPackSyncResponse packs, and the
 * shared cartPackLoader writes each pack into the local tables before reading the affected carts
 * back. Local edits are written by saveCart and refreshCarts and pushed through
 * syncCartsWithServer, whose response mergeServerCarts folds back into the stored carts.
 * reconcileCarts and deleteLocalCarts drop carts that the server reports as disabled or no longer
 * lists, together with their child rows. Most public methods return lazy Rx observables, so
 * database and network work runs only when a caller subscribes.
 */
package app.cart.datastore;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.SqlLikeQueries;
import app.common.table.TableRecord;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.CartEntity;
import app.db.CashLedgerRecord;
import app.db.Catalog;
import app.db.PaymentRecord;
import app.db.SyncRecord;
import app.db.SyncableRecord;
import app.eventbinding.EventBus;
import app.log5.Logger3;
import app.model.holder.VisibleHolder;
import app.printing.model.PrintJobModel;
import app.report.DataVersionKeys;
import app.fennora.BaseFennoRaHelper;
import app.util.Pair2;

import cart.CartListResponse;
import cart.CartPackSyncResponse;
import cart.QrCodeResponse;

import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent.CartAction;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.framework.db.model.DBCartDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartItemPriceDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartMemberDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBPrintLogDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.rx.RxQuery;

import app.cart3.CartRepository;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Cancellable;
import rx.functions.Func1;

import static app.database.EntityMapper.cartDiscountToEntity;
import static app.database.EntityMapper.cartFromEntityReset;
import static app.database.EntityMapper.cartItemToDb;
import static app.database.EntityMapper.cartSectionToEntity;
import static app.database.EntityMapper.cartToEntity;
import static app.database.EntityMapper.layoutItemToEntity;
import static app.model.version.SyncBatches.syncAll;

/**
 * Implements the app.cart3 CartRepository contract on top of the inherited objectStore and bus. It
 * reaches the server through remoteStore and QR codes through qrCodeSource.
 */
public class CartDataStoreImpl extends BaseFennoRaHelper implements CartRepository {
    private static final String TAG = "[Cart]CartDataStoreImpl";

    /**
     * Remote cart API; it is written fully qualified because the implemented interface
     * app.cart3.CartRepository has the same simple name.
     */
    private final app.cart.datastore.CartRepository remoteStore;
    private final QrCodeRepository qrCodeSource;

    /**
     * Built once in the constructor: enabled carts ordered by ascending table number.
     * getPendingCarts runs it again on each subscription, so the result always reflects the
     * current table contents.
     */
    private final RxQuery<CartEntity> localCartsQuery;

    /**
     * objectStore and bus are not declared here, so they come from the superclass through the two
     * arguments passed to super. Both must be set before the query below is built.
     */
    public CartDataStoreImpl(ObjectStore app, EventBus view,
                             app.cart.datastore.CartRepository remoteStore, QrCodeRepository qrCodeSource) {
        super(app, view);
        this.remoteStore = remoteStore;
        this.qrCodeSource = qrCodeSource;
        this.localCartsQuery =
                objectStore.queryFor(CartEntity.class)
                        .where(DBCartDao.Properties.enabled.eq(true))
                        .orderAsc(DBCartDao.Properties.tableNumber).rx();
    }

    /**
     * Indexes the carts by clientId, then raises each matching cart's printingCount to a job's
     * count when the job's count is larger. Only carts that were raised are written back. For
     * example, a cart at 1 with jobs of 3 and 2 is raised to 3, and the job with 2 is then
     * ignored. The same list is returned, with the raised carts changed in place.
     */
    @Override
    public List<Cart> applyPrintCounts(List<Cart> carts, List<PrintJobModel> printJobs) {
        Map<String, Cart> updateCarts = new HashMap<>();
        Map<String, Cart> relatedCarts = new HashMap<>();
        if (carts != null) {
            for (final Cart cart : carts) {
                relatedCarts.put(cart.clientId, cart);
            }
        }
        if (printJobs != null) {
            for (final PrintJobModel job : printJobs) {
                // Jobs whose objectCid matches no given cart are skipped. With duplicate clientIds
                // in carts, the later cart takes the map slot.
                final Cart related = relatedCarts.get(job.objectCid);
                if (related != null) {
                    if (related.printingCount < job.printingCount) {
                        related.printingCount = job.printingCount;
                        updateCarts.put(related.clientId, related);
                    }
                }
            }
        }


        // The stored print count lives in the entity's sortRank, as in incrementPrintCount and
        // savePrintCounts. getKey is matched against the clientId keys here and throughout this
        // class.
        List<CartEntity> entites = objectStore.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.clientId.in(updateCarts.keySet()))
                .list();
        // The event is posted only when at least one raised cart still has a row in the database.
        if (!entites.isEmpty()) {
            for (CartEntity entity : entites) {
                entity.setSortRank(updateCarts.get(entity.getKey()).printingCount);
            }
            objectStore.updateAll(entites);
            bus.post(new CartEvent(CartAction.UPDATE_PRINT_COUNT, new ArrayList<>(updateCarts.values()), CartEvent.EventSource.NORMAL));
        }
        return carts;
    }

    /**
     * Adds one to the stored print count held in sortRank. When no row has that clientId, nothing
     * is written and no event is posted.
     */
    @Override
    public void incrementPrintCount(String cartCid) {
        CartEntity entity = objectStore.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.clientId.eq(cartCid)).unique();
        if (entity != null) {
            entity.setSortRank(entity.getSortRank() + 1);
            objectStore.update(entity);
            // The entity's own synced state is passed to the mapper here, whereas getCart and
            // findCart pass false.
            Cart cart = EntityMapper.cartFromDbEntity(entity, entity.isSynced());
            bus.post(new CartEvent(CartAction.UPDATE_PRINT_COUNT, Collections.singletonList(cart),
                    CartEvent.EventSource.NORMAL));
        }
    }

    /**
     * Reads the first cart's current stored state before deleteCarts runs, so CartPair holds the
     * draft as it was before deletion. Only the first emission of deleteCarts is handled; errors
     * are logged and not rethrown.
     */
    @Override
    public void clearCarts(List<Cart> objs) {
        if (objs == null || objs.isEmpty() || objs.get(0) == null) {
            return;
        }
        CartPair cartPair = new CartPair();
        // findCart runs now, at call time, while deleteCarts only does its work once subscribed
        // below. This order makes the draft reflect the database before any removal.
        Cart cart = findCart(objs.get(0).clientId);
        cartPair.setDraftCart(cart);
        deleteCarts(objs).take(1)
                .subscribe(it -> publishCartUpdate(cart, cartPair, it), throwable -> Logger3.error(TAG, throwable));
    }

    /**
     * Counts the carts that are enabled and not yet uploaded.
     */
    @Override
    public Long countUnsyncedCarts() {
        return objectStore.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.dirty.eq(true), DBCartDao.Properties.enabled.eq(true)).count();
    }

    /**
     * Emits one value per subscription. A missing row becomes a null Cart through the map below.
     */
    @Override
    public rx.Observable<Cart> getCart(String cartCid) {
        return objectStore.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.clientId.eq(cartCid))
                .rx().unique()
                .map(new rx.functions.Func1<CartEntity, Cart>() {
                    @Override
                    public Cart call(CartEntity cartEntity) {
                        return (cartEntity != null) ? EntityMapper.cartFromDbEntity(cartEntity, false) : null;
                    }
                });
    }

    /**
     * Reads the carts with these client ids from the database and posts UPDATE with them before
     * passing the list on unchanged.
     */
    @Override
    public rx.Observable<List<Cart>> getCartsByCodes(List<String> codes) {
        return loadDbCarts(codes).map(new rx.functions.Func1<List<Cart>, List<Cart>>() {
            @Override
            public List<Cart> call(List<Cart> carts) {
                bus.post(new CartEvent(CartAction.UPDATE, carts));
                return carts;
            }
        });
    }

    /**
     * Uploads dirty carts, including disabled ones, and emits true when done. With no dirty rows
     * it hides the VisibleHolder and emits true at once. Errors from the upload are not caught
     * here and reach the subscriber.
     */
    @Override
    public Observable<Boolean> hasPendingCarts() {
        return objectStore.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.dirty.eq(true))
                .rx().list()
                .flatMap(new rx.functions.Func1<List<CartEntity>, rx.Observable<Boolean>>() {
                    @Override
                    public rx.Observable<Boolean> call(List<CartEntity> entities) {
                        Logger3.info(TAG, "cart data store: uploadLocalChanges():");
                        if (entities == null || entities.isEmpty()) {
                            bus.post(new VisibleHolder(false));
                            return Observable.just(true);
                        }
                        //remove unchecked carts
                        List<CartEntity> dbCarts = new ArrayList<>();
                        List<String> uncheckedCodes = new ArrayList<>();
                        for (final CartEntity entity : entities) {
                            // A dirty cart is uploaded only if it is checked or already has a
                            // server id. The others are deleted locally with all their children
                            // and are never sent.
                            if (entity.isChecked() || entity.getServerId() > 0) {
                                dbCarts.add(entity);
                            } else {
                                uncheckedCodes.add(entity.getKey());
                            }
                        }
                        if (!uncheckedCodes.isEmpty()) {
                            removeLocalCarts(uncheckedCodes);
                        }

                        Logger3.info(TAG, "cart data store: uploadLocalChanges(), dbcart size:" + dbCarts.size());
                        // At most the first 20 carts go out per call. For example, 25 dirty carts
                        // with 3 unchecked and never uploaded leave 22; 20 are sent and 2 wait for
                        // a later call. subList is a view backed by dbCarts.
                        final List<CartEntity> limitedCarts = dbCarts.size() > 20 ?
                                dbCarts.subList(0, 20) : dbCarts;
                        // The entities are converted with the cartFromEntityReset mapper before
                        // being sent. The map below emits true even when syncCartsWithServer emits
                        // null for an empty response.
                        return syncCartsWithServer(
                                layoutItemToEntity(limitedCarts, false, cartFromEntityReset))
                                .map(new rx.functions.Func1<List<Cart>, Boolean>() {
                                    @Override
                                    public Boolean call(List<Cart> carts) {
                                        bus.post(new VisibleHolder(false));
                                        return true;
                                    }
                                });
                    }
                });
    }

    /**
     * Applies the server's view of carts to local rows that share a clientId; server carts with no
     * local row are ignored. Disabled carts lose their child rows. Enabled carts take the server
     * id and timestamps and are then read back. The UPDATE and UPDATE_FROM_SERVER events follow.
     */
    @Override
    public rx.Observable<List<Cart>> mergeCarts(final List<Cart> actualCarts) {
        return Observable.fromCallable(new Callable<Map<String, Cart>>() {
            @Override
            public Map<String, Cart> call() {
                final Map<String, Cart> actualCartsMap = new HashMap<>();
                // A null or empty input leaves the map empty, so no rows change and loadDbCarts is
                // asked for an empty list.
                if (actualCarts != null) {
                    for (Cart cart : actualCarts) {
                        actualCartsMap.put(cart.clientId, cart);
                    }
                }
                return actualCartsMap;
            }
        }).flatMap(new rx.functions.Func1<Map<String, Cart>, rx.Observable<List<Cart>>>() {
            @Override
            public rx.Observable<List<Cart>> call(Map<String, Cart> actualCartsMap) {
                final List<String> clientCodes = new ArrayList<>();
                if (!actualCartsMap.isEmpty()) {
                    List<CartEntity> localCarts = objectStore.queryFor(CartEntity.class)
                            .where(DBCartDao.Properties.clientId.in(actualCartsMap.keySet())).list();
                    List<String> disabledCartCodes = new ArrayList<>();
                    List<CartEntity> cartsToSave = new ArrayList<>();
                    List<Cart> disabledCarts = new ArrayList<>();

                    if (localCarts != null && !localCarts.isEmpty()) {
                        for (CartEntity createdCart : localCarts) {
                            Cart actualCart = actualCartsMap.get(createdCart.getKey());
                            if (actualCart != null) {
                                // The checked flag can only be cleared here, never set. A checked
                                // cart that the server reports as disabled becomes unchecked, and
                                // an unchecked cart stays unchecked.
                                if (createdCart.isChecked()) {
                                    createdCart.setChecked(actualCart.enabled);
                                }
                                if (!actualCart.enabled) {
                                    disabledCartCodes.add(createdCart.getKey());
                                    disabledCarts.add(actualCart);
                                } else {
                                    createdCart.setServerId(actualCart.serverId);
                                    // The server's clientData is stored in the entity's skuCode
                                    // field and addTime in sortKey, the fields this mapping uses.
                                    createdCart.setSkuCode(actualCart.clientData);
                                    createdCart.setSortKey(actualCart.addTime);
                                    // Version only moves forward. A local version of 50 with a
                                    // server updTime of 40 keeps 50; a server value of 60 replaces
                                    // it.
                                    if (createdCart.getVersion() < actualCart.updTime) {
                                        createdCart.setVersion(actualCart.updTime);
                                    }
                                    // Only enabled carts are collected for the final read-back, so
                                    // disabled carts appear only in the disabled events.
                                    clientCodes.add(createdCart.getKey());
                                }
                                cartsToSave.add(createdCart);
                            }
                        }
                    }
                    // Passing false removes items, prices, discounts, extra fees, member data and
                    // print logs but keeps the cart row itself, which updateAll then saves. The
                    // two events are posted even when disabledCarts is empty.
                    deleteLocalCarts(disabledCartCodes, false);
                    bus.post(new CartEvent(CartAction.UPDATE_FROM_SERVER, disabledCarts, CartEvent.EventSource.NORMAL));
                    bus.post(new CartEvent(CartAction.UPDATE, disabledCarts, CartEvent.EventSource.NORMAL));

                    objectStore.updateAll(cartsToSave);
                }

                return loadDbCarts(clientCodes);
            }
        }).map(new rx.functions.Func1<List<Cart>, List<Cart>>() {
            @Override
            public List<Cart> call(List<Cart> carts) {
                if (carts != null) {
                    bus.post(new CartEvent(CartAction.UPDATE, carts, CartEvent.EventSource.NORMAL));
                    bus.post(new CartEvent(CartAction.UPDATE_FROM_SERVER, carts, CartEvent.EventSource.NORMAL));
                }
                return carts;
            }
        });
    }

    /**
     * Removes the given disabled carts locally, then re-fetches every given cart's details from
     * the server by serverId and runs them through cartPackLoader. The reloaded carts are posted
     * as UPDATE and UPDATE_FROM_SERVER.
     */
    @Override
    public rx.Observable<List<Cart>> deleteCarts(List<Cart> objs) {
        return Observable.fromCallable(new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                List<Long> serverCodes = new ArrayList<>();
                // A null list leaves serverCodes empty, so the chain ends with cartPackLoader
                // receiving null and emitting all enabled local carts.
                if (objs != null) {
                    List<String> disabledCartCodes = new ArrayList<>();
                    List<Cart> disabledCarts = new ArrayList<>();


                    for (Cart cart : objs) {
                        if (!cart.enabled) {
                            disabledCartCodes.add(cart.clientId);
                            disabledCarts.add(cart);
                        }
                        // Server ids of enabled and disabled carts alike are collected, including
                        // a cart whose serverId is 0.
                        serverCodes.add(cart.serverId);
                    }
                    removeLocalCarts(disabledCartCodes);

                    if (!disabledCarts.isEmpty()) {
                        for (Cart disabledCart : disabledCarts) {
                            disabledCart.enabled = false;
                        }
                        bus.post(new CartEvent(CartAction.UPDATE, disabledCarts));
                        bus.post(new CartEvent(CartAction.UPDATE_FROM_SERVER, disabledCarts, CartEvent.EventSource.NORMAL));
                    }
                }
                return serverCodes;
            }
        }).flatMap(new rx.functions.Func1<List<Long>, rx.Observable<CartPackSyncResponse>>() {
            @Override
            public rx.Observable<CartPackSyncResponse> call(List<Long> serverCodes) {
                if (!serverCodes.isEmpty()) {
                    return remoteStore.getCartDetail(serverCodes).map(new rx.functions.Func1<CartPackSyncResponse, CartPackSyncResponse>() {
                        @Override
                        public CartPackSyncResponse call(CartPackSyncResponse packSyncResponse) {
                            if (packSyncResponse != null) {
                                // Clearing needsSync makes cartPackLoader emit only the carts in
                                // this response rather than every pending cart.
                                packSyncResponse.needsSync = false;
                            }
                            return packSyncResponse;
                        }
                    });
                }
                return Observable.just(null);
            }
        }).flatMap(cartPackLoader).map(new rx.functions.Func1<List<Cart>, List<Cart>>() {
            @Override
            public List<Cart> call(List<Cart> carts) {
                if (carts != null) {
                    bus.post(new CartEvent(CartAction.UPDATE, carts, CartEvent.EventSource.NORMAL));
                    bus.post(new CartEvent(CartAction.UPDATE_FROM_SERVER, carts, CartEvent.EventSource.NORMAL));
                }
                return carts;
            }
        });
    }

    /**
     * Raises stored print counts to the highest print-job counts, as applyPrintCounts does but
     * asynchronously. Emits true even when nothing changed.
     */
    @Override
    public rx.Observable<Boolean> savePrintCounts(List<PrintJobModel> printJobs) {
        return Observable.fromCallable(new Callable<Map<String, PrintJobModel>>() {
            @Override
            public Map<String, PrintJobModel> call() throws Exception {
                // Jobs are keyed by objectCid, so when several jobs name one cart the last in the
                // list wins. For example, jobs of 3 then 2 leave 2 in the map, unlike
                // applyPrintCounts, which keeps the higher value.
                if (printJobs == null) return null;
                Map<String, PrintJobModel> jobMaps = new HashMap<>();
                for (final PrintJobModel job : printJobs) {
                    jobMaps.put(job.objectCid, job);
                }
                return jobMaps;
            }
        }).flatMap(new Func1<Map<String, PrintJobModel>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Map<String, PrintJobModel> jobMaps) {
                // A null job list makes no query and simply emits true.
                if (jobMaps == null) {
                    return Observable.just(true);
                }
                return objectStore.queryFor(CartEntity.class)
                        .where(DBCartDao.Properties.clientId.in(jobMaps.keySet()))
                        .rx()
                        .list().map(new Func1<List<CartEntity>, Boolean>() {
                            @Override
                            public Boolean call(List<CartEntity> entities) {
                                List<CartEntity> updatedList = new ArrayList<>();
                                if (entities != null && !entities.isEmpty()) {
                                    for (final CartEntity cart : entities) {
                                        // Every entity was selected by a key of jobMaps, so a job
                                        // is found for each one. The stored count is only raised,
                                        // never lowered.
                                        final PrintJobModel job = jobMaps.get(cart.getKey());
                                        if (cart.getSortRank() < job.printingCount) {
                                            cart.setSortRank(job.printingCount);
                                            updatedList.add(cart);
                                        }
                                    }
                                }
                                if (!updatedList.isEmpty()) {
                                    objectStore.updateAll(updatedList);
                                    // Only carts whose count went up are converted and posted as
                                    // UPDATE_PRINT_COUNT.
                                    List<Cart> carts = EntityMapper.layoutItemToEntity(updatedList, false, EntityMapper.cartFromEntity);
                                    bus.post(new CartEvent(CartAction.UPDATE_PRINT_COUNT, carts, CartEvent.EventSource.NORMAL));
                                }
                                return true;
                            }
                        });
            }
        });
    }

    /**
     * Fetches details for these server ids, passing version 0, and stores them through
     * cartPackLoader. Any error, whether from the network or the write, is logged and replaced by
     * the list of enabled local carts.
     */
    @Override
    public Observable<List<Cart>> getCartsById(List<Long> cartServerId) {
        return remoteStore.getCartDetailWithId(0, cartServerId)
                .flatMap(cartPackLoader).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Cart>>>() {
                    @Override
                    public Observable<? extends List<Cart>> call(Throwable throwable) {
                        Logger3.error(TAG, throwable);
                        return getPendingCarts();
                    }
                });
    }

    /**
     * Looks up the stored cart, then returns its cached QR code URL or fetches one, as
     * getQrCodeUrl decides.
     */
    @Override
    public rx.Observable<String> getCartQrCodeUrl(String cartCid) {
        return getCart(cartCid)
                .flatMap(new rx.functions.Func1<Cart, rx.Observable<String>>() {
                    @Override
                    public rx.Observable<String> call(Cart cart) {
                        return getQrCodeUrl(cartCid, cart);
                    }
                });
    }

    /**
     * Fetches the server's full cart list and runs a full reconcile, which removes local carts the
     * server no longer lists. It emits the pair of listed server ids and client ids. A null
     * response or any error emits null.
     */
    @Override
    public rx.Observable<Pair2<List<Long>, List<String>>> getCartIdPairs() {
        return remoteStore.getCartId()
                .flatMap(new rx.functions.Func1<CartListResponse, rx.Observable<Pair2<List<Long>, List<String>>>>() {
                    @Override
                    public rx.Observable<Pair2<List<Long>, List<String>>> call(CartListResponse cartListResponse) {
                        // A response whose cartList is null makes reconcileCarts remove every
                        // uploaded local cart and return null.
                        return Observable.just((cartListResponse != null) ? reconcileCarts(cartListResponse.cartList, false) : null);
                    }
                })
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<Pair2<List<Long>, List<String>>>>() {
                    @Override
                    public rx.Observable<Pair2<List<Long>, List<String>>> call(Throwable throwable) {
                        Logger3.error(TAG, throwable);
                        return Observable.just(null);
                    }
                });
    }

    /**
     * Writes the cart and, for kept carts, its children, all with the mapper flag true, and emits
     * the same Cart object. The work runs on subscription, and a null value emits null.
     */
    @Override
    public rx.Observable<Cart> saveCart(Cart value) {
        return Observable.just(value).map(new rx.functions.Func1<Cart, Cart>() {
            @Override
            public Cart call(Cart cart) {
                if (cart == null) return null;

                // A disabled cart that never reached the server loses its child rows, but its cart
                // row is still written, and the method returns before items, discounts, extra
                // fees, member and prices are saved.
                if (!cart.enabled && cart.serverId <= 0) {
                    List<String> cartCids = new ArrayList<>();
                    cartCids.add(cart.clientId);
                    deleteLocalCarts(cartCids, false);
                    objectStore.update(EntityMapper.cartToEntity(cart, true));
                    return cart;
                }
                objectStore.update(EntityMapper.cartToEntity(cart, true));
                // subItems hold discounts and cartSets hold extra fees, matching the mappers used
                // for those tables in cartPackLoader.
                objectStore.updateAll(EntityMapper.layoutItemToEntity(cart.cartItems, true, EntityMapper.cartItemToDb));
                objectStore.updateAll(EntityMapper.layoutItemToEntity(cart.subItems, true, EntityMapper.cartDiscountToEntity));
                objectStore.updateAll(EntityMapper.layoutItemToEntity(cart.cartSets, true, EntityMapper.cartSectionToEntity));
                if (cart.member != null) {
                    objectStore.update(EntityMapper.cartMemberToEntity(cart.member, true));
                }

                // Item prices are written last, gathered from the items by saveCartChildren.
                saveCartChildren(cart, true);
                return cart;
            }
        });
    }

    @Override
    public Observable<List<Cart>> getCarts() {
        // Full load: loadCartPacks with isVersion false forces the version to 0, and
        // reconcileCarts removes local carts missing from the server list.
        return loadCartPacks(remoteStore.getCartId(), false);
    }

    @Override
    public Observable<List<Cart>> getCartsSince(long cartVersion) {
        // Delta load from cartVersion: reconcileCarts skips the removal of unlisted carts, and the
        // version is kept for the detail request.
        return loadCartPacks(remoteStore.getCartIdByVersion(cartVersion), true);
    }

    @Override
    public rx.Observable<List<Cart>> updateCarts(List<Cart> carts) {
        // Saves through refreshCarts and posts UPDATE with the carts it reads back.
        return refreshCarts(carts)
                .map(new rx.functions.Func1<List<Cart>, List<Cart>>() {
                    @Override
                    public List<Cart> call(List<Cart> carts) {
                        bus.post(new CartEvent(CartAction.UPDATE, carts));
                        return carts;
                    }
                });
    }

    /**
     * Writes a server response into the local tables and emits carts. It is shared by deleteCarts,
     * getCartsById and loadCartPacks. For each pack, child rows are tagged with the cart's
     * clientId and upserted with syncAll. Rows that the server no longer returns are deleted only
     * when they are not dirty, so unsent local edits survive a reload. The cart row itself is
     * written last in each pack.
     */
    private final rx.functions.Func1<CartPackSyncResponse, rx.Observable<List<Cart>>> cartPackLoader =
            new rx.functions.Func1<CartPackSyncResponse, rx.Observable<List<Cart>>>() {
                @Override
                public rx.Observable<List<Cart>> call(CartPackSyncResponse cartPackSyncResponse) {
                    final List<String> cids = new ArrayList<>();
                    // A null response or pack list writes nothing and emits all enabled local
                    // carts.
                    if (cartPackSyncResponse == null || cartPackSyncResponse.cartPacks == null) {
                        return getPendingCarts();
                    }

                    //save carts version
                    if (cartPackSyncResponse.localVersion > 0) {
                        saveAmountRecord(DataVersionKeys.cartVersionKey, cartPackSyncResponse.localVersion);
                    }

                    Logger3.debugWithArgs(TAG, "load cart pack: %d", cartPackSyncResponse.cartPacks.size());
                    for (CartDetail pack : cartPackSyncResponse.cartPacks) {
                        List<Cart> dbCarts = new ArrayList<>();
                        String cartOrderCid = "";
                        // pack.cart supplies the id that tags every child row below and is
                        // collected in cids for the read-back at the end.
                        if (pack.cart != null) {
                            pack.cart.tableOrders = pack.tables;
                            dbCarts.add(pack.cart);
                            cartOrderCid = pack.cart.clientId;
                            cids.add(pack.cart.clientId);
                        }
                        if (pack.items != null) {
                            Set<String> cartItemKeys = new HashSet<>();
                            List<CartItem> cartItems = new ArrayList<>();
                            List<CartItemPrice> cartItemPrices = new ArrayList<>();

                            for (CartItem item : pack.items) {
                                cartItemKeys.add(item.clientId);
                                item.cartId = cartOrderCid;
                                cartItems.add(item);
                                if (item.cartItemPrice != null) {
                                    // Each price is linked to its item's clientId before both are
                                    // synced, prices first.
                                    item.cartItemPrice.cartItemId = item.clientId;
                                    cartItemPrices.add(item.cartItemPrice);
                                }
                            }

                            syncAll(objectStore, cartItemPrices, PaymentRecord.class,
                                    DBCartItemPriceDao.Properties.clientId, EntityMapper.cartItemPriceToEntity);
                            syncAll(objectStore, cartItems, com.ixtefen.android.ocha.framework.db.model.CartItem.class,
                                    DBCartItemDao.Properties.clientId, EntityMapper.cartItemToDb);

                            // drop synced items of this cart that the server no longer returns
                            objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                                    .where(DBCartItemDao.Properties.cartId.eq(cartOrderCid),
                                            DBCartItemDao.Properties.clientId.notIn(cartItemKeys),
                                            DBCartItemDao.Properties.dirty.eq(false))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                        } else {
                            // A pack with no item list deletes all non-dirty items of the cart.
                            // Null discount or extra-fee lists, by contrast, leave those tables
                            // untouched.
                            objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                                    .where(DBCartItemDao.Properties.cartId.eq(cartOrderCid),
                                            DBCartItemDao.Properties.dirty.eq(false))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                        }

                        if (pack.discounts != null) {
                            List<CartDiscount> discounts = new ArrayList<>();
                            Set<String> cartDiscountKeys = new HashSet<>();
                            for (CartDiscount discount : pack.discounts) {
                                cartDiscountKeys.add(discount.clientId);
                                discount.cartId = cartOrderCid;
                                discounts.add(discount);
                            }
                            syncAll(objectStore, discounts, SyncableRecord.class,
                                    DBCartDiscountDao.Properties.clientId, EntityMapper.cartDiscountToEntity);
                            objectStore.queryFor(SyncableRecord.class)
                                    .where(DBCartDiscountDao.Properties.cartId.eq(cartOrderCid),
                                            DBCartDiscountDao.Properties.clientId.notIn(cartDiscountKeys),
                                            DBCartDiscountDao.Properties.dirty.eq(false))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                        }

                        if (pack.extraFees != null) {
                            List<CartExtraFee> extraFees = new ArrayList<>();
                            Set<String> cartExtraFeeKeys = new HashSet<>();
                            for (CartExtraFee fee : pack.extraFees) {
                                cartExtraFeeKeys.add(fee.clientId);
                                fee.cartCid = cartOrderCid;
                                extraFees.add(fee);
                            }
                            syncAll(objectStore, extraFees, SyncRecord.class,
                                    DBCartExtraFeeDao.Properties.clientId, EntityMapper.cartSectionToEntity);
                            objectStore.queryFor(SyncRecord.class)
                                    .where(DBCartExtraFeeDao.Properties.cartId.eq(cartOrderCid),
                                            DBCartExtraFeeDao.Properties.clientId.notIn(cartExtraFeeKeys),
                                            DBCartExtraFeeDao.Properties.dirty.eq(false))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                        if (pack.tables != null) {
                            for (TableRecord tableRecord : pack.tables) {
                                // Table records are only tagged with the cart id here; they reach
                                // storage as the cart's tableOrders, set above.
                                tableRecord.sessionKey = cartOrderCid;
                            }
                        }

                        if (pack.member != null) {
                            String cartCid = cartOrderCid;
                            pack.member.setCartCid(cartCid);
                            pack.cart.member = pack.member;

                            // Any other member row of this cart is deleted first, so at most one
                            // non-matching row is left behind by this step.
                            objectStore.queryFor(CashLedgerRecord.class)
                                    .where(DBCartMemberDataDao.Properties.cartCid.eq(pack.cart.clientId),
                                            DBCartMemberDataDao.Properties.clientId.notEq(pack.member.clientId))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();

                            CashLedgerRecord memberData = objectStore.queryFor(CashLedgerRecord.class)
                                    .where(DBCartMemberDataDao.Properties.clientId.eq(pack.member.clientId)).unique();

                            CashLedgerRecord newData = EntityMapper.cartMemberToEntity(pack.member, false);

                            if (memberData != null) {
                                // An existing member row takes the new values and is marked not
                                // voided, so a row voided earlier becomes active again.
                                memberData.merge(newData);
                                memberData.setVoided(false);
                            } else {
                                memberData = newData;
                            }
                            objectStore.update(memberData);
                        }

                        syncAll(objectStore, dbCarts, CartEntity.class, DBCartDao.Properties.clientId, EntityMapper.cartToEntity);
                    }

                    // needsSync chooses the result: all enabled local carts when set, or only the
                    // carts in this response when clear.
                    return cartPackSyncResponse.needsSync ? getPendingCarts() : loadDbCarts(cids);
                }
            };

    /**
     * Compares the server's cart list with local rows and returns the server ids to fetch and
     * their client ids. Carts with serverId 0, never uploaded, are not touched.
     */
    private Pair2<List<Long>, List<String>> reconcileCarts(List<Cart> serverCarts, boolean delta) {
        // A null list means the server listed nothing, so every uploaded local cart is removed
        // with its children and reported disabled, and null is returned.
        if (serverCarts == null) {
            List<CartEntity> createdCarts = objectStore.queryFor(CartEntity.class).where(DBCartDao.Properties.serverId.notEq(0L)).list();
            if (createdCarts != null) {
                List<String> cartKeys = new ArrayList<>();
                List<Cart> disabledCarts = new ArrayList<>();
                for (CartEntity cart : createdCarts) {
                    cartKeys.add(cart.getKey());
                    disabledCarts.add(EntityMapper.cartFromDbEntity(cart, false));
                }
                removeLocalCarts(cartKeys);
                if (!disabledCarts.isEmpty()) {
                    for (Cart disabledCart : disabledCarts) {
                        disabledCart.enabled = false;
                    }
                    bus.post(new CartEvent(CartAction.UPDATE, disabledCarts));
                }
            }

            return null;
        }

        // Keyed by serverId; if two server carts share an id, the later one wins.
        Map<Long, Cart> cartsMap = new HashMap<>(serverCarts.size());
        for (Cart cart : serverCarts) {
            cartsMap.put(cart.serverId, cart);
        }

        // Full reconcile only. For example, with server ids 10 and 11 listed and local carts 10,
        // 11 and 12, cart 12 is removed. In delta mode it stays.
        if (!delta) {
            // uploaded carts that the server no longer lists
            List<CartEntity> czyCarts = objectStore.queryFor(CartEntity.class)
                    .where(DBCartDao.Properties.serverId.notIn(cartsMap.keySet()),
                            DBCartDao.Properties.serverId.notEq(0L))
                    .list();

            if (czyCarts != null && !czyCarts.isEmpty()) {
                List<String> cartKyes = new ArrayList<>();
                for (CartEntity czyCart : czyCarts) {
                    cartKyes.add(czyCart.getKey());
                }
                removeLocalCarts(cartKyes);
            }
        }


        // The pair keeps disabled carts too, so their details are still requested. The id order
        // follows HashMap key order, not the server list. In the example above, 11 if disabled is
        // removed locally yet remains in the pair.
        List<Long> serverKeys = new ArrayList<>(cartsMap.keySet());
        List<String> disabledCartCodes = new ArrayList<>();
        List<Cart> disabledCarts = new ArrayList<>();
        for (Long serverKey : serverKeys) {
            Cart cart = cartsMap.get(serverKey);
            if (!cart.enabled) {
                disabledCartCodes.add(cart.clientId);
                disabledCarts.add(cart);
            }
        }
        removeLocalCarts(disabledCartCodes);
        if (!disabledCarts.isEmpty()) {
            for (Cart disabledCart : disabledCarts) {
                disabledCart.enabled = false;
            }
            bus.post(new CartEvent(CartAction.UPDATE, disabledCarts));
        }

        List<String> cartKeys = new ArrayList<>();
        for (Long serverKey : serverKeys) {
            Cart cart = cartsMap.get(serverKey);
            if (cart != null) {
                cartKeys.add(cart.clientId);
            }
        }
        return new Pair2<>(serverKeys, cartKeys);
    }

    /**
     * Returns the first row with this clientId converted to a Cart, or null when none exists.
     */
    @Nullable
    private Cart findCart(String cartCid) {
        final List<CartEntity> dbCarts = objectStore.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.clientId.eq(cartCid)).list();
        if (dbCarts != null && !dbCarts.isEmpty()) {
            return EntityMapper.cartFromDbEntity(dbCarts.get(0), false);
        }
        return null;
    }

    /**
     * Collects the price of each item that has one and writes them all with the given flag. With
     * no items or no prices, an empty list is passed to updateAll.
     */
    private void saveCartChildren(final Cart cart, boolean dirty) {
        List<CartItemPrice> itemPrices = new ArrayList<>();
        if (cart.cartItems != null && !cart.cartItems.isEmpty()) {
            for (CartItem item : cart.cartItems) {
                if (item.cartItemPrice != null) {
                    itemPrices.add(item.cartItemPrice);
                }
            }
        }
        objectStore.updateAll(EntityMapper.layoutItemToEntity(itemPrices, dirty, EntityMapper.cartItemPriceToEntity));
    }

    /**
     * Posts the draft/saved pair only for a cart created on this device. An empty or null result,
     * or a draft cart that was not found, posts nothing.
     */
    private void publishCartUpdate(final Cart cart, final CartPair pair, final List<Cart> savedCarts) {
        if (savedCarts == null || savedCarts.isEmpty()) {
            return;
        }
        if (cart != null && cart.isLocalDevice()) {
            pair.setSavedCart(savedCarts.get(0));
            bus.post(new CartStateHolder(pair));
        }
    }

    @Override
    public rx.Observable<List<Cart>> getAll() {
        // concat subscribes to the server load only after the local list completes, so callers see
        // stored carts first and then the reloaded ones.
        return Observable.concat(getPendingCarts(), getCarts());
    }

    @Override
    public rx.Observable<List<Cart>> saveAll(List<Cart> list) {
        return updateCarts(list);
    }

    @Override
    public rx.Observable<Cart> getById(String key) {
        return getCart(key);
    }

    @Override
    public rx.Observable<List<Cart>> getActiveCarts() {
        // observeCartReloads emits null first, so the local list is shown as soon as it loads.
        // After a RELOAD event, its carts replace that list, because a non-null reload list always
        // takes precedence.
        return Observable.combineLatest(getPendingCarts(), observeCartReloads(), new rx.functions.Func2<List<Cart>, List<Cart>, List<Cart>>() {
            @Override
            public List<Cart> call(List<Cart> localCarts, List<Cart> changedCarts) {
                Logger3.debug(TAG, "loadFromDBAndNotify");
                if (changedCarts != null) {
                    for (Cart localCart : changedCarts) {
                        Logger3.debug(TAG, " changed carts " + localCart.clientId);
                    }
                    return changedCarts;
                }
                if (localCarts != null) {
                    for (Cart localCart : localCarts) {
                        Logger3.debug(TAG, " localCarts carts " + localCart.clientId);
                    }
                }
                return localCarts;
            }
        });
    }

    @Override
    public rx.Observable<List<Cart>> getPendingCarts() {
        // Each subscription re-runs the shared query of enabled carts ordered by table number and
        // converts the rows with cartFromEntity.
        return localCartsQuery.list().map(new rx.functions.Func1<List<CartEntity>, List<Cart>>() {
            @Override
            public List<Cart> call(List<CartEntity> dbCarts) {
                Logger3.debug(TAG, "loadFromDB");
                for (CartEntity dbCart : dbCarts) {
                    Logger3.debug(TAG, "dbcart " + dbCart.getKey());
                }
                return layoutItemToEntity(dbCarts, false, EntityMapper.cartFromEntity);

            }
        });
    }

    /**
     * Turns a server id list into stored carts. It reconciles local rows, fetches details in one
     * request or in pages, writes them through cartPackLoader, and posts RELOAD with all enabled
     * local carts. Any error falls back to the local list.
     */
    private rx.Observable<List<Cart>> loadCartPacks(
            final Observable<CartListResponse> ids, final boolean isVersion) {

        return ids
                .flatMap(new rx.functions.Func1<CartListResponse, rx.Observable<CartPackSyncResponse>>() {
                    @Override
                    public rx.Observable<CartPackSyncResponse> call(CartListResponse cartListResponse) {

                        // For a full load the version is zeroed, so details are requested without
                        // a version and a paged load records localVersion 0, which cartPackLoader
                        // does not save.
                        if (!isVersion && cartListResponse != null) {
                            cartListResponse.cartVersion = 0;
                        }
                        if (cartListResponse != null) {
                            Pair2<List<Long>, List<String>> idPair = reconcileCarts
                                    (cartListResponse.cartList, isVersion);
                            if (idPair != null && idPair.first != null && !idPair.first.isEmpty()) {
                                // Up to 30 ids go in one request that carries the version. Larger
                                // sets switch to unversioned pages of 20.
                                if (idPair.first.size() <= 30) {
                                    return remoteStore.getCartDetailWithId(cartListResponse.cartVersion,
                                            idPair.first);
                                }

                                // larger sets are fetched in pages of 20
                                int page = idPair.first.size() / 20;
                                if (idPair.first.size() % 20 != 0) {
                                    page += 1;
                                }

                                final List<Observable<CartPackSyncResponse>> observables = new ArrayList<>();

                                for (int i = 0; i < page; i++) {
                                    int start = i * 20;
                                    int end = start + 20;
                                    if (end > idPair.first.size()) {
                                        end = idPair.first.size();
                                    }

                                    final List<Long> serverCodes = idPair.first.subList(start, end);
                                    // A failed page is retried once; if the retry also fails, the
                                    // page yields null so that zip still completes.
                                    observables.add(remoteStore.getCartDetail(serverCodes)
                                            .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<CartPackSyncResponse>>() {
                                                @Override
                                                public rx.Observable<CartPackSyncResponse> call(Throwable throwable) {
                                                    return remoteStore.getCartDetail(serverCodes);
                                                }
                                            }).onErrorReturn(new rx.functions.Func1<Throwable, CartPackSyncResponse>() {
                                                @Override
                                                public CartPackSyncResponse call(Throwable throwable) {
                                                    return null;
                                                }
                                            })
                                    );
                                }

                                return Observable.zip(observables, new rx.functions.FuncN<CartPackSyncResponse>() {

                                    @Override
                                    public CartPackSyncResponse call(Object... args) {
                                        if (args != null && args.length >= 1) {
                                            CartPackSyncResponse result = null;
                                            for (Object arg : args) {
                                                // A null, failed or empty page zeroes cartVersion,
                                                // so a partial load never records a version.
                                                if (arg == null || !(arg instanceof CartPackSyncResponse)) {
                                                    cartListResponse.cartVersion = 0;
                                                    continue;
                                                }

                                                CartPackSyncResponse response = (CartPackSyncResponse) arg;
                                                if (response.cartPacks == null || response.cartPacks.size() < 1) {
                                                    cartListResponse.cartVersion = 0;
                                                    continue;
                                                }

                                                // Packs of later pages are appended to the first
                                                // usable response, which becomes the combined
                                                // result.
                                                if (result == null) {
                                                    result = response;
                                                } else {
                                                    result.cartPacks.addAll(response.cartPacks);
                                                }
                                            }

                                            // The version is recorded only when the combined pack
                                            // count equals the requested id count. For example, 45
                                            // packs for 45 ids record it, 40 do not, and the first
                                            // page's own localVersion is then kept.
                                            if (result != null && result.cartPacks != null && result.cartPacks.size() == idPair.first.size()) {
                                                result.localVersion = cartListResponse.cartVersion;
                                            }

                                            return result;
                                        }
                                        cartListResponse.cartVersion = 0;
                                        return null;
                                    }

                                });
                            }
                        }
                        return Observable.just(null);
                    }
                })
                .map(new rx.functions.Func1<CartPackSyncResponse, CartPackSyncResponse>() {
                    @Override
                    public CartPackSyncResponse call(CartPackSyncResponse cartPackSyncResponse) {
                        if (cartPackSyncResponse != null) {
                            // Setting needsSync makes cartPackLoader emit every enabled local
                            // cart, not only the fetched ones, before RELOAD is posted.
                            cartPackSyncResponse.needsSync = true;
                        }
                        return cartPackSyncResponse;
                    }
                })
                .flatMap(cartPackLoader)
                .map(new rx.functions.Func1<List<Cart>, List<Cart>>() {
                    @Override
                    public List<Cart> call(List<Cart> carts) {
                        if (carts != null) {
                            bus.post(new CartEvent(CartAction.RELOAD, carts, CartEvent.EventSource.NORMAL));
                        }
                        return carts;
                    }
                }).onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends List<Cart>>>() {
                    @Override
                    public rx.Observable<? extends List<Cart>> call(Throwable throwable) {
                        Logger3.error(TAG, throwable);
                        return getPendingCarts();
                    }
                });
    }

    /**
     * Writes the carts, each cart's items, discounts, extra fees, member and item prices with the
     * mapper flag true, then reads the same carts back by clientId.
     */
    @Override
    public rx.Observable<List<Cart>> refreshCarts(List<Cart> carts) {
        return Observable.just(carts).flatMap(new rx.functions.Func1<List<Cart>, rx.Observable<List<Cart>>>() {
            @Override
            public rx.Observable<List<Cart>> call(List<Cart> carts) {
                final List<String> clietCodes = new ArrayList<>();
                objectStore.updateAll(layoutItemToEntity(carts, true, cartToEntity));

                for (Cart cart : carts) {
                    clietCodes.add(cart.clientId);
                    objectStore.updateAll(layoutItemToEntity(cart.cartItems, true, cartItemToDb));
                    objectStore.updateAll(layoutItemToEntity(cart.subItems, true, cartDiscountToEntity));
                    objectStore.updateAll(layoutItemToEntity(cart.cartSets, true, cartSectionToEntity));


                    if (cart.member != null) {
                        objectStore.update(EntityMapper.cartMemberToEntity(cart.member, true));
                    }

                    saveCartChildren(cart, true);
                }
                return loadDbCarts(clietCodes);
            }
        });
    }

    /**
     * Reads carts by client id on subscription; SqlLikeQueries splits the id list into batches for
     * the query.
     */
    public rx.Observable<List<Cart>> loadDbCarts(final List<String> clientCodes) {
        return Observable.fromCallable(new Callable<List<Cart>>() {
            @Override
            public List<Cart> call() throws Exception {
                return SqlLikeQueries.queryInBatches(objectStore, clientCodes, CartEntity.class, DBCartDao.Properties.clientId, EntityMapper.cartFromEntity);
            }
        });
    }

    /**
     * Removes the carts' child rows and the cart rows themselves.
     */
    private void removeLocalCarts(Collection<String> cartCids) {
        deleteLocalCarts(cartCids, true);
    }

    /**
     * Deletes, for each cart id, the items, discounts, member data, extra fees and print logs, and
     * the cart row only when deleteCart is true. A null collection does nothing.
     */
    private void deleteLocalCarts(Collection<String> cartCids, boolean deleteCart) {
        if (cartCids == null) {
            return;
        }
        List<String> printLogs = new ArrayList<>();
        for (final String cid : cartCids) {

            final List<com.ixtefen.android.ocha.framework.db.model.CartItem> cartItems = objectStore.queryFor(
                    com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                    .where(DBCartItemDao.Properties.cartId.eq(cid)).list();
            // Price keys must be read before the items are deleted, because they are reached only
            // through each item's price.
            if (cartItems != null) {
                for (com.ixtefen.android.ocha.framework.db.model.CartItem item : cartItems) {
                    if (item.getPrice() != null) {
                        printLogs.add(item.getPrice().getKey());
                    }
                }
            }

            objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                    .where(DBCartItemDao.Properties.cartId.eq(cid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            objectStore.queryFor(SyncableRecord.class)
                    .where(DBCartDiscountDao.Properties.cartId.eq(cid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            objectStore.queryFor(CashLedgerRecord.class)
                    .where(DBCartMemberDataDao.Properties.cartCid.eq(cid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            objectStore.queryFor(SyncRecord.class)
                    .where(DBCartExtraFeeDao.Properties.cartId.eq(cid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            if (deleteCart) {
                objectStore.queryFor(CartEntity.class)
                        .where(DBCartDao.Properties.clientId.eq(cid))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }

            objectStore.queryFor(Catalog.class)
                    .where(DBPrintLogDao.Properties.objectCid.eq(cid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        // Price keys of the deleted items are collected across all carts and deleted by key in one
        // bulk call on the price table.
        objectStore.removeAllOf(PaymentRecord.class, printLogs);
    }

    /**
     * A cached URL on the cart is emitted directly. Otherwise the code is fetched by clientId and
     * attached; a missing cart still gets a fetch.
     */
    private Observable getQrCodeUrl(final String clientId, final Cart cart) {
        if (cart == null || TextUtils.isEmpty(cart.qrCodeUrl)) {
            return qrCodeSource.fetchQrCode(clientId)
                    .flatMap(new rx.functions.Func1<QrCodeResponse, rx.Observable<String>>() {
                        @Override
                        public rx.Observable<String> call(QrCodeResponse qrCodeResponse) {
                            return attachQrCode(cart, qrCodeResponse);
                        }
                    });
        }

        return Observable.just(cart.qrCodeUrl);
    }

    /**
     * Returns the URL from the response, so the value emitted after the save is the newly fetched
     * URL.
     */
    @Nullable
    private static String extractQrCodeUrl(QrCodeResponse qrCodeResponse, List<Cart> carts) {
        return qrCodeResponse.qrCodeUrl;
    }

    /**
     * Stores the URL on the cart and saves it through updateCarts, which posts UPDATE, before
     * emitting it. With no local cart the URL is emitted without saving.
     */
    private Observable attachQrCode(final Cart cart, final QrCodeResponse qrCodeResponse) {
        if (cart != null) {
            cart.qrCodeUrl = qrCodeResponse.qrCodeUrl;
            return updateCarts(Collections.singletonList(cart)).map((carts) -> extractQrCodeUrl(qrCodeResponse, carts));
        }

        return Observable.just(qrCodeResponse.qrCodeUrl);
    }

    /**
     * Sends the carts and folds the response back into storage. A null response or pack list emits
     * null without changing anything.
     */
    private Observable<List<Cart>> syncCartsWithServer(final List<Cart> payload) {
        return remoteStore.createOrUpdateCart(payload)
                .flatMap(new rx.functions.Func1<CartPackSyncResponse, rx.Observable<List<Cart>>>() {
                    @Override
                    public Observable<List<Cart>> call(final CartPackSyncResponse response) {
                        if (response == null || response.cartPacks == null) {
                            return Observable.just(null);
                        }
                        // markDisabledCarts checks the database as it stands when the response
                        // arrives, so carts deleted or disabled locally in the meantime are
                        // handled as disabled in the merge.
                        markDisabledCarts(payload);
                        return Observable.just(mergeServerCarts(payload, response.cartPacks));
                    }
                });
    }

    /**
     * Returns the enabled payload carts that the server sent back, in the order of cartPacks,
     * after merging server values into them and writing them with the flag false. Disabled payload
     * carts are removed locally first, and local carts that the server skipped are left out of the
     * result.
     */
    private List<Cart> mergeServerCarts(final List<Cart> originCarts, final List<CartDetail> cartPacks) {
        final Map<String, Cart> createdCarts = new HashMap<>();
        final List<String> disabledCartCodes = new ArrayList<>();
        final Map<String, Cart> disabledCarts = new HashMap<>();

        for (Cart cart : originCarts) {
            if (cart.enabled) {
                createdCarts.put(cart.clientId, cart);
            } else {
                disabledCartCodes.add(cart.clientId);
                disabledCarts.put(cart.clientId, cart);
            }
        }

        removeLocalCarts(disabledCartCodes);

        final List<Cart> mergedCarts = new ArrayList<>();

        for (final CartDetail cartDetail : cartPacks) {
            // Server packs with no cart or a disabled cart are skipped entirely.
            if (cartDetail.cart == null || !cartDetail.cart.enabled) {
                continue;
            }

            final Cart serverCart = cartDetail.cart;
            final Cart disabledCart = disabledCarts.get(serverCart.clientId);
            // A cart disabled locally still takes the server's discounts and is written again as
            // disabled with the flag true.
            if (disabledCart != null) {
                disabledCart.mergeDiscounts(serverCart);
                disabledCart.enabled = false;
                objectStore.update(EntityMapper.cartToEntity(disabledCart, true));
                continue;
            }

            final Cart cart = createdCarts.get(serverCart.clientId);
            if (cart == null) {
                continue;
            }

            cart.mergeDiscounts(serverCart);
            if (cart.tableOrders != null && cartDetail.tables != null) {
                cart.mergeTableOrders(cartDetail.tables);
            }
            cart.comments = null;
            objectStore.update(EntityMapper.cartToEntity(cart, false));

            if (cartDetail.items != null && !cartDetail.items.isEmpty()) {
                Map<String, CartItem> itemsMap = new HashMap<>();
                for (CartItem serverItem : cartDetail.items) {
                    itemsMap.put(serverItem.clientId, serverItem);
                }
                // Items are matched by clientId. Local items absent from the server response keep
                // their own values, and server items absent locally are not added.
                for (CartItem orderItem : cart.cartItems) {
                    CartItem serverItem = itemsMap.get(orderItem.clientId);
                    if (serverItem != null) {
                        orderItem.mergeFrom(serverItem);
                    }

                    if (serverItem != null && serverItem.cartItemPrice != null) {
                        // The price is taken from the local price table by the server price's
                        // clientId. When no row is found, the item keeps the price it has after
                        // mergeFrom.
                        CartItemPrice itemPrice = findCartItemPrice(serverItem.cartItemPrice.clientId);
                        if (itemPrice != null) {
                            orderItem.cartItemPrice = itemPrice;
                        }
                    }
                }

                objectStore.updateAll(EntityMapper.layoutItemToEntity(cart.cartItems, false, EntityMapper.cartItemToDb));
                saveCartChildren(cart, false);
            }

            if (cartDetail.discounts != null && !cartDetail.discounts.isEmpty()) {
                Map<String, CartDiscount> itemsMap = new HashMap<>();
                for (CartDiscount serverItem : cartDetail.discounts) {
                    itemsMap.put(serverItem.clientId, serverItem);
                }
                for (CartDiscount orderItem : cart.subItems) {
                    CartDiscount serverItem = itemsMap.get(orderItem.clientId);
                    if (serverItem != null) {
                        orderItem.mergeFrom(serverItem);
                    }
                }

                objectStore.updateAll(EntityMapper.layoutItemToEntity(cart.subItems, false, EntityMapper.cartDiscountToEntity));
            }

            if (cartDetail.extraFees != null && !cartDetail.extraFees.isEmpty()) {
                Map<String, CartExtraFee> itemsMap = new HashMap<>();
                for (CartExtraFee extraFee : cartDetail.extraFees) {
                    itemsMap.put(extraFee.clientId, extraFee);
                }
                for (CartExtraFee orderExtra : cart.cartSets) {
                    CartExtraFee serverItem = itemsMap.get(orderExtra.clientId);
                    if (serverItem != null) {
                        orderExtra.mergeFrom(serverItem);
                    }
                }

                objectStore.updateAll(EntityMapper.layoutItemToEntity(cart.cartSets, false, EntityMapper.cartSectionToEntity));
            }

            // Member data is merged only when both the local cart and the server pack carry a
            // member.
            if (cart.member != null && cartDetail.member != null) {
                cart.mergeMemberData(cartDetail.member);
                objectStore.update(EntityMapper.cartMemberToEntity(cart.member, false));
            }


            mergedCarts.add(cart);
        }

        return mergedCarts;
    }

    /**
     * Marks a payload cart disabled when the database lacks it or holds it disabled. For example,
     * with payload A and B, where A is stored enabled and B is absent, B ends with enabled false.
     * A null or empty list is ignored.
     */
    private void markDisabledCarts(List<Cart> carts) {
        if (carts == null || carts.isEmpty()) {
            return;
        }
        List<String> cartCids = new ArrayList<>();
        for (Cart cart : carts) {
            cartCids.add(cart.clientId);
        }
        List<Cart> dbCarts = loadCartsByIds(cartCids);
        Map<String, Cart> dbCartsMap = new HashMap<>();
        if (dbCarts != null) {
            for (Cart dbCart : dbCarts) {
                dbCartsMap.put(dbCart.clientId, dbCart);
            }
        }
        // carts missing from the database or disabled there are disabled too
        for (Cart cart : carts) {
            if (dbCartsMap.containsKey(cart.clientId) && dbCartsMap.get(cart.clientId).enabled) {
                continue;
            }
            cart.enabled = false;
        }
    }

    /**
     * Returns the first stored price with this clientId converted back to a CartItemPrice, or
     * null.
     */
    @Nullable
    private CartItemPrice findCartItemPrice(String clientId) {
        final List<PaymentRecord> printLogList = objectStore.queryFor(PaymentRecord.class)
                .where(DBCartItemPriceDao.Properties.clientId.eq(clientId)).list();
        if (printLogList != null && printLogList.size() > 0) {
            return EntityMapper.cartItemPriceFromEntity(printLogList.get(0));
        }
        return null;
    }

    /**
     * Converts rows with the cartHeaderFromEntity mapper and returns an empty list when the query
     * gives null.
     */
    private List<Cart> loadCartsByIds(List<String> keys) {
        List<Cart> carts;

        final List<CartEntity> dbCarts = objectStore.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.clientId.in(keys))
                .list();

        if (dbCarts != null) {
            carts = layoutItemToEntity(dbCarts, false, EntityMapper.cartHeaderFromEntity);
        } else {
            carts = new ArrayList<>();
        }
        return carts;
    }

    /**
     * Emits null right away so that combineLatest in getActiveCarts can emit before any reload. It
     * then forwards the carts of each RELOAD CartEvent. Other actions, errors and completion from
     * the bus are ignored, and the bus subscription is dropped when the subscriber cancels.
     */
    private rx.Observable<List<Cart>> observeCartReloads() {
        return Observable.create(new rx.functions.Action1<Emitter<List<Cart>>>() {
            @Override
            public void call(final Emitter<List<Cart>> emitter) {
                emitter.onNext(null);
                final Subscription subscription = bus.subscribe(CartEvent.class, new Subscriber<CartEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CartEvent event) {
                        switch (event.action) {
                            case RELOAD:
                                emitter.onNext(event.value);
                                break;
                        }
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(CartEvent.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Drops disabled carts that were never uploaded, locally and from the upload, then syncs the
     * rest. It emits true on success and false on failure, showing the VisibleHolder when there
     * was anything to send.
     */
    @Override
    public rx.Observable<Boolean> validateCarts(List<Cart> ids) {
        return Observable.fromCallable(new Callable<List<Cart>>() {
            @Override
            public List<Cart> call() throws Exception {
                List<Cart> carts = new ArrayList<>();
                List<String> removedCartIds = new ArrayList<>();
                for (final Cart cart : ids) {
                    if (!cart.enabled && cart.serverId <= 0) {
                        removedCartIds.add(cart.clientId);
                    } else {
                        carts.add(cart);
                    }
                }
                if (!removedCartIds.isEmpty()) {
                    removeLocalCarts(removedCartIds);
                }
                return carts;
            }
        }).flatMap(new rx.functions.Func1<List<Cart>, rx.Observable<Boolean>>() {
            @Override
            public rx.Observable<Boolean> call(List<Cart> carts) {
                // An empty remaining list is still passed to syncCartsWithServer. Only errors from
                // that call are turned into false; errors from the local removal reach the
                // subscriber.
                return syncCartsWithServer(carts)
                        .map(new rx.functions.Func1<List<Cart>, Boolean>() {
                            @Override
                            public Boolean call(List<Cart> carts) {
                                return true;
                            }
                        })
                        .onErrorReturn(new rx.functions.Func1<Throwable, Boolean>() {
                            @Override
                            public Boolean call(Throwable throwable) {
                                Logger3.error(TAG, throwable);
                                if (carts != null && carts.size() > 0) {
                                    bus.post(new VisibleHolder(true));
                                }
                                return false;
                            }
                        });
            }
        });
    }
}
