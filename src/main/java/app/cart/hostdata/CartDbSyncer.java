/*
 * Moves cart rows between three greenDAO stores. Each step is deferred in Observable.fromCallable,
 * so it runs only on subscription and any exception arrives as onError. mergeDb adds local cart
 * rows from the main store into the slave database, copying only rows whose key the slave lacks.
 * syncDbFromSlaveDb rebuilds the master database's six host cart tables from the slave's local
 * tables through CartMapper, carrying over values read from the old master rows by client key.
 * upload reads the enabled master carts back with their related rows and passes them to
 * posRepository.updateCarts.
 */
package app.cart.hostdata;

import app.database.CartMapper;
import app.database.CriticalDbManager;
import app.database.ObjectStore;
import app.db.CartEntity;
import app.db.CashLedgerRecord;
import app.db.PaymentRecord;
import app.db.SyncRecord;
import app.db.SyncableRecord;
import app.flags.CartSyncable;
import app.log5.Logger3;
import app.pos.PosRepository;
import app.sync5.Cart2;
import app.sync5.CartLine;
import app.sync5.CartOption;
import app.sync5.CartPromotion;
import app.sync5.ExtendedSyncRecord;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.framework.db.model.CartItem;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;

import rx.Observable;
import rx.functions.Func1;

/**
 * The host's database steps. The slave database holds the carts this device keeps as a client of
 * a host (the tables SlaveCartDataStoreImpl writes) and the host orders it received; the master
 * database holds the host tables this device serves when it is the host.
 */
public class CartDbSyncer implements CartSyncable {

    private static final String TAG = "CartDbSyncer";

    /**
     * The local cart tables, parents before children.
     */
    private static final Class<?>[] CART_ROWS = {CartEntity.class, CartItem.class, PaymentRecord.class,
            SyncableRecord.class, SyncRecord.class, CashLedgerRecord.class};

    /**
     * syncDbFromSlaveDb rewrites this database's host tables, and upload reads them.
     */
    private final CriticalDbManager masterDb;
    /**
     * mergeDb writes into this database, and syncDbFromSlaveDb reads its local rows and host
     * orders.
     */
    private final CriticalDbManager slaveDb;
    /**
     * Read only by mergeDb, as the source of local cart rows.
     */
    private final ObjectStore mainStore;
    /**
     * Used only by upload, and only when at least one enabled cart exists.
     */
    private final PosRepository posRepository;

    public CartDbSyncer(CriticalDbManager masterDb, CriticalDbManager slaveDb, ObjectStore mainStore, PosRepository posRepository) {
        this.masterDb = masterDb;
        this.slaveDb = slaveDb;
        this.mainStore = mainStore;
        this.posRepository = posRepository;
    }

    /**
     * Adds the carts of the main store that the slave database does not hold yet.
     */
    @Override
    public Observable<Boolean> mergeDb() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Tables are merged one at a time in CART_ROWS order; if a later table fails, the
                // earlier tables have already been merged.
                for (Class<?> rowClass : CART_ROWS) {
                    AbstractDao mainDao = mainStore.getSession().getDao(rowClass);
                    AbstractDao slaveDao = slaveDb.getSession().getDao(rowClass);
                    List<Object> missing = new ArrayList<>();
                    // Each main row costs one slave lookup by its client key. Rows the slave
                    // already holds are left as they are, not updated, and slave rows absent from
                    // the main store stay.
                    for (Object row : mainDao.loadAll()) {
                        if (slaveDao.load(keyOf(row)) == null) {
                            missing.add(row);
                        }
                    }
                    // Called for every table, with an empty list when nothing is missing.
                    slaveDb.putAllOf(rowClass, missing);
                }
                Logger3.d(TAG, "mergeDb done");
                return true;
            }
        });
    }

    /**
     * Replaces the master database's host carts by the slave database's carts, keeping the host ids
     * the master rows had, and takes over the slave database's host orders.
     */
    @Override
    public Observable<Boolean> syncDbFromSlaveDb() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // One map serves all six master tables, so a key found in two tables keeps the
                // value from the later loop. These values are read before the deletes below; once
                // the tables are cleared every lookup would miss and hostIdOf would give 0.
                Map<String, Long> hostIds = new HashMap<>();
                for (Cart2 row : masterDb.queryFor(Cart2.class).list()) {
                    hostIds.put(row.getCartId(), row.getTimestamp());
                }
                for (com.ixtefen.android.ocha.framework.db.model.slave.CartItem row
                        : masterDb.queryFor(com.ixtefen.android.ocha.framework.db.model.slave.CartItem.class).list()) {
                    hostIds.put(row.getKey(), row.getServerId());
                }
                for (CartPromotion row : masterDb.queryFor(CartPromotion.class).list()) {
                    hostIds.put(row.getRecordId(), row.getCreatedAt());
                }
                for (CartLine row : masterDb.queryFor(CartLine.class).list()) {
                    hostIds.put(row.getItemCode(), row.getUnitPrice());
                }
                for (CartOption row : masterDb.queryFor(CartOption.class).list()) {
                    hostIds.put(row.getKey(), row.getPrice());
                }
                for (app.sync5.SyncRecord row : masterDb.queryFor(app.sync5.SyncRecord.class).list()) {
                    hostIds.put(row.getKey(), row.getAmount());
                }

                // Every slave row is read and mapped before anything in master is deleted, so an
                // exception while reading or mapping leaves the master tables as they were.
                List<Cart2> carts = new ArrayList<>();
                for (CartEntity row : slaveDb.queryFor(CartEntity.class).list()) {
                    carts.add(CartMapper.toHostCartRow(row, hostIdOf(hostIds, row.getKey())));
                }
                List<com.ixtefen.android.ocha.framework.db.model.slave.CartItem> items = new ArrayList<>();
                for (CartItem row : slaveDb.queryFor(CartItem.class).list()) {
                    items.add(CartMapper.toHostCartItemRow(row, hostIdOf(hostIds, row.getKey())));
                }
                List<CartPromotion> prices = new ArrayList<>();
                for (PaymentRecord row : slaveDb.queryFor(PaymentRecord.class).list()) {
                    prices.add(CartMapper.toHostCartItemPriceRow(row, hostIdOf(hostIds, row.getKey())));
                }
                List<CartLine> discounts = new ArrayList<>();
                for (SyncableRecord row : slaveDb.queryFor(SyncableRecord.class).list()) {
                    discounts.add(CartMapper.toHostCartDiscountRow(row, hostIdOf(hostIds, row.getKey())));
                }
                List<CartOption> extraFees = new ArrayList<>();
                for (SyncRecord row : slaveDb.queryFor(SyncRecord.class).list()) {
                    // Looked up by getClientId rather than getKey, the same key keyOf uses for
                    // SyncRecord.
                    extraFees.add(CartMapper.toHostCartExtraFeeRow(row, hostIdOf(hostIds, row.getClientId())));
                }
                List<app.sync5.SyncRecord> members = new ArrayList<>();
                for (CashLedgerRecord row : slaveDb.queryFor(CashLedgerRecord.class).list()) {
                    // Looked up by getId, matching keyOf for CashLedgerRecord.
                    members.add(CartMapper.toHostCartMemberRow(row, hostIdOf(hostIds, row.getId())));
                }

                // All six host tables are emptied before any insert, so master rows with no slave
                // counterpart are dropped rather than kept.
                masterDb.getSession().getDao(Cart2.class).deleteAll();
                masterDb.getSession().getDao(com.ixtefen.android.ocha.framework.db.model.slave.CartItem.class).deleteAll();
                masterDb.getSession().getDao(CartPromotion.class).deleteAll();
                masterDb.getSession().getDao(CartLine.class).deleteAll();
                masterDb.getSession().getDao(CartOption.class).deleteAll();
                masterDb.getSession().getDao(app.sync5.SyncRecord.class).deleteAll();
                masterDb.putAllOf(Cart2.class, carts);
                masterDb.putAllOf(com.ixtefen.android.ocha.framework.db.model.slave.CartItem.class, items);
                masterDb.putAllOf(CartPromotion.class, prices);
                masterDb.putAllOf(CartLine.class, discounts);
                masterDb.putAllOf(CartOption.class, extraFees);
                masterDb.putAllOf(app.sync5.SyncRecord.class, members);

                // Host orders are copied as they stand, with no mapping and without clearing the
                // master table first.
                masterDb.putAllOf(ExtendedSyncRecord.class, slaveDb.queryFor(ExtendedSyncRecord.class).list());
                Logger3.d(TAG, "syncDbFromSlaveDb carts=%d", carts.size());
                return true;
            }
        });
    }

    /**
     * Sends the master database's enabled carts, with their items, discounts, extra fees and
     * member, to the host.
     */
    @Override
    public Observable<Boolean> upload() {
        return Observable.fromCallable(new Callable<List<Cart>>() {
            @Override
            public List<Cart> call() throws Exception {
                List<Cart> carts = new ArrayList<>();
                // Only carts whose Enabled property is true are sent; the rest stay in master
                // untouched.
                for (Cart2 row : masterDb.queryFor(Cart2.class).where(DBHostCartDao.Properties.Enabled.eq(true)).list()) {
                    String cartId = row.getCartId();
                    List<com.ixtefen.android.ocha.framework.db.model.slave.CartItem> items = masterDb
                            .queryFor(com.ixtefen.android.ocha.framework.db.model.slave.CartItem.class)
                            .where(DBHostCartItemDao.Properties.CartId.eq(cartId)).list();
                    // Items without a price key add nothing, and duplicates are kept. For example,
                    // items keyed "p1", null and "p1" give priceIds ["p1", "p1"], so that price is
                    // loaded and added twice.
                    List<String> priceIds = new ArrayList<>();
                    for (com.ixtefen.android.ocha.framework.db.model.slave.CartItem item : items) {
                        if (item.getPriceKey() != null) {
                            priceIds.add(item.getPriceKey());
                        }
                    }
                    List<CartPromotion> prices = new ArrayList<>();
                    for (String priceId : priceIds) {
                        // Price rows are loaded by primary key one at a time. A key with no row is
                        // skipped, so prices can hold fewer entries than priceIds.
                        CartPromotion price = (CartPromotion) ((AbstractDao) masterDb.getSession().getDao(CartPromotion.class)).load(priceId);
                        if (price != null) {
                            prices.add(price);
                        }
                    }
                    List<CartLine> discounts = masterDb.queryFor(CartLine.class)
                            .where(DBHostCartDiscountDao.Properties.cartId.eq(cartId)).list();
                    List<CartOption> extraFees = masterDb.queryFor(CartOption.class)
                            .where(DBHostCartExtraFeeDao.Properties.CartId.eq(cartId)).list();
                    // limit(1).unique() yields the first matching member row, or null when the
                    // cart has none, and that null is passed on to CartMapper.toCart.
                    app.sync5.SyncRecord member = masterDb.queryFor(app.sync5.SyncRecord.class)
                            .where(DBHostCartMemberDao.Properties.CartCid.eq(cartId)).limit(1).unique();
                    carts.add(CartMapper.toCart(row, items, prices, discounts, extraFees, member));
                }
                return carts;
            }
        }).flatMap(new Func1<List<Cart>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(List<Cart> carts) {
                // With no enabled carts the host is never called, and the step still reports true.
                if (carts.isEmpty()) {
                    return Observable.just(true);
                }
                // The returned cart details are discarded; success only means updateCarts emitted,
                // and its errors pass through unchanged.
                return posRepository.updateCarts(carts).map(new Func1<List<CartDetail>, Boolean>() {
                    @Override
                    public Boolean call(List<CartDetail> cartDetails) {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * The client id, the key of each local cart table.
     */
    private static String keyOf(Object row) {
        // Dispatches on the row's concrete class: SyncRecord keys by getClientId, CashLedgerRecord
        // by getId and the rest by getKey. Any class outside CART_ROWS reaches the final cast and
        // throws ClassCastException.
        if (row instanceof CartEntity) {
            return ((CartEntity) row).getKey();
        } else if (row instanceof CartItem) {
            return ((CartItem) row).getKey();
        } else if (row instanceof PaymentRecord) {
            return ((PaymentRecord) row).getKey();
        } else if (row instanceof SyncableRecord) {
            return ((SyncableRecord) row).getKey();
        } else if (row instanceof SyncRecord) {
            return ((SyncRecord) row).getClientId();
        }
        return ((CashLedgerRecord) row).getId();
    }

    /**
     * A client key missing from the map gives 0 rather than null, so every mapper call receives a
     * value; a slave cart whose key had no master row gets 0.
     */
    private static long hostIdOf(Map<String, Long> hostIds, String clientId) {
        Long hostId = hostIds.get(clientId);
        return hostId != null ? hostId : 0;
    }
}
