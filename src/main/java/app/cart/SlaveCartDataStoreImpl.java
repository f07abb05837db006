/*
 * Cart store for a device that sends cart changes to a host through PosRepository and copies the
 * host's replies into the local database. Writes go out through refreshCarts or updateCarts and
 * come back as packs. keepPacks turns the packs into carts and keepCart stores them. Host pushes
 * arrive through the show methods. Reads such as getCart and getActiveCarts use only local rows.
 * Every local delete goes through deleteLocalCarts, so child rows go with the cart.
 */
package app.cart;

import android.text.TextUtils;

import app.cart.datastore.QrCodeRepository;
import app.database.CriticalDbManager;
import app.database.EntityMapper;
import app.db.CartEntity;
import app.db.CashLedgerRecord;
import app.db.PaymentRecord;
import app.db.SyncRecord;
import app.db.SyncableRecord;
import app.eventbinding.EventBus;
import app.log5.Logger3;
import app.pos.CartView;
import app.pos.PosRepository;
import app.printing.model.PrintJobModel;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent.CartAction;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.framework.db.model.DBCartDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBCartMemberDataDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Cart store of a device that is not the host. The host holds the carts: every change is sent to
 * it over the host connection, and the carts it returns or pushes are kept in this device's
 * critical database, from which the lookups read.
 */
public class SlaveCartDataStoreImpl implements CartView {
    private static final String TAG = "[Cart]SlaveCartDataStoreImpl";

    private final CriticalDbManager db;
    private final EventBus eventBus;
    private final QrCodeRepository qrCodeRepository;
    /**
     * The host connection; every cart write and host listing goes through it.
     */
    private final PosRepository tcpClientProxyService;

    public SlaveCartDataStoreImpl(CriticalDbManager db, EventBus eventBus, QrCodeRepository qrCodeRepository,
                                  PosRepository tcpClientProxyService) {
        this.db = db;
        this.eventBus = eventBus;
        this.qrCodeRepository = qrCodeRepository;
        this.tcpClientProxyService = tcpClientProxyService;
    }

    @Override
    public Observable<List<Cart>> getAll() {
        // The generic list, save and lookup entry points pass straight to the cart-specific
        // methods below.
        return getCarts();
    }

    @Override
    public Observable<List<Cart>> saveAll(List<Cart> list) {
        return updateCarts(list);
    }

    @Override
    public Observable<Cart> getById(String key) {
        return getCart(key);
    }

    /**
     * Lists the host's carts, fetches their packs and keeps them; carts the host no longer lists
     * are removed here. Without a reply the kept carts are emitted.
     */
    @Override
    public Observable<List<Cart>> getCarts() {
        // Flow: list the host's carts, drop local rows the host no longer has, then load the full
        // packs of the listed carts and store them.
        return tcpClientProxyService.listCarts()
                .flatMap(carts -> {
                    // A null listing means no reply, so local rows stay as they are and the stored
                    // enabled carts are emitted.
                    if (carts == null) {
                        return getActiveCarts();
                    }
                    List<Long> hostIds = new ArrayList<>();
                    List<String> listed = new ArrayList<>();
                    for (Cart cart : carts) {
                        hostIds.add(cart.hostId);
                        listed.add(cart.clientId);
                    }
                    List<String> gone = new ArrayList<>();
                    // Every local row, enabled or not, is checked against the listed client ids.
                    // For example, the host lists A and B and this device has A and C, so C and
                    // its children are deleted.
                    for (CartEntity entity : db.queryFor(CartEntity.class).list()) {
                        if (!listed.contains(entity.getKey())) {
                            gone.add(entity.getKey());
                        }
                    }
                    deleteLocalCarts(gone);
                    // An empty host listing has already cleared all local carts, so an empty list
                    // is emitted with no second request.
                    if (hostIds.isEmpty()) {
                        return Observable.just((List<Cart>) new ArrayList<Cart>());
                    }
                    // Packs are fetched by host id, not client id. keepPacks stores them and
                    // returns their carts.
                    return tcpClientProxyService.loadCartItemsByIds(hostIds).map(this::keepPacks);
                })
                .onErrorResumeNext(throwable -> {
                    // A failure in the listing or in the pack load falls back to the local enabled
                    // carts, so subscribers never see the error.
                    Logger3.error(TAG, throwable);
                    return getActiveCarts();
                });
    }

    @Override
    public Observable<List<Cart>> getCartsSince(long time) {
        // The time is not used; the full host listing is always taken.
        return getCarts();
    }

    @Override
    public Observable<List<Cart>> getCartsById(List<Long> cartIds) {
        // Loads packs straight from the host, without the pass over stale rows that getCarts
        // makes.
        return tcpClientProxyService.loadCartItemsByIds(cartIds).map(this::keepPacks);
    }

    @Override
    public Observable<Cart> getCart(String cartCid) {
        // Reads only the local row when subscribed; emits null when no row has that client id.
        return Observable.fromCallable(() -> findCart(cartCid));
    }

    @Override
    public Observable<List<Cart>> getCartsByCodes(List<String> codes) {
        // Each code is looked up as a client id among the local rows; codes with no row are
        // skipped.
        return Observable.fromCallable(() -> {
            List<Cart> carts = new ArrayList<>();
            if (codes != null) {
                for (String code : codes) {
                    Cart cart = findCart(code);
                    if (cart != null) {
                        carts.add(cart);
                    }
                }
            }
            // The UPDATE event is posted even when the list is empty or codes is null.
            eventBus.post(new CartEvent(CartAction.UPDATE, carts));
            return carts;
        });
    }

    @Override
    public Observable<List<Cart>> getActiveCarts() {
        // Only enabled rows, sorted by table number in ascending order; the host is not asked.
        return Observable.fromCallable(() -> EntityMapper.<CartEntity, Cart>layoutItemToEntity(
                db.queryFor(CartEntity.class).where(DBCartDao.Properties.enabled.eq(true))
                        .orderAsc(DBCartDao.Properties.tableNumber).list(),
                false, EntityMapper.cartFromEntity));
    }

    @Override
    public Observable<List<Cart>> getPendingCarts() {
        // On this device the pending set is the same as the active set.
        return getActiveCarts();
    }

    /**
     * Changes go to the host at once, so nothing waits here for upload.
     */
    @Override
    public Observable<Boolean> hasPendingCarts() {
        return Observable.just(true);
    }

    @Override
    public Long countUnsyncedCarts() {
        // Counts the enabled local rows still flagged dirty.
        return db.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.dirty.eq(true), DBCartDao.Properties.enabled.eq(true)).count();
    }

    /**
     * Sends the cart to the host and keeps the pack it answers with.
     */
    @Override
    public Observable<Cart> saveCart(Cart cart) {
        // A null cart emits null without contacting the host.
        if (cart == null) {
            return Observable.just(null);
        }
        // Picks the host's copy with the same client id from the reply; if none came back, the
        // cart as sent is emitted.
        return refreshCarts(Collections.singletonList(cart)).map(carts -> {
            for (Cart saved : carts) {
                if (saved.clientId != null && saved.clientId.equals(cart.clientId)) {
                    return saved;
                }
            }
            return cart;
        });
    }

    @Override
    public Observable<List<Cart>> refreshCarts(List<Cart> carts) {
        // the host answers with the tables' ids only: each cart keeps the tables it was sent with
        return tcpClientProxyService.updateCarts(carts).map(packs -> {
            // A null reply counts as no packs. Null packs and packs without a cart are passed over
            // here.
            for (CartDetail pack : packs != null ? packs : Collections.<CartDetail>emptyList()) {
                for (Cart cart : carts) {
                    if (pack != null && pack.cart != null && cart.clientId.equals(pack.cart.clientId)) {
                        pack.tables = cart.tableOrders;
                    }
                }
            }
            // keepPacks stores each cart, deletes disabled ones locally and returns them all. No
            // event is posted here, unlike updateCarts.
            return keepPacks(packs);
        });
    }

    @Override
    public Observable<List<Cart>> updateCarts(List<Cart> carts) {
        // Same host round trip as refreshCarts, then one UPDATE event carrying the stored carts.
        return refreshCarts(carts).map(updated -> {
            eventBus.post(new CartEvent(CartAction.UPDATE, updated));
            return updated;
        });
    }

    @Override
    public Observable<Boolean> validateCarts(List<Cart> carts) {
        // The result is the host's answer alone; nothing local is read or written.
        return tcpClientProxyService.validateCarts(carts);
    }

    /**
     * Disables the carts on the host and removes them here.
     */
    @Override
    public Observable<List<Cart>> deleteCarts(List<Cart> carts) {
        List<Cart> disabled = new ArrayList<>();
        if (carts != null) {
            for (Cart cart : carts) {
                // The caller's cart objects are changed in place, so the host receives them as
                // disabled.
                cart.enabled = false;
                disabled.add(cart);
            }
        }
        // The reply packs are not read. Local rows are deleted by the sent client ids only after
        // the host call emits, so a failed call leaves them in place.
        return tcpClientProxyService.updateCarts(disabled).map(packs -> {
            List<String> cids = new ArrayList<>();
            for (Cart cart : disabled) {
                cids.add(cart.clientId);
            }
            deleteLocalCarts(cids);
            // The event carries the disabled carts as sent, not the host's packs.
            eventBus.post(new CartEvent(CartAction.UPDATE, disabled));
            return disabled;
        });
    }

    @Override
    public void clearCarts(List<Cart> carts) {
        // Null or empty input returns at once, with no host call.
        if (carts == null || carts.isEmpty()) {
            return;
        }
        // Nothing waits for the result: take(1) keeps one reply, and an error is only logged.
        deleteCarts(carts).take(1).subscribe(deleted -> { }, throwable -> Logger3.error(TAG, throwable));
    }

    @Override
    public void incrementPrintCount(String id) {
        // The printing job's "one more print" of the cart, as in the main store: the local copy's
        // print count goes up and the cart is posted for its views.
        CartEntity entity = db.queryFor(CartEntity.class)
                .where(DBCartDao.Properties.clientId.eq(id)).unique();
        // A missing row does nothing and posts no event.
        if (entity != null) {
            // Here the row's sort rank holds the print count, which goes up by one.
            entity.setSortRank(entity.getSortRank() + 1);
            db.update(entity);
            // Mapped with the row's own synced flag, unlike findCart, which always passes false.
            Cart cart = EntityMapper.cartFromDbEntity(entity, entity.isSynced());
            eventBus.post(new CartEvent(CartAction.UPDATE_PRINT_COUNT, Collections.singletonList(cart)));
        }
    }

    /**
     * Keeps the given carts and emits the ones still enabled.
     */
    @Override
    public Observable<List<Cart>> mergeCarts(List<Cart> carts) {
        // Local only: no host call is made.
        return Observable.fromCallable(() -> {
            List<Cart> enabled = new ArrayList<>();
            List<String> disabled = new ArrayList<>();
            if (carts != null) {
                for (Cart cart : carts) {
                    // Enabled carts replace their rows. Disabled ones are deleted after the loop
                    // and are left out of the result.
                    if (cart.enabled) {
                        keepCart(cart);
                        enabled.add(cart);
                    } else {
                        disabled.add(cart.clientId);
                    }
                }
            }
            deleteLocalCarts(disabled);
            return enabled;
        });
    }

    /**
     * The host's carts as server ids and client ids; null without a reply.
     */
    @Override
    public Observable<Pair2<List<Long>, List<String>>> getCartIdPairs() {
        // The first list holds server ids, not the host ids that getCarts uses.
        return tcpClientProxyService.listCarts().map(carts -> {
            if (carts == null) {
                return null;
            }
            List<Long> serverIds = new ArrayList<>();
            List<String> clientIds = new ArrayList<>();
            for (Cart cart : carts) {
                serverIds.add(cart.serverId);
                clientIds.add(cart.clientId);
            }
            return new Pair2<>(serverIds, clientIds);
        }).onErrorReturn(throwable -> {
            Logger3.error(TAG, throwable);
            return null;
        });
    }

    /**
     * The cart's QR code address, fetched and saved on the cart when it has none yet.
     */
    @Override
    public Observable<String> getCartQrCodeUrl(String cartCid) {
        return getCart(cartCid).flatMap(cart -> {
            // A cart that already has an address is answered locally, with no fetch.
            if (cart != null && !TextUtils.isEmpty(cart.qrCodeUrl)) {
                return Observable.just(cart.qrCodeUrl);
            }
            return qrCodeRepository.fetchQrCode(cartCid).flatMap(response -> {
                // With no local cart, the fetched address is returned but stored nowhere.
                if (cart == null) {
                    return Observable.just(response.qrCodeUrl);
                }
                cart.qrCodeUrl = response.qrCodeUrl;
                // Storing goes through updateCarts, so the host gets the cart and an UPDATE event
                // is posted before the address is emitted.
                return updateCarts(Collections.singletonList(cart)).map(carts -> response.qrCodeUrl);
            });
        });
    }

    /**
     * Raises each cart's print count to the highest count of its print jobs, keeps the carts that
     * rose and returns the given list.
     */
    @Override
    public List<Cart> applyPrintCounts(List<Cart> carts, List<PrintJobModel> jobs) {
        Map<String, Cart> byCid = new HashMap<>();
        if (carts != null) {
            for (Cart cart : carts) {
                // Indexes carts by client id; a later cart with the same id replaces the earlier
                // one in the map.
                byCid.put(cart.clientId, cart);
            }
        }
        List<Cart> raised = new ArrayList<>();
        if (jobs != null) {
            for (PrintJobModel job : jobs) {
                Cart cart = byCid.get(job.objectCid);
                // Counts only go up. For example, a cart at 2 with jobs at 5 and then 3 ends at 5,
                // and the contains check lists it once.
                if (cart != null && cart.printingCount < job.printingCount) {
                    cart.printingCount = job.printingCount;
                    if (!raised.contains(cart)) {
                        raised.add(cart);
                    }
                }
            }
        }
        // The rows and the event cover only the carts that rose. The given list, changed in place,
        // is returned.
        raisePrintCounts(raised);
        return carts;
    }

    @Override
    public Observable<Boolean> savePrintCounts(List<PrintJobModel> jobs) {
        return Observable.fromCallable(() -> {
            // Null jobs emit true and nothing is done.
            if (jobs == null) {
                return true;
            }
            Map<String, PrintJobModel> byCid = new HashMap<>();
            for (PrintJobModel job : jobs) {
                // When two jobs share a cid, the later one in the list replaces the earlier, and
                // only it is compared.
                byCid.put(job.objectCid, job);
            }
            List<Cart> raised = new ArrayList<>();
            for (Map.Entry<String, PrintJobModel> entry : byCid.entrySet()) {
                // Carts are read from local rows, so a cart not stored here is skipped.
                Cart cart = findCart(entry.getKey());
                if (cart != null && cart.printingCount < entry.getValue().printingCount) {
                    cart.printingCount = entry.getValue().printingCount;
                    raised.add(cart);
                }
            }
            raisePrintCounts(raised);
            // True whether or not any count rose.
            return true;
        });
    }

    /**
     * Carts the host pushed: kept and announced as server updates.
     */
    @Override
    public void showCarts(List<? extends Cart> cartList) {
        // Null input does nothing. Every pushed cart is stored with keepCart, whatever its enabled
        // flag.
        if (cartList == null) {
            return;
        }
        List<Cart> carts = new ArrayList<>();
        for (Cart cart : cartList) {
            keepCart(cart);
            carts.add(cart);
        }
        eventBus.post(new CartEvent(CartAction.UPDATE_FROM_SERVER, carts, CartEvent.EventSource.NORMAL));
    }

    /**
     * Cart packs the host pushed: kept and announced.
     */
    @Override
    public void showCartItems(List<? extends CartDetail> cartItemList) {
        // keepPacks handles null input and bad packs; disabled carts are deleted locally but still
        // announced.
        List<Cart> carts = keepPacks(cartItemList);
        // Two events go out for the same carts: a plain UPDATE, then UPDATE_FROM_SERVER.
        eventBus.post(new CartEvent(CartAction.UPDATE, carts, CartEvent.EventSource.NORMAL));
        eventBus.post(new CartEvent(CartAction.UPDATE_FROM_SERVER, carts, CartEvent.EventSource.NORMAL));
    }

    @Override
    public void showUpdatedItems(List<? extends CartDetail> updatedItems) {
        // Updated packs from the host are handled exactly like pushed packs.
        showCartItems(updatedItems);
    }

    @Override
    public void showRemovedItems(List<? extends CartDetail> removedItems) {
        // Packs without a cart are skipped. Each cart is marked disabled in place before its rows
        // and children are deleted.
        if (removedItems == null) {
            return;
        }
        List<String> cids = new ArrayList<>();
        List<Cart> carts = new ArrayList<>();
        for (CartDetail pack : removedItems) {
            if (pack.cart != null) {
                pack.cart.enabled = false;
                cids.add(pack.cart.clientId);
                carts.add(pack.cart);
            }
        }
        deleteLocalCarts(cids);
        eventBus.post(new CartEvent(CartAction.UPDATE_FROM_SERVER, carts, CartEvent.EventSource.NORMAL));
    }

    /**
     * Keeps the pack the host answered with, announces it (a charged bill's cart comes back closed) and returns the
     * cart of the given id from it.
     */
    @Override
    public List<Cart> findCartItem(String cartId, CartDetail cartItem) {
        List<Cart> found = new ArrayList<>();
        // The pack passes through keepPacks, so a closed cart is deleted locally yet is still
        // returned if its id matches.
        for (Cart cart : keepPacks(Collections.singletonList(cartItem))) {
            if (cart.clientId != null && cart.clientId.equals(cartId)) {
                found.add(cart);
            }
        }
        // UPDATE is posted even when nothing matched.
        eventBus.post(new CartEvent(CartAction.UPDATE, found));
        return found;
    }

    @Override
    public void showCartError(String message, int code) {
        // Host errors are only logged; no event reaches the views.
        Logger3.error(TAG, "host cart error " + code + ": " + message);
    }

    private Cart findCart(String cartCid) {
        CartEntity entity = db.queryFor(CartEntity.class).where(DBCartDao.Properties.clientId.eq(cartCid)).unique();
        // Always mapped with the synced flag false; null when no row has that client id.
        return entity != null ? EntityMapper.cartFromDbEntity(entity, false) : null;
    }

    /**
     * Each pack becomes its cart with the pack's children; the carts are kept and returned.
     */
    private List<Cart> keepPacks(List<? extends CartDetail> packs) {
        List<Cart> carts = new ArrayList<>();
        // A null list gives an empty result.
        if (packs == null) {
            return carts;
        }
        for (CartDetail pack : packs) {
            // Null packs and packs without a cart are skipped and left out of the result.
            if (pack == null || pack.cart == null) {
                continue;
            }
            Cart cart = pack.cart;
            // this device's rows keep no host id, which Cart.isNew reads: a cart the host holds is kept as saved
            if (cart.hostId > 0) {
                cart.setStatus(1);
            }
            // The pack's children are attached to the cart before it is stored, so keepCart writes
            // them with it.
            cart.cartItems = pack.items;
            cart.tableOrders = pack.tables;
            cart.subItems = pack.discounts;
            cart.cartSets = pack.extraFees;
            cart.member = pack.member;
            // Disabled carts lose their local rows but stay in the returned list.
            if (cart.enabled) {
                keepCart(cart);
            } else {
                deleteLocalCarts(Collections.singletonList(cart.clientId));
            }
            carts.add(cart);
        }
        return carts;
    }

    /**
     * Replaces the kept rows of the cart with the given cart and its children.
     */
    private void keepCart(Cart cart) {
        // Old children are deleted first, so items, discounts or fees no longer in the cart are
        // not left behind.
        deleteLocalChildren(cart.clientId);
        db.putOf(CartEntity.class, EntityMapper.cartToEntity(cart, false));
        if (cart.cartItems != null) {
            List<CartItemPrice> prices = new ArrayList<>();
            for (CartItem item : cart.cartItems) {
                // Each item is tied to the cart's client id, and each price to its item's client
                // id, before mapping, so the stored rows point back to their parents.
                item.cartId = cart.clientId;
                if (item.cartItemPrice != null) {
                    item.cartItemPrice.cartItemId = item.clientId;
                    prices.add(item.cartItemPrice);
                }
            }
            db.putAllOf(PaymentRecord.class, EntityMapper.layoutItemToEntity(prices, false, EntityMapper.cartItemPriceToEntity));
            db.putAllOf(com.ixtefen.android.ocha.framework.db.model.CartItem.class,
                    EntityMapper.layoutItemToEntity(cart.cartItems, false, EntityMapper.cartItemToDb));
        }
        if (cart.subItems != null) {
            // Discounts and extra fees are written only when present; a null list leaves none,
            // since the old ones were already deleted.
            db.putAllOf(SyncableRecord.class, EntityMapper.layoutItemToEntity(cart.subItems, false, EntityMapper.cartDiscountToEntity));
        }
        if (cart.cartSets != null) {
            db.putAllOf(SyncRecord.class, EntityMapper.layoutItemToEntity(cart.cartSets, false, EntityMapper.cartSectionToEntity));
        }
        if (cart.member != null) {
            // The member row is tied to the cart's client id, the same cartCid column that
            // deleteLocalChildren deletes by.
            cart.member.setCartCid(cart.clientId);
            db.putOf(CashLedgerRecord.class, EntityMapper.cartMemberToEntity(cart.member, false));
        }
    }

    private void raisePrintCounts(List<Cart> carts) {
        // An empty list returns before any query or event.
        if (carts.isEmpty()) {
            return;
        }
        for (Cart cart : carts) {
            // Rows are found by client id; a cart with no row is skipped here but is still in the
            // event.
            CartEntity entity = db.queryFor(CartEntity.class).where(DBCartDao.Properties.clientId.eq(cart.clientId)).unique();
            if (entity != null) {
                // The print count is written into the row's sort rank.
                entity.setSortRank(cart.printingCount);
                db.putOf(CartEntity.class, entity);
            }
        }
        // One UPDATE_PRINT_COUNT event covers all the given carts.
        eventBus.post(new CartEvent(CartAction.UPDATE_PRINT_COUNT, carts, CartEvent.EventSource.NORMAL));
    }

    private void deleteLocalCarts(Collection<String> cartCids) {
        // For each client id, the children go before the cart row; an empty collection does
        // nothing.
        for (String cid : cartCids) {
            deleteLocalChildren(cid);
            db.queryFor(CartEntity.class).where(DBCartDao.Properties.clientId.eq(cid))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void deleteLocalChildren(String cid) {
        // Prices are reached through the item rows, so they are removed while the items can still
        // be read; deleting the items first would leave the prices behind.
        for (com.ixtefen.android.ocha.framework.db.model.CartItem item : db.queryFor(
                com.ixtefen.android.ocha.framework.db.model.CartItem.class).where(DBCartItemDao.Properties.cartId.eq(cid)).list()) {
            if (item.getPrice() != null) {
                db.remove(item.getPrice());
            }
        }
        // Items, discounts, extra fees and member data are then deleted in bulk by cart id.
        db.queryFor(com.ixtefen.android.ocha.framework.db.model.CartItem.class)
                .where(DBCartItemDao.Properties.cartId.eq(cid)).buildDelete().executeDeleteWithoutDetachingEntities();
        db.queryFor(SyncableRecord.class)
                .where(DBCartDiscountDao.Properties.cartId.eq(cid)).buildDelete().executeDeleteWithoutDetachingEntities();
        db.queryFor(SyncRecord.class)
                .where(DBCartExtraFeeDao.Properties.cartId.eq(cid)).buildDelete().executeDeleteWithoutDetachingEntities();
        db.queryFor(CashLedgerRecord.class)
                .where(DBCartMemberDataDao.Properties.cartCid.eq(cid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
