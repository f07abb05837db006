/*
 * Keeps orders in step between the local order table and the remote order API, and keeps two
 * per-user counters: the daily take-away (queue) number in the cache and the receipt count in
 * stored amount records. Most methods return Observables: remote calls go through remoteApi, and
 * replies are usually linked back (each bundle's order gets detail set to its bundle), written to
 * objectStore and announced on the event bus. Every receipt count the server returns passes
 * through saveCurrentReceiptCount. Create and update paths read the stored receipt count first and
 * send it with the order. Member point changes in sync replies reach a second store when the
 * constructor was given one.
 */
package app.order;

import android.database.DatabaseUtils;
import android.util.LongSparseArray;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBase;
import app.base.SyncResponse;
import app.common.NetworkUtils2;
import app.common.SqlLikeQueries;
import app.database.ObjectStore;
import app.db.ReceiptLine;
import app.db.ReceiptRecord;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.member.model.MemberAccountInfo;
import app.model.holder.OrderListHolder;
import app.model.holder.OrderPairHolder;
import app.model.holder.SelectedHolder;
import app.network.dto.OrderSnapshot;
import app.printing.model.PrintJobModel;
import app.report.AppLog;
import app.report.DataVersionKeys;
import app.report.OrderBuilder;
import app.report.SessionState;
import app.report.StringUtils;
import app.fennora.BaseFennoRaHelper;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.PaymentTransaction;
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsBalance;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.framework.db.model.DBMemberAccountDao;
import com.ixtefen.android.ocha.framework.db.model.DBOrderDao;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import static app.database.EntityMapper.layoutItemToEntity;
import static app.database.EntityMapper.orderFromEntity;
import static app.database.EntityMapper.orderToEntity;
import static app.database.EntityMapper.singleOrderFromEntity;
import static app.database.EntityMapper.toOrderEntity;

/**
 * objectStore, bus, lookupTaxAmount, saveAmountRecord and the base sync handling are inherited and
 * used below without being declared here.
 */
public class OrderDataStore extends BaseFennoRaHelper implements app.order2.OrderDataStore {

    /**
     * The take-away date and number keys are suffixed with the session user id, so each user has a
     * separate counter; the date key holds epoch milliseconds and the number key a decimal string.
     */
    private static final String KEY_DATE_FOR_TAKEAWAY_NO = "KEY_DATE_FOR_TAKEAWAY_NO";
    private static final String KEY_NEXT_TAKEAWAY_NO = "KEY_NEXT_TAKEAWAY_NO";
    /**
     * Key of the amount record holding the last known receipt count; in this class it is written
     * only through saveCurrentReceiptCount.
     */
    private static final String ORDER_RECEIPT_NEXT_COUNT_KEY = "DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT";
    /**
     * Page size for history fetches and local queries; queryOrdersPage reads one extra row to
     * detect a further page.
     */
    private static final int RECENT_ORDER_LIMIT = 20;
    /**
     * Batch size for uploadDirtyOrders: 40 dirty orders go up as 17, 17 and 6.
     */
    private static final int MAX_ORDERS_UPLOAD = 17;
    /**
     * Take-away numbers run 1 to 999; the step after 999 gives 1000 % 999 = 1.
     */
    private static final int MAX_ALLOWED_TAKE_AWAY_NO = 999;
    /**
     * Receipt counts wrap modulo this value in getNextReceiptCount, with 0 replaced by 1.
     */
    private static final int MAX_ALLOWED_RECEIPT_COUNT = 1000000;

    /**
     * Package-private so SaveOrderFunc can call the remote API directly.
     */
    OrderInteractor remoteApi;

    private Cache cache;
    /**
     * Second store for member account rows; null after the first constructor, which makes
     * sendSyncChanges skip member updates.
     */
    private ObjectStore database;
    /**
     * Used only by parsePaymentBodies to read payment method bodies.
     */
    private Gson gson;

    /**
     * Leaves database null, so member point changes in sync replies are not written locally.
     */
    public OrderDataStore(ObjectStore databaseContext, Cache cache, EventBus eventBus, OrderInteractor remoteApi, Gson gson) {
        super(databaseContext, eventBus);
        this.remoteApi = remoteApi;
        this.cache = cache;
        this.gson = gson;
    }

    /**
     * Also sets the member store that sendSyncChanges writes point totals to.
     */
    public OrderDataStore(ObjectStore databaseContext, ObjectStore normalDataStore, Cache cache, EventBus eventBus,
                          OrderInteractor remoteApi, Gson gson) {
        super(databaseContext, eventBus);
        this.remoteApi = remoteApi;
        this.cache = cache;
        this.gson = gson;
        this.database = normalDataStore;
    }

    @Override
    public Observable<List<OrderDraft>> fetchRecentOrders(long lastUpdateTime) {
        return queryOrdersSince(lastUpdateTime, RECENT_ORDER_LIMIT);
    }

    @Override
    public Observable<Integer> getNextTakeAwayNo(Date date) {
        // Reads the current number without advancing it. On a day other than the stored date, or
        // with no stored date, the counter is reset to 1 with today's date; a stored number that
        // is not a decimal string makes valueOf throw, and the Observable errors.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                if (isSameDayAsSavedTakeAwayDate(date)) {
                    byte[] byteArray = cache.get(KEY_NEXT_TAKEAWAY_NO + SessionState.getUserId());
                    // Same day but no number stored counts as 1.
                    return byteArray != null ? Integer.valueOf(new String(byteArray)) : 1;
                }
                saveTakeAwayNo(1, date);
                return 1;
            }
        });
    }

    /**
     * Sends the order with the stored receipt count. A NetworkException, or any failure that is
     * not a BaseRuntimeException, stores the order locally with the true flag and emits it
     * unchanged; other BaseRuntimeExceptions are rethrown. A reply is merged into the caller's own
     * order object, which is persisted with the false flag and emitted.
     */
    @Override
    public Observable<OrderDraft> createOrder(final OrderDraft order) {
        return getNextReceiptCountOrOne().flatMap(new Func1<Integer, Observable<OrderDraft>>() {
            @Override
            public Observable<OrderDraft> call(Integer receiptCount) {
                return remoteApi
                        .createOrder(order.detail, receiptCount)
                        .onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
                            @Override
                            public OrderPackResponse call(Throwable throwable) {
                                // Posted on every failure, before the error is classified, so it
                                // also precedes a rethrow.
                                bus.post(new SelectedHolder(true));
                                // Only a BaseRuntimeException that is not a NetworkException stops
                                // the fallback; everything else falls through to the local save.
                                if (!(throwable instanceof NetworkException)) {
                                    if (throwable instanceof BaseRuntimeException) {
                                        throw (BaseRuntimeException) throwable;
                                    }
                                }
                                List<OrderDraft> list = Collections.singletonList(order);
                                objectStore.updateAll(layoutItemToEntity(list, true, orderToEntity));
                                // A null reply makes the map step below skip all merging and emit
                                // the order as it was.
                                return null;
                            }
                        })
                        .map(new Func1<OrderPackResponse, OrderDraft>() {
                            @Override
                            public OrderDraft call(OrderPackResponse result) {
                                if (result != null && result.orderPacks != null) {
                                    OrderDraft orderInStore = null;
                                    // Links each bundle back to its order and picks the one whose
                                    // clientId matches the order being created; if several match,
                                    // the last wins.
                                    for (OrderBundle bundle : result.orderPacks) {
                                        bundle.order.detail = bundle;
                                        if (bundle.order.clientId.equals(order.clientId)) {
                                            orderInStore = bundle.order;
                                        }
                                    }
                                    // Sync changes go out before the local order is updated, even
                                    // when no bundle matched.
                                    sendSyncChanges(result);
                                    if (orderInStore != null) {
                                        // Only server id, timestamps and status are copied; the
                                        // rest of the local order is kept as the caller built it.
                                        order.serverId = orderInStore.detail.order.serverId;
                                        order.addTime = orderInStore.addTime;
                                        order.updTime = orderInStore.updTime;
                                        order.status = orderInStore.status;
                                        order.detail.order.addTime = orderInStore.addTime;
                                        order.detail.order.updTime = orderInStore.updTime;
                                    }
                                    // A reply without a count leaves the stored count as it is.
                                    if (result.receiptCount != null) {
                                        saveCurrentReceiptCount(result.receiptCount);
                                    }
                                    // Persisted with the false flag whenever a reply with packs
                                    // arrived, matched or not.
                                    objectStore.update(orderToEntity.convert(order, false));
                                }
                                return order;
                            }
                        });
            }
        });
    }

    /**
     * Emits the stored count as sent with create and update calls, without advancing it; no stored
     * record (0) is sent as 1.
     */
    public Observable<Integer> getNextReceiptCountOrOne() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int receiptCount = (int) lookupTaxAmount(ORDER_RECEIPT_NEXT_COUNT_KEY);
                return receiptCount == 0 ? 1 : receiptCount;
            }
        });
    }

    /**
     * Save order to local store, not to server.
     */
    @Override
    public Observable<OrderDraft> saveOrderLocally(final OrderDraft order) {

        return Observable.fromCallable(new Callable<OrderDraft>() {
            @Override
            public OrderDraft call() throws Exception {
                List<OrderDraft> list = Collections.singletonList(order);
                // Written with the true flag, the same call createOrder uses as its offline
                // fallback.
                objectStore.updateAll(layoutItemToEntity(list, true, orderToEntity));
                return order;
            }
        });
    }

    @Override
    public Observable<Integer> generateTakeAwayNo(final int takeAwayNo, final Date date) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Advances from the given number, not the stored one: 5 gives 6 and 999 gives 1000
                // % 999 = 1.
                int temp = takeAwayNo + 1;
                if (temp > MAX_ALLOWED_TAKE_AWAY_NO) {
                    temp = temp % MAX_ALLOWED_TAKE_AWAY_NO;
                }
                // On a new day the given number is ignored and the counter restarts at 1; either
                // way the result is saved with the passed date.
                int nextNo = isSameDayAsSavedTakeAwayDate(date) ? temp : 1;
                saveTakeAwayNo(nextNo, date);
                return nextNo;
            }
        });
    }

    /**
     * Takes today's next queue (take-away) number for a kitchen ticket and moves the counter on by
     * one, with the same day restart and wrap as generateTakeAwayNo.
     */
    public Observable<Integer> nextQueueNumber() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Locks on the static key string so that concurrent nextQueueNumber calls in this
                // process cannot hand out the same number; the read and the write below must stay
                // inside the block. The other take-away methods do not take this lock.
                synchronized (KEY_NEXT_TAKEAWAY_NO) {
                    Date date = new Date();
                    // With no number for today the ticket gets 1, and 2 is stored as the next.
                    int queueNo = 1;
                    if (isSameDayAsSavedTakeAwayDate(date)) {
                        byte[] byteArray = cache.get(KEY_NEXT_TAKEAWAY_NO + SessionState.getUserId());
                        queueNo = byteArray != null ? Integer.valueOf(new String(byteArray)) : 1;
                    }
                    int nextNo = queueNo + 1;
                    // A stored 999 is handed out and 1000 % 999 = 1 is saved as the next.
                    if (nextNo > MAX_ALLOWED_TAKE_AWAY_NO) {
                        nextNo = nextNo % MAX_ALLOWED_TAKE_AWAY_NO;
                    }
                    saveTakeAwayNo(nextNo, date);
                    // Returns the number before the increment; the saved value is the one for the
                    // following ticket.
                    return queueNo;
                }
            }
        });
    }

    @Override
    public Observable<Integer> resetTakeAwayNo() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Only the number is overwritten; the stored date stays, so the day check in the
                // other methods still uses the old date. Cache failures are logged and 1 is
                // emitted anyway.
                try {
                    cache.put(KEY_NEXT_TAKEAWAY_NO + SessionState.getUserId(), String.valueOf(1).getBytes());
                } catch (Exception e) {
                    AppLog.error(e);
                }
                return 1;
            }
        });
    }

    @Override
    public Observable<List<OrderDraft>> fetchOrderDetails(List<Long> list) {
        return fetchOrdersWithDetails(list);
    }

    @Override
    public Observable<OrderSnapshot> unsupportedHostSlaveOperation
            (OrderDraft order, List<CartAddOn> addOns, boolean force, boolean isOrigin) {
        // Fails on subscription with a RuntimeException; nothing is sent or stored.
        return Observable.error(new RuntimeException("Only supported in Host-Slave mode, Not Support Here!!!"));
    }

    /**
     * Fetch latest receipt count from network
     *
     * @return the receipt count fetched, or -1 if none
     */
    private Observable<Integer> fetchNextReceiptCountFromNetwork() {

        // Requests the order history from time 0 to learn the server's receipt count. A
        // NetworkException with code -1, and any throwable that is not a BaseRuntimeException,
        // become a null reply; other BaseRuntimeExceptions are rethrown.
        return remoteApi.getRecentOrderHistory(0L).onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
            @Override
            public OrderPackResponse call(Throwable throwable) {
                if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == -1) {
                    return null;
                }
                if (throwable instanceof BaseRuntimeException) {
                    throw (BaseRuntimeException) throwable;
                }
                return null;
            }
        }).flatMap(new Func1<OrderPackResponse, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(OrderPackResponse result) {

                // A count is accepted only when the reply also carries at least one order; it is
                // then stored through saveCurrentReceiptCount and emitted.
                boolean valid = result != null
                        && result.orderPacks != null
                        && !result.orderPacks.isEmpty()
                        && result.receiptCount != null;

                if (valid) {
                    saveCurrentReceiptCount(result.receiptCount);
                    return Observable.just(result.receiptCount);
                }

                // -1 means no usable count; getNextReceiptCount turns it into 0 before adding 1.
                return Observable.just(-1);
            }
        }).onErrorReturn(new Func1<Throwable, Integer>() {
            // Catches failures raised in the flatMap step, such as while storing the count, with
            // the same rules as the first handler but -1 in place of null.
            @Override
            public Integer call(Throwable throwable) {
                if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == -1) {
                    return -1;
                }
                if (throwable instanceof BaseRuntimeException) {
                    throw (BaseRuntimeException) throwable;
                }
                return -1;
            }
        });
    }

    @Override
    public Observable<List<OrderDraft>> uploadOrders(final List<OrderDraft> orders) {

        // Sends only orders that have a detail bundle, indexed by clientId so reply bundles can be
        // merged into the caller's own objects. With a duplicate clientId both bundles are sent
        // but the index keeps the last.
        final Map<String, OrderBundle> map = new HashMap<>();

        final List<OrderBundle> bundles = new ArrayList<>();
        for (OrderDraft order : orders) {
            if (order.detail != null) {
                map.put(order.clientId, order.detail);
                bundles.add(order.detail);
            }
        }

        // The stored receipt count is read first and sent with the whole batch.
        return getNextReceiptCountOrOne().flatMap(new Func1<Integer, Observable<List<OrderDraft>>>() {
            @Override
            public Observable<List<OrderDraft>> call(final Integer receiptCount) {
                return remoteApi.createOrUpdateOrders(bundles, receiptCount)
                        .map(new Func1<OrderPackResponse, List<OrderDraft>>() {
                            @Override
                            public List<OrderDraft> call(OrderPackResponse result) {
                                if (result != null && result.orderPacks != null && !result.orderPacks.isEmpty()) {
                                    List<OrderDraft> updatedOrders = new ArrayList<>();
                                    OrderBundle bundleInMap;
                                    OrderDraft orderInStore;
                                    for (OrderBundle bundle : result.orderPacks) {
                                        // Each reply bundle is resolved through the index, so its
                                        // clientId must be one of the uploaded orders; server
                                        // fields are copied into the local order, which keeps its
                                        // own bundle as detail.
                                        bundleInMap = map.get(bundle.order.clientId);
                                        orderInStore = bundleInMap.order;
                                        orderInStore.copyFrom(bundle.order);
                                        orderInStore.detail = bundleInMap;

                                        // Member data is merged only when both the local bundle
                                        // and the reply carry one.
                                        if (bundleInMap.member != null && bundle.member != null) {
                                            bundleInMap.member.updateFrom(bundle.member);
                                        }
                                        updatedOrders.add(orderInStore);
                                    }
                                    if (result.receiptCount != null) {
                                        saveCurrentReceiptCount(result.receiptCount);
                                    }

                                    // Persisted with the false flag, then sync changes and an
                                    // OrderListHolder with the updated orders are posted.
                                    objectStore.updateAll(layoutItemToEntity(updatedOrders, false, orderToEntity));
                                    sendSyncChanges(result);
                                    bus.post(new OrderListHolder(updatedOrders));
                                    return updatedOrders;
                                }
                                // An empty reply stores the count that was sent and emits the
                                // input list as it was, including orders that had no detail.
                                saveCurrentReceiptCount(receiptCount);
                                return orders;
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Posts and lets the error continue to the subscriber.
                                bus.post(new SelectedHolder(true));
                            }
                        });
            }
        });
    }

    /**
     * The incoming count is passed through OrderBuilder.selectInRange together with the stored
     * one, and the record is written only when the chosen value differs from what is stored.
     */
    @Override
    public void saveCurrentReceiptCount(int receiptCount) {
        int localCount = (int) lookupTaxAmount(ORDER_RECEIPT_NEXT_COUNT_KEY);
        AppLog.info("saveCurrentReceiptCount, receiptCount: " + receiptCount + ", localCount: " + localCount);
        receiptCount = OrderBuilder.selectInRange(localCount, receiptCount);
        AppLog.info("saveCurrentReceiptCount, after adjust, receiptCount: " + receiptCount);
        if (localCount != receiptCount) {
            saveAmountRecord(ORDER_RECEIPT_NEXT_COUNT_KEY, receiptCount);
        }
    }

    /**
     * Loads the orders named by the jobs' objectRefCid and sets each payment whose clientId equals
     * a job's objectCid to that job's printingCount, overwriting even a higher value. All loaded
     * orders are saved with the true flag, changed or not, and an OrderPairHolder with them and
     * the jobs is posted.
     */
    @Override
    public Observable<List<OrderDraft>> updatePrintingCounts(List<PrintJobModel> printJobs) {

        Set<String> objectRefIds = new HashSet<>();
        final Map<String, PrintJobModel> map = new HashMap<>();

        if (printJobs != null) {
            for (PrintJobModel model : printJobs) {
                objectRefIds.add(model.objectRefCid);
                // A later job with the same objectCid replaces an earlier one.
                map.put(model.objectCid, model);
            }
        }

        return objectStore
                .queryFor(ReceiptLine.class)
                .where(DBOrderDao.Properties.clientId.in(objectRefIds))
                .rx()
                .list()
                .map(new Func1<List<ReceiptLine>, List<OrderDraft>>() {
                    @Override
                    public List<OrderDraft> call(List<ReceiptLine> list) {
                        List<OrderDraft> orders = new ArrayList<>();
                        if (list != null) {
                            orders = layoutItemToEntity(list, true, orderFromEntity);
                            if (orders != null && !orders.isEmpty()) {
                                for (OrderDraft order : orders) {
                                    // Orders without payments are still part of the save and the
                                    // post below.
                                    List<OrderPayment> payments = order.detail.payments;
                                    if (payments != null && !payments.isEmpty()) {
                                        for (OrderPayment payment : payments) {
                                            if (map.get(payment.clientId) != null) {
                                                payment.printingCount = map.get(payment.clientId).printingCount;
                                            }
                                        }
                                    }
                                }

                                objectStore.updateAll(layoutItemToEntity(orders, true, orderToEntity));
                            }
                        }

                        // Posted even when nothing was loaded, together with the original jobs.
                        bus.post(new OrderPairHolder(new Pair2<>(orders, printJobs)));
                        return orders;
                    }
                });
    }

    /**
     * Runs the inherited handling first, then, when a member store exists, copies each changed
     * member's total points and update time onto its stored row.
     */
    @Override
    protected void sendSyncChanges(SyncResponse response) {
        super.sendSyncChanges(response);

        if (database == null) {
            return;
        }

        if (response.changes != null && response.changes.members != null && !response.changes.members.isEmpty()) {

            Map<Long, MemberAccountInfo> infoMap = new HashMap<>();
            for (MemberAccountInfo item : response.changes.members) {
                // Duplicate member ids keep the last entry.
                infoMap.put(item.getMemberId(), item);
            }

            // Rows are selected by ServerId among the changed ids, then matched below by their
            // getAmount value.
            List<ReceiptRecord> memberDBList = database
                    .queryFor(ReceiptRecord.class)
                    .where(DBMemberAccountDao.Properties.ServerId.in(infoMap.keySet()))
                    .list();

            for (ReceiptRecord item : memberDBList) {
                if (infoMap.containsKey(item.getAmount())) {
                    MemberAccountInfo info = infoMap.get(item.getAmount());
                    item.setTotal(info.getTotalPoint());
                    item.setPaidAt(info.updTime);
                }
            }

            // Written in one batch, only when rows were found.
            if (!memberDBList.isEmpty()) {
                database.updateAll(memberDBList);
            }
        }
    }

    /**
     * Online path: fetch one history page after the time cut-off, refetch in full only orders
     * whose stored copy is stale, store them, then answer from the local table. Offline path
     * (NetworkException code -1 or a failure that is not a BaseRuntimeException): answer from the
     * local table alone, with an empty result turned into null. Other BaseRuntimeExceptions are
     * rethrown.
     */
    @Override
    public Observable<List<OrderDraft>> queryOrdersSince(final long lastUpdateTime, final int count) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // Negative times are clamped to 0, which means no cut-off.
                return lastUpdateTime > 0 ? lastUpdateTime : 0;
            }
        }).flatMap(new Func1<Long, Observable<List<OrderDraft>>>() {
            @Override
            public Observable<List<OrderDraft>> call(final Long updatedTime) {
                return remoteApi.getOrderHistoryPage(updatedTime, count)
                        .onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
                            @Override
                            public OrderPackResponse call(Throwable throwable) {
                                if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == -1) {
                                    return null;
                                }
                                if (throwable instanceof BaseRuntimeException) {
                                    throw (BaseRuntimeException) throwable;
                                }
                                return null;
                            }
                        })
                        .flatMap(new Func1<OrderPackResponse, Observable<OrderPackResponse>>() {
                            @Override
                            public Observable<OrderPackResponse> call(OrderPackResponse result) {

                                // A reply with no orders is not refetched; a non-null one becomes
                                // an empty response so the last step still takes the online path.
                                boolean valid = result != null && result.orderPacks != null && !result.orderPacks.isEmpty();

                                if (valid) {
                                    if (result.receiptCount != null) {
                                        saveCurrentReceiptCount(result.receiptCount);
                                    }
                                    // Indexed by server id; a later bundle with the same id
                                    // replaces the earlier one, and bundles without an order are
                                    // skipped.
                                    Map<Long, OrderBase> ordersUpdated = new HashMap<>(result.orderPacks.size());

                                    for (OrderBundle bundle : result.orderPacks) {
                                        if (bundle.order != null) {
                                            ordersUpdated.put(bundle.order.serverId, bundle.order);
                                        }
                                    }

                                    List<ReceiptLine> ordersInDb = objectStore.queryFor(ReceiptLine.class)
                                            .where(DBOrderDao.Properties.serverId.in(ordersUpdated.keySet()))
                                            .build()
                                            .list();

                                    List<Long> ids = new ArrayList<>(ordersUpdated.keySet());
                                    OrderBase orderInResponse;

                                    // A stored row counts as current when its getUnitPrice equals
                                    // the reply order's updTime, the reply order being found by
                                    // the row's getCreatedAt; current rows leave the refetch list.
                                    // Example: ids [7, 9] and a current row whose getCreatedAt is
                                    // 7 leave [9].
                                    for (ReceiptLine line : ordersInDb) {
                                        orderInResponse = ordersUpdated.get(line.getCreatedAt());
                                        if (orderInResponse != null && line.getUnitPrice() == orderInResponse.updTime) {
                                            ids.remove(line.getCreatedAt());
                                        }
                                    }

                                    if (!ids.isEmpty()) {
                                        // When every order is already current, no refetch is made
                                        // and the flow falls through to Observable.just(null). The
                                        // local query then runs as the offline path.
                                        return remoteApi.getOrdersExcludingPaying(ids);
                                    }
                                } else if (result != null) {
                                    return Observable.just(new OrderPackResponse());
                                }
                                return Observable.just(null);
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
                            // Same rules as the first handler, now covering the refetch and the
                            // database lookup in the step before.
                            @Override
                            public OrderPackResponse call(Throwable throwable) {
                                if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == -1) {
                                    return null;
                                }
                                if (throwable instanceof BaseRuntimeException) {
                                    throw (BaseRuntimeException) throwable;
                                }
                                return null;
                            }
                        })
                        .flatMap(new Func1<OrderPackResponse, Observable<List<OrderDraft>>>() {
                            @Override
                            public Observable<List<OrderDraft>> call(OrderPackResponse result) {

                                // Non-null means the server answered, even with nothing new.
                                if (result != null) {
                                    if (result.orderPacks != null && !result.orderPacks.isEmpty()) {
                                        List<OrderDraft> list = new ArrayList<>(result.orderPacks.size());

                                        for (OrderBundle bundle : result.orderPacks) {
                                            bundle.order.detail = bundle;
                                            list.add(bundle.order);
                                        }

                                        // The order version record is raised to the cut-off time
                                        // only when orders arrived and the time is newer than the
                                        // stored one.
                                        if (updatedTime > lookupTaxAmount(DataVersionKeys.orderVersionKey)) {
                                            saveAmountRecord(DataVersionKeys.orderVersionKey, updatedTime);
                                        }

                                        objectStore.updateAll(layoutItemToEntity(list, false, orderToEntity));
                                    }

                                    // Online answers come from the local table even when empty, so
                                    // an empty result is an empty list here but null on the
                                    // offline path below.
                                    return queryOrdersUpdatedSince(updatedTime);
                                }

                                return queryOrdersUpdatedSince(updatedTime).map(new Func1<List<OrderDraft>, List<OrderDraft>>() {
                                    @Override
                                    public List<OrderDraft> call(List<OrderDraft> orderDrafts) {
                                        if (orderDrafts == null || orderDrafts.isEmpty()) {
                                            return null;
                                        }
                                        return orderDrafts;
                                    }
                                });

                            }
                        });
            }
        });
    }

    /**
     * Up to 20 enabled rows with a positive server id, newest clientTime first; a positive time
     * keeps only rows strictly older than it.
     */
    private Observable<List<OrderDraft>> queryOrdersUpdatedSince(long lastUpdateTime) {
        QueryBuilder<ReceiptLine> builder = objectStore
                .queryFor(ReceiptLine.class)
                .orderDesc(DBOrderDao.Properties.clientTime)
                .limit(RECENT_ORDER_LIMIT)
                .where(
                        DBOrderDao.Properties.enabled.eq(true),
                        DBOrderDao.Properties.serverId.gt(0L)
                );

        if (lastUpdateTime > 0) {
            builder.where(DBOrderDao.Properties.clientTime.lt(lastUpdateTime));
        }

        return builder.rx()
                .list()
                .map(new Func1<List<ReceiptLine>, List<OrderDraft>>() {
                    @Override
                    public List<OrderDraft> call(List<ReceiptLine> list) {
                        return layoutItemToEntity(list, false, orderFromEntity);
                    }
                });
    }

    /**
     * Same flow as queryOrdersSince for a time window: fetch one server page, refetch only stale
     * orders, store them and answer from the local table, now paired with the begin of the next
     * page. Errors follow the same rules; offline, the local query alone answers.
     */
    @Override
    public Observable<Pair2<List<OrderDraft>, PageBegin>> fetchOrdersPage(final long fromTime, final long toTime,
                                                                          final PageBegin pageBegin) {

        // No page begin means the first page, sent as client time 0.
        final long clientTimeFrom = pageBegin == null ? 0 : pageBegin.clientTime;

        return remoteApi
                .getOrderHistory(fromTime, toTime, clientTimeFrom, RECENT_ORDER_LIMIT, 2)
                .onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
                    @Override
                    public OrderPackResponse call(Throwable throwable) {
                        if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == -1) {
                            return null;
                        }
                        if (throwable instanceof BaseRuntimeException) {
                            throw (BaseRuntimeException) throwable;
                        }
                        return null;
                    }
                })
                .flatMap(new Func1<OrderPackResponse, Observable<OrderPackResponse>>() {
                    @Override
                    public Observable<OrderPackResponse> call(final OrderPackResponse result) {

                        boolean valid = result != null && result.orderPacks != null && !result.orderPacks.isEmpty();

                        if (valid) {

                            if (result.receiptCount != null) {
                                saveCurrentReceiptCount(result.receiptCount);
                            }

                            // Keyed by server id; LongSparseArray keeps keys sorted ascending, so
                            // the id list below comes out ascending and without duplicates.
                            LongSparseArray<OrderBase> ordersUpdated = new LongSparseArray<>(result.orderPacks.size());
                            for (OrderBundle bundle : result.orderPacks) {
                                ordersUpdated.put(bundle.order.serverId, bundle.order);
                            }

                            List<Long> idsJustCheck = new ArrayList<>();
                            for (int i = 0; i < ordersUpdated.size(); i++) {
                                idsJustCheck.add(ordersUpdated.keyAt(i));
                            }

                            List<ReceiptLine> ordersInDb = objectStore.queryFor(ReceiptLine.class)
                                    .where(DBOrderDao.Properties.serverId.in(idsJustCheck))
                                    .build()
                                    .list();

                            // Copy of all ids, from which rows already up to date are removed by
                            // the same rule as in queryOrdersSince.
                            List<Long> ids = new ArrayList<>(idsJustCheck);

                            for (ReceiptLine line : ordersInDb) {

                                OrderBase orderInResponse = ordersUpdated.get(line.getCreatedAt());

                                if (orderInResponse != null && line.getUnitPrice() == orderInResponse.updTime) {
                                    ids.remove(line.getCreatedAt());
                                }
                            }

                            if (!ids.isEmpty()) {
                                return remoteApi
                                        .getOrdersExcludingPaying(ids)
                                        .map(new Func1<OrderPackResponse, OrderPackResponse>() {
                                            @Override
                                            public OrderPackResponse call(OrderPackResponse resultReal) {
                                                // The refetch reply carries no paging of its own, so
                                                // the first reply's pagination is copied onto it.
                                                resultReal.pagination = result.pagination;
                                                return resultReal;
                                            }
                                        });
                            }

                            // Nothing stale: an empty response keeps only the pagination, so the
                            // last step stores nothing but still learns the next page begin.
                            OrderPackResponse resultPacks = new OrderPackResponse();
                            resultPacks.pagination = result.pagination;
                            return Observable.just(resultPacks);

                        } else {
                            // Without orders a non-null reply still counts as online; only a null
                            // reply drops the pagination and the stored data.
                            if (result != null) {
                                return Observable.just(new OrderPackResponse());
                            }
                            return Observable.just(null);
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
                    @Override
                    public OrderPackResponse call(Throwable throwable) {
                        if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == -1) {
                            return null;
                        }
                        if (throwable instanceof BaseRuntimeException) {
                            throw (BaseRuntimeException) throwable;
                        }
                        return null;
                    }
                })
                .flatMap(new Func1<OrderPackResponse, Observable<Pair2<List<OrderDraft>, PageBegin>>>() {
                    @Override
                    public Observable<Pair2<List<OrderDraft>, PageBegin>> call(OrderPackResponse result) {

                        PageBegin nextBegin = null;

                        if (result != null) {
                            if (result.orderPacks != null && !result.orderPacks.isEmpty()) {
                                List<OrderDraft> list = new ArrayList<>(result.orderPacks.size());

                                for (OrderBundle bundle : result.orderPacks) {
                                    bundle.order.detail = bundle;
                                    list.add(bundle.order);
                                }
                                objectStore.updateAll(layoutItemToEntity(list, false, orderToEntity));
                            }
                            // The server's next page begin is the second entry of pageBegins; with
                            // one entry or none, the local query works it out.
                            if (result.pagination != null && result.pagination.pageBegins != null && result.pagination.pageBegins.size() > 1) {
                                nextBegin = result.pagination.pageBegins.get(1);
                            }
                        }
                        // The local table answers in every case, including offline.
                        return queryOrdersPage(fromTime, toTime, pageBegin, nextBegin);
                    }
                });
    }

    /**
     * Reads one row more than a page so it can tell whether a further page exists.
     */
    private Observable<Pair2<List<OrderDraft>, PageBegin>> queryOrdersPage(long fromTime, long toTime,
                                                                           final PageBegin pageBegin, final PageBegin nextBegin) {

        QueryBuilder<ReceiptLine> queryBuilder = objectStore
                .queryFor(ReceiptLine.class)
                .orderDesc(DBOrderDao.Properties.clientTime)
                .limit(RECENT_ORDER_LIMIT + 1)
                .where(
                        DBOrderDao.Properties.enabled.eq(true),
                        DBOrderDao.Properties.serverId.gt(0L)

                );

        // Inclusive bound: the row the page begin points at opens this page.
        if (pageBegin != null && pageBegin.clientTime > 0) {
            queryBuilder.where(DBOrderDao.Properties.clientTime.le(pageBegin.clientTime));
        }

        // The window applies only when both ends are positive.
        if (fromTime > 0 && toTime > 0) {
            queryBuilder.where(DBOrderDao.Properties.clientTime.between(fromTime, toTime));
        }

        return queryBuilder
                .rx()
                .list()
                .map(new Func1<List<ReceiptLine>, Pair2<List<OrderDraft>, PageBegin>>() {
                    @Override
                    public Pair2<List<OrderDraft>, PageBegin> call(List<ReceiptLine> list) {
                        List<OrderDraft> drafts = layoutItemToEntity(list, false, orderFromEntity);
                        PageBegin begin = nextBegin;
                        // Example: 21 rows come back and the server gave no begin; the row at
                        // index 20 becomes the next begin and is cut, leaving 20. A server-given
                        // begin is kept, but the extra row is still cut.
                        if (begin == null && drafts.size() > RECENT_ORDER_LIMIT) {
                            begin = new PageBegin();
                            begin.clientTime = drafts.get(RECENT_ORDER_LIMIT).clientTime;
                            begin.serverId = drafts.get(RECENT_ORDER_LIMIT).serverId;
                        }
                        if (drafts.size() > RECENT_ORDER_LIMIT) {
                            drafts.remove(RECENT_ORDER_LIMIT);
                        }
                        return new Pair2<>(drafts, begin);
                    }
                });
    }

    /**
     * A null order emits null without any call. Otherwise the stored receipt count is read and
     * SaveOrderFunc sends, merges and persists the order.
     */
    @Override
    public Observable<OrderDraft> updateOrder(final OrderDraft order) {

        if (order == null) {
            return Observable.just(null);
        }

        return getNextReceiptCountOrOne().flatMap(new SaveOrderFunc(this, order));

    }

    /**
     * Unlike updatePrintingCounts, works on orders already in memory, only raises counts, and
     * saves and announces only the orders that changed. It returns the same list it was given,
     * with payments changed in place.
     */
    @Override
    public List<OrderDraft> applyPrintingCounts(List<OrderDraft> orders, List<PrintJobModel> printJobs) {

        Set<OrderDraft> ordersToUpdate = new HashSet<>();

        Map<String, OrderDraft> orderMap = new HashMap<>();

        if (orders != null) {
            for (OrderDraft order : orders) {
                // A duplicate clientId keeps the last order; jobs without a matching order are
                // skipped below.
                orderMap.put(order.clientId, order);
            }
        }

        if (printJobs != null) {
            boolean dirty;
            for (PrintJobModel printJob : printJobs) {
                OrderDraft order = orderMap.get(printJob.objectRefCid);
                if (order != null) {
                    dirty = false;
                    // Only the first payment with the job's objectCid is considered, and it
                    // changes only when the job's count is higher: 2 becomes 3, 3 stays 3.
                    for (OrderPayment payment : order.detail.payments) {
                        if (payment.clientId.equals(printJob.objectCid) &&
                                payment.printingCount < printJob.printingCount) {
                            dirty = true;
                            payment.printingCount = printJob.printingCount;
                            break;
                        }
                    }
                    if (dirty) {
                        ordersToUpdate.add(order);
                    }
                }
            }
        }

        if (!ordersToUpdate.isEmpty()) {
            objectStore.updateAll(layoutItemToEntity(ordersToUpdate, true, orderToEntity));

            // The post carries only the changed orders and no jobs.
            bus.post(new OrderPairHolder(new Pair2<List<OrderDraft>, List<PrintJobModel>>(new ArrayList<>(ordersToUpdate), null)));
        }
        return orders;

    }

    /**
     * Loads the given orders from the server, links each bundle to its order and fills parsed
     * payment details; the result is not stored. An empty reply or any error emits null.
     */
    @Override
    public Observable<List<OrderDraft>> fetchOrdersWithDetails(List<Long> ids) {
        return NetworkUtils2.withNetworkRetry(remoteApi.getOrdersExcludingPaying(ids, true))
                .map(new Func1<OrderPackResponse, List<OrderDraft>>() {
                    @Override
                    public List<OrderDraft> call(OrderPackResponse result) {

                        boolean valid = result != null && result.orderPacks != null && !result.orderPacks.isEmpty();

                        if (valid) {
                            List<OrderDraft> listShow = new ArrayList<>();

                            for (OrderBundle bundle : result.orderPacks) {
                                bundle.order.detail = bundle;
                                listShow.add(bundle.order);
                            }
                            parsePaymentBodies(listShow);

                            return listShow;
                        }
                        return null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<OrderDraft>>() {
                    @Override
                    public List<OrderDraft> call(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * Searches local rows by receipt number first and asks the server only when nothing local
     * matches; server hits are stored with the false flag. An empty key, no server hits or any
     * server error emits null.
     */
    @Override
    public Observable<List<OrderDraft>> searchOrders(final String key) {

        if (StringUtils.isEmpty(key)) {
            return Observable.just(null);
        }

        return searchOrdersByReceiptNumber(key)
                .flatMap(new Func1<List<OrderDraft>, Observable<List<OrderDraft>>>() {
                    @Override
                    public Observable<List<OrderDraft>> call(List<OrderDraft> result) {

                        if (result == null || result.isEmpty()) {
                            return NetworkUtils2.withNetworkRetry(remoteApi.searchOrderHistory(key))
                                    .map(new Func1<OrderListResponse, List<OrderDraft>>() {
                                        @Override
                                        public List<OrderDraft> call(OrderListResponse result) {

                                            if (result != null && result.orders != null && !result.orders.isEmpty()) {
                                                List<OrderDraft> listShow = new ArrayList<>();

                                                for (OrderBundle bundle : result.orders) {
                                                    bundle.order.detail = bundle;
                                                    listShow.add(bundle.order);
                                                }
                                                objectStore.updateAll(layoutItemToEntity(listShow, false, orderToEntity));

                                                return listShow;
                                            }
                                            return null;
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, List<OrderDraft>>() {
                                        @Override
                                        public List<OrderDraft> call(Throwable throwable) {
                                            return null;
                                        }
                                    });
                        } else {
                            return Observable.just(result);
                        }
                    }
                });
    }

    private Observable<List<OrderDraft>> searchOrdersByReceiptNumber(final String key) {

        if (StringUtils.isEmpty(key)) {
            return Observable.just(null);
        }
        // Matches the key as a regular expression against the stored client data, after a
        // receipt_number_v2 marker, one character, a colon, one character and any run of digits or
        // AP; for key 123 the text receipt_number_v2":"00123 matches. The key sits inside the
        // pattern, and the whole pattern is quoted as an SQL string literal.
        return SqlLikeQueries.queryRegexp(objectStore.getSession().getOrderDao(), DBOrderDao.Properties.clientData.columnName,
                DatabaseUtils.sqlEscapeString(".*receipt_number_v2.:.([0-9]|AP)*" + key + ".*"))
                .map(new Func1<List<ReceiptLine>, List<OrderDraft>>() {
                    @Override
                    public List<OrderDraft> call(List<ReceiptLine> list) {
                        // No match gives an empty list, not null, which is what makes searchOrders
                        // go to the server; hits are sorted by OrderDraft's natural order.
                        if (list != null && !list.isEmpty()) {
                            List<OrderDraft> orders = layoutItemToEntity(list, true, orderFromEntity);
                            Collections.sort(orders);
                            return orders;
                        }
                        return new ArrayList<>();
                    }
                });
    }

    @Override
    public Long countDirtyOrders() {
        // Runs the count query on the calling thread.
        return objectStore.queryFor(ReceiptLine.class).where(DBOrderDao.Properties.dirty.eq(true)).count();
    }

    /**
     * Uploads every row marked dirty, oldest clientTime first, and emits whether the upload
     * succeeded, posting a SelectedHolder with the opposite value. Up to 17 orders go in one call
     * whose error reaches the subscriber; more are split into batches whose errors are absorbed.
     */
    @Override
    public Observable<Boolean> uploadDirtyOrders() {
        return objectStore
                .queryFor(ReceiptLine.class)
                .where(DBOrderDao.Properties.dirty.eq(true))
                .orderAsc(DBOrderDao.Properties.clientTime)
                .rx()
                .list()
                .flatMap(new Func1<List<ReceiptLine>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<ReceiptLine> lineList) {
                        if (lineList != null && !lineList.isEmpty()) {
                            AppLog.debug("OrderDataStore begin to upload dirty data to the server with size: " + lineList.size());
                            List<OrderDraft> list = layoutItemToEntity(lineList, true, orderFromEntity);
                            // normalize payment methods
                            for (OrderDraft order : list) {
                                normalizePaymentMethods(order);
                            }
                            // Batches run one after another; each passes on the value it received,
                            // or false if its own call failed, so the result is true only when
                            // every batch succeeded, and a failed batch does not stop later ones.
                            // 40 orders give 40 / 17 = 2, plus 1 for the remainder 6, so three
                            // batches.
                            if (list.size() > MAX_ORDERS_UPLOAD) {
                                int times = list.size() / MAX_ORDERS_UPLOAD;
                                if (list.size() % MAX_ORDERS_UPLOAD != 0) {
                                    times++;
                                }
                                Observable<Boolean> observable = Observable.just(true);
                                for (int i = 0; i < times; i++) {
                                    int from = i * MAX_ORDERS_UPLOAD;
                                    int to = from + MAX_ORDERS_UPLOAD;
                                    if (to > list.size()) {
                                        to = list.size();
                                    }
                                    // A subList view of the converted list, captured so the
                                    // deferred call uploads this batch.
                                    final List<OrderDraft> batch = list.subList(from, to);
                                    observable = observable.concatMap(new Func1<Boolean, Observable<Boolean>>() {
                                        @Override
                                        public Observable<Boolean> call(Boolean pass) {
                                            return uploadOrders(batch)
                                                    .map(new Func1<List<OrderDraft>, Boolean>() {
                                                        @Override
                                                        public Boolean call(List<OrderDraft> orderDrafts) {
                                                            return pass;
                                                        }
                                                    })
                                                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                                                        @Override
                                                        public Boolean call(Throwable throwable) {
                                                            return false;
                                                        }
                                                    });
                                        }
                                    });
                                }
                                return observable;
                            }
                            return uploadOrders(list)
                                    .map(new Func1<List<OrderDraft>, Boolean>() {
                                        @Override
                                        public Boolean call(List<OrderDraft> orderDrafts) {
                                            return true;
                                        }
                                    });
                        } else {
                            AppLog.debug("OrderDataStore no need to upload dirty data as it's EMPTY!!! ");
                            // Nothing to upload counts as success, so the post below carries
                            // false.
                            return Observable.just(true);
                        }
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // notify others dirty state changed
                        bus.post(new SelectedHolder(!aBoolean));
                        return aBoolean;
                    }
                });
    }

    @Override
    public Observable<OrderDraft> findOrderByClientId(String clientId) {
        // Expects at most one row per clientId, as greenDAO's unique query fails on more than one.
        return objectStore.queryFor(ReceiptLine.class)
                .where(DBOrderDao.Properties.clientId.eq(clientId))
                .rx()
                .unique()
                .map(new Func1<ReceiptLine, OrderDraft>() {
                    @Override
                    public OrderDraft call(ReceiptLine receiptLine) {
                        return singleOrderFromEntity(receiptLine);
                    }
                });
    }

    /**
     * Sends the invoice and looks up its order, using the invoice's orderId as clientId, combining
     * once both have emitted. The caller's invoice receives the server fields only when the order
     * was found and the reply has an invoice; it is then attached to the payment named by
     * orderPaymentId and the order saved. Any reply emits the invoice, even if order or payment
     * was not found; no reply emits null.
     */
    @Override
    public Observable<TaxInvoice> attachTaxInvoice(final TaxInvoice taxInvoice) {
        return Observable.combineLatest(remoteApi.updateTaxInvoice(taxInvoice), findOrderByClientId(taxInvoice.orderId), new Func2<OrderInvoicePrint, OrderDraft, TaxInvoice>() {
            @Override
            public TaxInvoice call(OrderInvoicePrint orderInvoicePrint, OrderDraft orderDraft) {
                if (orderInvoicePrint != null) {
                    if (orderDraft != null && orderInvoicePrint.invoice != null) {
                        TaxInvoice invoiceCopy = orderInvoicePrint.invoice;
                        taxInvoice.copyFrom(invoiceCopy);
                        OrderPayment payment = OrderBuilder.findPaymentById(taxInvoice.orderPaymentId, orderDraft);
                        if (payment != null) {
                            payment.taxInvoice = taxInvoice;
                            objectStore.update(orderToEntity.convert(orderDraft, false));
                        }
                    }
                    return taxInvoice;
                }
                return null;
            }
        });
    }

    /**
     * Local only: enabled rows still without a server id, optionally within a clientTime window
     * when both ends are positive, sorted by OrderDraft's natural order.
     */
    @Override
    public Observable<List<OrderDraft>> fetchOrdersBetween(final long fromTime, final long toTime) {
        QueryBuilder<ReceiptLine> builder = objectStore
                .queryFor(ReceiptLine.class)
                .where(
                        DBOrderDao.Properties.enabled.eq(true),
                        DBOrderDao.Properties.serverId.eq(0L)
                );

        if (fromTime > 0 && toTime > 0) {
            builder.where(DBOrderDao.Properties.clientTime.between(fromTime, toTime));
        }

        return builder
                .rx()
                .list()
                .map(new Func1<List<ReceiptLine>, List<OrderDraft>>() {
                    @Override
                    public List<OrderDraft> call(List<ReceiptLine> list) {
                        if (list.isEmpty()) {
                            return new ArrayList<>();
                        }

                        List<OrderDraft> drafts = layoutItemToEntity(list, true, orderFromEntity);
                        Collections.sort(drafts);

                        return drafts;
                    }
                });
    }

    @Override
    public Observable<List<OrderDraft>> fetchOrdersByIds(List<Long> ids) {
        // Calls the one-argument getOrdersExcludingPaying, skips payment parsing and stores the
        // orders with the false flag. An empty reply or any error emits null.
        return NetworkUtils2.withNetworkRetry(remoteApi.getOrdersExcludingPaying(ids))
                .map(new Func1<OrderPackResponse, List<OrderDraft>>() {
                    @Override
                    public List<OrderDraft> call(OrderPackResponse result) {

                        boolean valid = result != null && result.orderPacks != null && !result.orderPacks.isEmpty();

                        if (valid) {
                            List<OrderDraft> listShow = new ArrayList<>();

                            for (OrderBundle bundle : result.orderPacks) {
                                bundle.order.detail = bundle;
                                listShow.add(bundle.order);
                            }
                            objectStore.updateAll(layoutItemToEntity(listShow, false, orderToEntity));

                            return listShow;
                        }
                        return null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<OrderDraft>>() {
                    @Override
                    public List<OrderDraft> call(Throwable throwable) {
                        return null;
                    }
                });
    }

    /**
     * Runs synchronously on the calling thread. Every payment with the given clientId in the
     * stored order gains one print, the row is rewritten keeping its voided state, and the order
     * is posted; an unknown order id does nothing.
     */
    @Override
    public void incrementPrintingCount(final String orderClientId, final String paymentClientId) {
        ReceiptLine line = objectStore.queryFor(ReceiptLine.class)
                .where(
                        DBOrderDao.Properties.clientId.eq(orderClientId)
                ).unique();

        if (line != null) {
            OrderDraft order = singleOrderFromEntity(line);
            for (OrderPayment payment : order.detail.payments) {
                if (payment.clientId.equals(paymentClientId)) {
                    payment.printingCount = payment.printingCount + 1;
                }
            }
            objectStore.update(toOrderEntity(order, line.isVoided()));

            bus.post(new OrderPairHolder(new Pair2<>(Collections.singletonList(order), null)));
        }
    }

    // support to get next receipt from local and remote
    @Override
    public Observable<Integer> getNextReceiptCount() {
        // Computes the next count from the stored one: 5 gives 6, and 999999 gives 1000000 %
        // 1000000 = 0 and thus 1. Nothing is written here.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int lastCount = (int) lookupTaxAmount(ORDER_RECEIPT_NEXT_COUNT_KEY);
                AppLog.info("getNextReceiptCount, lastCount: " + lastCount);
                if (lastCount > 0) {
                    lastCount = (lastCount + 1) % MAX_ALLOWED_RECEIPT_COUNT;
                    if (lastCount == 0) {
                        lastCount = 1;
                    }
                }
                return lastCount;
            }
        }).flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer localLastCount) {
                // The server is asked only when nothing is stored locally: a server count of 42
                // gives 43, and no usable count (-1) gives 0 + 1 = 1.
                // fetchNextReceiptCountFromNetwork stores the server count.
                if (localLastCount == 0) {
                    return fetchNextReceiptCountFromNetwork()
                            .map(new Func1<Integer, Integer>() {
                                @Override
                                public Integer call(Integer receiptCount) {
                                    AppLog.info("getCurrentReceiptCountFromNetwork, integer: " + receiptCount);
                                    if (receiptCount == -1) {
                                        receiptCount = 0;
                                    }
                                    return receiptCount + 1;
                                }
                            });
                }
                return Observable.just(localLastCount);
            }
        });

    }

    /**
     * Compares calendar year and day of year in the device's default time zone, so 23:59 and 00:01
     * the next morning are different days. No stored date, or disk I/O refused on the main thread,
     * counts as a different day; an unparsable stored date throws.
     */
    private boolean isSameDayAsSavedTakeAwayDate(Date date) {
        boolean sameDay = false;
        try {
            byte[] byteArray = cache.get(KEY_DATE_FOR_TAKEAWAY_NO + SessionState.getUserId());
            if (byteArray == null) {
                return sameDay;
            }
            long time = Long.valueOf(new String(byteArray));
            Date savedDate = new Date(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year1 = calendar.get(Calendar.YEAR);
            int day1 = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTime(savedDate);
            int year2 = calendar.get(Calendar.YEAR);
            int day2 = calendar.get(Calendar.DAY_OF_YEAR);
            sameDay = (year1 == year2) && (day1 == day2);
            return sameDay;
        } catch (DiskIoOnMainThreadException e) {
            AppLog.error(e);
            return false;
        }
    }

    /**
     * Writes the date first, then the number, both as decimal strings; a failure is logged and
     * swallowed, so callers still emit their number even if nothing was saved.
     */
    private void saveTakeAwayNo(int takeAwayNo, Date date) {
        try {
            cache.put(KEY_DATE_FOR_TAKEAWAY_NO + SessionState.getUserId(),
                    String.valueOf(date.getTime()).getBytes());
            cache.put(KEY_NEXT_TAKEAWAY_NO + SessionState.getUserId(), String.valueOf(takeAwayNo).getBytes());
        } catch (Exception e) {
            AppLog.warning("saveTakeAwayNoToCache exception, nextNumber: " + takeAwayNo);
            AppLog.error(e);
        }
    }

    /**
     * Moves the single method into the methods list when that list is empty and then always clears
     * it: method X with no list becomes [X]; with a list already filled, X is dropped.
     * uploadDirtyOrders and SaveOrderFunc call it before sending.
     */
    final void normalizePaymentMethods(OrderDraft order) {
        // normalize payment methods
        if (order.detail != null && order.detail.payments != null) {
            // ensure methods not empty
            for (OrderPayment payment : order.detail.payments) {
                if (payment.methods == null) {
                    payment.methods = new ArrayList<>();
                }
                if (payment.method != null && payment.methods.isEmpty()) {
                    payment.methods.add(payment.method);
                }
                payment.method = null;
            }
        }
    }

    /**
     * Runs after updateOrder's server call, via ApplyOrderResultFunc. Like createOrder's merge,
     * but it also gathers tax invoices from every reply bundle by clientId and copies them into
     * the local payments' invoices, and it leaves status untouched. A null reply or one without
     * packs changes and persists nothing.
     */
    final void mergeSavedOrder(OrderPackResponse response, OrderDraft order) {
        // collect tax invoice
        Map<String, TaxInvoice> invoiceMap = new HashMap<>();
        if (response != null && response.orderPacks != null) {
            OrderDraft orderInStore = null;
            for (OrderBundle bundle : response.orderPacks) {
                bundle.order.detail = bundle;
                if (bundle.order.clientId.equals(order.clientId)) {
                    orderInStore = bundle.order;
                    // Member data is merged only for the matching bundle and only when both sides
                    // have a member.
                    if (order.detail.member != null && bundle.member != null) {
                        order.detail.member.updateFrom(bundle.member);
                    }
                }
                // collect tax invoice
                if (bundle.payments != null) {
                    for (OrderPayment payment : bundle.payments) {
                        if (payment.taxInvoice != null) {
                            invoiceMap.put(payment.taxInvoice.clientId, payment.taxInvoice);
                        }
                    }
                }
            }
            // Sync changes go out before the local order is updated, even when no bundle matched.
            sendSyncChanges(response);
            if (orderInStore != null) {
                order.serverId = orderInStore.detail.order.serverId;
                order.addTime = orderInStore.addTime;
                order.updTime = orderInStore.updTime;
                order.detail.order.addTime = orderInStore.addTime;
                order.detail.order.updTime = orderInStore.updTime;
                // merge tax invoice
                if (order.detail.payments != null) {
                    for (OrderPayment payment : order.detail.payments) {
                        if (payment.taxInvoice != null) {
                            // Each local invoice is updated from the reply invoice with the same
                            // clientId; the map lookup yields null for invoices the reply did not
                            // carry.
                            payment.taxInvoice.copyFrom(invoiceMap.get(payment.taxInvoice.clientId));
                        }
                    }
                }
            }
            if (response.receiptCount != null) {
                saveCurrentReceiptCount(response.receiptCount);
            }
            // Persisted with the false flag even when no bundle matched.
            objectStore.update(orderToEntity.convert(order, false));
        }
    }

    /**
     * Fills display fields from each payment method's JSON body: for the method types
     * OrderBuilder's type check accepts, buyer reference, amount and time come from a parsed
     * PaymentTransaction; for point payments, the remaining balance. Null orders lists are not
     * handled, so callers pass the built list.
     */
    protected void parsePaymentBodies(List<OrderDraft> orders) {
        // parse to set bsc, dynamic id and money change
        for (OrderDraft order : orders) {
            if (order.detail != null && order.detail.payments != null && !order.detail.payments.isEmpty()) {
                for (OrderPayment payment : order.detail.payments) {
                    if (payment != null && payment.methods != null && !payment.methods.isEmpty()) {
                        for (OrderPaymentMethod method : payment.methods) {
                            if (method != null && OrderBuilder.isAirpayBscOrDynamic(method.type)) {
                                try {
                                    PaymentTransaction transaction = gson.fromJson(method.body, PaymentTransaction.class);
                                    method.tempId = transaction.getApBuyerRef();
                                    method.moneyChange = transaction.getPayAmount();
                                    // Refunded payments take the refund time, others the pay time;
                                    // the seconds value is scaled to milliseconds, so 1600 becomes
                                    // 1600000. A body that fails to parse leaves the fields as
                                    // they were.
                                    long transactionTime = payment.isRefunded() ? transaction.getRefundTxnTime() : transaction.getPayTxnTime();
                                    // convert from second to millisecond
                                    method.timestamp = transactionTime * 1000;
                                } catch (Exception ignored) {
                                }
                            }
                            // set points balance left
                            if (method != null && method.type == OrderPaymentType.PAY_POINT.id) {
                                // Point payments get the parsed balance in extraInfo; a missing or
                                // unparsable body leaves it unset.
                                if (method.body != null) {
                                    try {
                                        method.extraInfo = gson.fromJson(method.body, PointsBalance.class);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
