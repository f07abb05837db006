/*
 * Keeps a local copy of orders whose authoritative copy lives on a host device, and sends order
 * creation, invoice and tax-invoice requests to that host through PosRepository. Host responses
 * become OrderDraft objects whose detail points back to their bundle, and are written to the
 * DBHostOrder table through CriticalDbManager; paging, searching and print-count reads then run
 * against that table. A shared next-receipt counter is read with lookupTaxAmount under the
 * next-receipt-count key. It is advanced from each host response's receiptCount and lowered again
 * when the host rejects an order. Changes that the UI must see are posted on the EventBus as
 * OrderListHolder or OrderPairHolder.
 */
package app.cart

import android.util.LongSparseArray
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException
import com.ixtefen.android.ocha.domain.exception.HostErrorException
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListWithReceiptCount
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin
import app.sync5.ExtendedSyncRecord as DBHostOrder
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao
import com.google.gson.Gson
import app.report.DataVersionKeys
import app.report.OrderBuilder
import app.report.StringUtils
import app.database.CartMapper
import app.database.CriticalDbManager
import app.database.ObjectStore
import database.layoutItemToEntity
import app.eventbinding.EventBus
import app.gcache.Cache
import app.model.holder.OrderListHolder
import app.model.holder.OrderPairHolder
import app.host.loadTimestamp
import app.host.storeTimestamp
import app.common.Logger2
import app.base.HostSyncEntity
import app.network.dto.OrderSnapshot
import app.order.OrderDataStore
import app.order.OrderInteractor
import org.greenrobot.greendao.query.QueryBuilder
import app.common.NetworkUtils2
import app.common.SqlLikeQueries
import app.pos.PosRepository
import app.printing.model.PrintJobModel
import rx.Observable
import app.pos.OrderView
import app.util.Pair2
import java.util.Collections

/**
 * Order store for a device that is not the host. Every write that needs a server id or receipt
 * number goes through tcpClientProxyService, and the result is mirrored into the local table.
 */
class SlaveOrderDataStore(
    private val criticalDBManager: CriticalDbManager,
    private val eventBus: EventBus,
    private val tcpClientProxyService: PosRepository,
    private val gCache: Cache,
    private val gSon: Gson,
    dbManager: ObjectStore,
    private val orderRequest: OrderInteractor
) : OrderDataStore(dbManager, gCache, eventBus, orderRequest, gSon), OrderView {

    /**
     * Creates the order and its cart update in a single host request. It succeeds only when the
     * response carries an order clientId and a cart. Before the host is asked, a null order or a
     * null detail fails at once with a RuntimeException.
     */
    override fun unsupportedHostSlaveOperation(
        order: OrderDraft?,
        skippedCartItems: List<CartAddOn>?,
        flag: Boolean,
        flag1: Boolean
    ): Observable<OrderSnapshot> {
        if (order == null || order.detail == null) {
            return Observable.error<OrderSnapshot>(RuntimeException("Invalid Order , Can't do Create Order With Cart Update Request!!!"))
        }
        // The receipt count is read when the chain is subscribed, not when this method is called,
        // so it reflects any counts saved earlier in the same session.
        return getNextReceiptCountOrOne()
            .concatMap { count: Int ->
                tcpClientProxyService.createOrderWithCartUpdate(
                    order.detail,
                    skippedCartItems,
                    count,
                    flag,
                    false
                )
            }
            .map { hostResponse: OrderSnapshot? ->
                if (hostResponse != null
                    && hostResponse.isSuccess()
                    && hostResponse.order?.order?.clientId != null
                    && hostResponse.cart?.cart != null
                ) {
                    // The response order is wrapped in a one-element list so that
                    // mergeOrderPayments can match it against the caller's order by clientId.
                    mergeOrderPayments(listOf(hostResponse.order!!), order)
                    saveCurrentReceiptCount(hostResponse.receiptCount)
                    eventBus.post(OrderListHolder(listOf(order)))
                    return@map hostResponse
                }
                Logger2.d(" SlaveOrderDataStore failed to Create Order with Cart Update in Atomic Transaction with host server failed... $hostResponse")
                // A null response, or one marked successful but missing the order or cart, is
                // treated as a transport problem and leaves the receipt counter untouched. Only an
                // explicit host failure reaches the rollback below.
                if (hostResponse == null || hostResponse.isSuccess()) {
                    throw NetworkException(5)
                }
                // the host rejected the order, so the receipt numbers reserved for its payments are given back
                rollbackReceiptCount(order)
                throw HostErrorException(
                    hostResponse.errorCode,
                    hostResponse.errorMessage
                )
            }
    }

    /**
     * Public entry point that delegates to getOrderWithReceipt.
     */
    fun requestOrderWithReceipt(order: OrderDraft?): Observable<OrderDraft?> {
        return getOrderWithReceipt(order)
    }

    /**
     * get order just with latest receipt id, cache if needed
     */
    fun getOrderWithReceipt(order: OrderDraft?): Observable<OrderDraft?> {
        // Only orders that have at least one payment and a tax invoice are sent to the host. Any
        // other draft, including null, is emitted unchanged.
        return Observable.just(order).concatMap { od: OrderDraft? ->
            if (od != null && !od.detail?.payments.isNullOrEmpty() && od.detail.hasTaxInvoice()) {
                // The host call's errors are turned into null by onErrorReturn, so a failed
                // request emits null instead of an error and the caller gets no updated draft.
                getNextReceiptCountOrOne().concatMap { receiptId: Int ->
                    tcpClientProxyService.createOrder(od.detail, receiptId)
                        .onErrorReturn { null }
                        .map { response: OrderPackResponse? ->
                            if (response?.orderPacks != null && !response.orderPacks.isEmpty()) {
                                mergeOrderPayments(response.orderPacks, od)
                                // The counter is saved only when the host returned a receiptCount;
                                // a missing count leaves the stored value as it was.
                                response.receiptCount?.let { saveCurrentReceiptCount(it.toInt()) }
                                od
                            } else {
                                null
                            }
                        }
                }
            } else {
                Observable.just(od)
            }
        }
    }

    /**
     * Returns the stored next receipt number, with 0 mapped to 1. For example, a stored 0 yields 1
     * and a stored 37 yields 37. The stored value is never written back here.
     */
    override fun getNextReceiptCountOrOne(): Observable<Int> {
        return Observable.fromCallable {
            val result = lookupTaxAmount("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT").toInt()
            if (result == 0) {
                1
            } else {
                result
            }
        }
    }

    override fun fetchRecentOrders(timestamp: Long): Observable<List<OrderDraft>?> {
        // A negative timestamp is clamped to 0 before it is sent to the host.
        return tcpClientProxyService.getOrderIds(if (timestamp > 0) timestamp else 0)
            .flatMap { response: OrderListWithReceiptCount? ->
                if (response == null || response.orders.isNullOrEmpty()) {
                    // No orders from the host yields a null pack response. The next step turns
                    // that into an empty list, but it still runs the timestamp update and the
                    // database write.
                    return@flatMap Observable.just<OrderPackResponse>(null)
                }
                // The host's receipt count is saved before the order details are fetched, so it is
                // stored even if the second request fails.
                response.receiptCount?.let { saveCurrentReceiptCount(it.toInt()) }
                // one entry per host id
                val versionMap = HashMap<Long, HostSyncEntity>()
                // If the host lists the same hostId twice, the later entry replaces the earlier
                // one, so each id is requested only once.
                response.orders?.map { versionMap.put(it.hostId, it) }
                val hostIds = ArrayList(versionMap.keys)
                if (hostIds.isNotEmpty()) {
                    tcpClientProxyService.getOrdersByIds(hostIds)
                } else {
                    Observable.just<OrderPackResponse>(null)
                }
            }
            .flatMap { orderPackResponse: OrderPackResponse? ->
                val orders = ArrayList<OrderDraft>()
                // Each bundle's order gets the bundle itself as its detail; the mapper and later
                // merges read payments through that link.
                orderPackResponse?.orderPacks?.forEach { orderPack ->
                    val order = orderPack.order
                    order.detail = orderPack
                    orders.add(order)
                }
                // The stored order version timestamp only moves forward. A timestamp equal to or
                // older than the stored one is ignored.
                if (timestamp > criticalDBManager.loadTimestamp(DataVersionKeys.orderVersionKey)) {
                    criticalDBManager.storeTimestamp(DataVersionKeys.orderVersionKey, timestamp)
                }
                criticalDBManager.putAllOf(DBHostOrder::class.java, orders.layoutItemToEntity(false, CartMapper.orderToDb))

                parsePaymentBodies(orders)

                // The result is sorted newest first by clientTime. The stored rows keep no
                // particular order.
                orders.sortWith(compareByDescending { it.clientTime })

                Observable.just<List<OrderDraft>?>(orders)
            }
    }

    /**
     * Fetches the given host ids, stores them and returns them newest first. Unlike
     * fetchRecentOrders, it neither touches the version timestamp nor saves a receipt count.
     */
    override fun fetchOrderDetails(idList: List<Long>): Observable<List<OrderDraft>?> {
        return tcpClientProxyService.getOrdersByIds(idList)
            .flatMap { response: OrderPackResponse? ->
                val orderDrafts = ArrayList<OrderDraft>()
                response?.orderPacks?.forEach { orderBundle ->
                    val order = orderBundle.order
                    order.detail = orderBundle
                    orderDrafts.add(order)
                }

                criticalDBManager.putAllOf(DBHostOrder::class.java, orderDrafts.layoutItemToEntity(false, CartMapper.orderToDb))

                parsePaymentBodies(orderDrafts)

                orderDrafts.sortWith(compareByDescending { it.clientTime })

                Observable.just<List<OrderDraft>?>(orderDrafts)
            }
    }

    /**
     * dayRange is not used; the call behaves exactly like fetchRecentOrders with the same
     * timestamp.
     */
    override fun queryOrdersSince(timestamp: Long, dayRange: Int): Observable<List<OrderDraft>?> {
        return fetchRecentOrders(timestamp)
    }

    /**
     * Builds a page in three steps. It asks the host which orders belong to the page, fetches full
     * details only for the orders whose local copy is missing or out of date, and then reads the
     * page from the local table.
     */
    override fun fetchOrdersPage(
        clientTimeFrom: Long,
        clientTimeTo: Long,
        begin: PageBegin?
    ): Observable<Pair2<List<OrderDraft>, PageBegin?>> {
        // 20 is the same page size that getOrderPageFromDB cuts its rows to. The page cursor sent
        // to the host is begin's clientTime, or 0 for the first page.
        return orderRequest.getOrderHistory(clientTimeFrom, clientTimeTo, begin?.clientTime ?: 0L, 20, 2)
            .onErrorReturn { error ->
                when {
                    // A NetworkException with code -1 and any error that is not a
                    // BaseRuntimeException become a null response, so the page still comes from
                    // the local table. Other BaseRuntimeExceptions reach the subscriber.
                    error is NetworkException && error.errorCode == -1 -> null
                    error is BaseRuntimeException -> throw error
                    else -> null
                }
            }
            .flatMap { response: OrderPackResponse? ->
                if (response == null) {
                    return@flatMap Observable.just<OrderPackResponse>(null)
                }
                val packs = response.orderPacks
                if (packs == null || packs.isEmpty()) {
                    // An empty response carries no pagination, so the last step finds no next page
                    // from the host.
                    return@flatMap Observable.just(OrderPackResponse())
                }
                response.receiptCount?.let { saveCurrentReceiptCount(it.toInt()) }
                // Keyed by serverId, so a server id repeated in the response keeps only its last
                // order.
                val orderById = LongSparseArray<OrderDraft>(response.orderPacks.size)
                for (orderPack in response.orderPacks) {
                    val order = orderPack.order
                    orderById.put(order.serverId, order)
                }
                val serverIds = ArrayList<Long>()
                val size = orderById.size()
                for (i in 0 until size) {
                    serverIds.add(orderById.keyAt(i))
                }
                val queryBuilder = criticalDBManager.queryFor(DBHostOrder::class.java) as QueryBuilder<DBHostOrder>
                val cachedOrders = queryBuilder.where(DBHostOrderDao.Properties.serverId.`in`(serverIds)).build().list()
                // only orders that are missing locally or changed on the host are fetched
                val changedIds = ArrayList(serverIds)
                for (cachedOrder in cachedOrders) {
                    // The cached row's total value is used as the lookup key into orderById. A row
                    // is dropped from the fetch list only when its version equals the host order's
                    // updTime.
                    val order = orderById.get(cachedOrder.total)
                    if (order != null && cachedOrder.version == order.updTime) {
                        changedIds.remove(cachedOrder.total)
                    }
                }
                if (changedIds.isNotEmpty()) {
                    // The first response's pagination is copied onto the detail response, because
                    // the next step reads the page cursor from it.
                    return@flatMap orderRequest.getOrdersExcludingPaying(changedIds).map { detail: OrderPackResponse? ->
                        detail?.pagination = response.pagination
                        detail
                    }
                }
                // Every order is already current, so only the pagination is passed on, and nothing
                // is fetched or written.
                val pageOnly = OrderPackResponse()
                pageOnly.pagination = response.pagination
                Observable.just(pageOnly)
            }
            .onErrorReturn { error ->
                when {
                    error is NetworkException && error.errorCode == -1 -> null
                    error is BaseRuntimeException -> throw error
                    else -> null
                }
            }
            .flatMap { response: OrderPackResponse? ->
                var nextPage: PageBegin? = null
                if (response != null) {
                    val packs = response.orderPacks
                    if (packs != null && packs.isNotEmpty()) {
                        val orders = ArrayList<OrderDraft>(response.orderPacks.size)
                        for (orderPack in response.orderPacks) {
                            val order = orderPack.order
                            order.detail = orderPack
                            orders.add(order)
                        }
                        criticalDBManager.putAllOf(DBHostOrder::class.java, orders.layoutItemToEntity(false, CartMapper.orderToDb))
                    }
                    val pageInfo = response.pagination
                    if (pageInfo != null) {
                        val pageBegins = pageInfo.pageBegins
                        if (pageBegins != null && pageBegins.size > 1) {
                            // pageBegins[0] appears to describe the current page, so index 1 is
                            // taken as the start of the next one. A list with one entry or none
                            // leaves nextPage null.
                            nextPage = response.pagination.pageBegins[1]
                        }
                    }
                }
                // The page is always built from the local table, so whatever was stored earlier,
                // plus anything just written, makes up the result.
                getOrderPageFromDB(clientTimeFrom, clientTimeTo, begin, nextPage)
            }
    }

    /**
     * Reads up to 21 enabled rows, newest clientTime first, and returns at most 20 of them with
     * the cursor for the following page.
     */
    private fun getOrderPageFromDB(
        clientTimeFrom: Long,
        clientTimeTo: Long,
        begin: PageBegin?,
        nextPage: PageBegin?
    ): Observable<Pair2<List<OrderDraft>, PageBegin?>> {
        val queryBuilder = criticalDBManager.queryFor(DBHostOrder::class.java) as QueryBuilder<DBHostOrder>
        val clientTime = DBHostOrderDao.Properties.clientTime
        // one row more than the page size tells whether a next page exists
        val pageQuery = queryBuilder.orderDesc(clientTime).limit(21).where(DBHostOrderDao.Properties.enabled.eq(true))
        // The cursor bound is inclusive, so the row whose clientTime equals begin.clientTime is
        // included again.
        if (begin != null && begin.clientTime > 0L) {
            pageQuery.where(clientTime.le(begin.clientTime))
        }
        // The time window is applied only when both ends are positive; otherwise the whole table
        // is paged.
        if (clientTimeFrom > 0L && clientTimeTo > 0L) {
            pageQuery.where(clientTime.between(clientTimeFrom, clientTimeTo))
        }
        return pageQuery.rx().list().map { list: List<DBHostOrder> ->
            val orders = list.layoutItemToEntity(false, CartMapper.dbToOrder)
            var nextBegin = nextPage
            // Only the first page derives its cursor locally. Later pages keep the cursor that
            // came from the host. For example, with 21 rows and begin null, the cursor is row 20's
            // clientTime and serverId, and 20 rows are returned.
            if (begin == null) {
                if (orders.size > 20) {
                    val pageBegin = PageBegin()
                    pageBegin.clientTime = orders[20].clientTime
                    pageBegin.serverId = orders[20].serverId
                    nextBegin = pageBegin
                } else {
                    nextBegin = null
                }
            }
            // The extra 21st row exists only to detect a next page and is dropped from the result.
            if (orders.size > 20) {
                orders.removeAt(20)
            }
            Pair2<List<OrderDraft>, PageBegin?>(orders, nextBegin)
        }
    }

    /**
     * Raises payment print counts in the given orders from print jobs, and persists and announces
     * only the orders that changed. The list is changed in place and returned as the same
     * instance.
     */
    override fun applyPrintingCounts(orderPrintLogs: List<OrderDraft>?, printJobs: List<PrintJobModel>?): List<OrderDraft>? {
        val invalidOrders = HashSet<OrderDraft>()

        // When clientIds repeat, the last order with that id receives the updates.
        val orderByCid = HashMap<String, OrderDraft>()
        orderPrintLogs?.forEach { order ->
            orderByCid[order.clientId] = order
        }

        printJobs?.forEach {
            orderByCid[it.objectRefCid]?.apply {
                // Only the first payment with the job's clientId and a lower count is raised. For
                // example, a payment at 1 and a job at 3 becomes 3, while a job at 1 changes
                // nothing.
                val isInvalidOrder = detail.payments.firstOrNull { payment ->
                    payment.clientId == it.objectCid && payment.printingCount < it.printingCount
                }?.apply {
                    printingCount = it.printingCount
                } != null

                if (isInvalidOrder) {
                    invalidOrders.add(this)
                }
            }
        }

        if (invalidOrders.isNotEmpty()) {
            // The persisted order is built from the OrderDraft instances that were just raised, so
            // the database matches what is returned.
            criticalDBManager.putAllOf(DBHostOrder::class.java, 
                invalidOrders.layoutItemToEntity(
                    true,
                    CartMapper.orderToDb,
                )
            )
            eventBus.post(OrderPairHolder(Pair2(ArrayList(invalidOrders), null)))
        }

        return orderPrintLogs
    }

    /**
     * Loads the stored orders referenced by the print logs, raises each payment's printingCount to
     * its log's count when the log is higher, then saves and posts all loaded orders.
     */
    override fun updatePrintingCounts(printLogs: List<PrintJobModel>?): Observable<List<OrderDraft>?> {
        val orderCids = HashSet<String>()
        val orderPaymentPrintLogMap = HashMap<String, PrintJobModel>()
        if (printLogs != null) {
            for (printLog in printLogs) {
                orderCids.add(printLog.objectRefCid)
                // When two logs name the same payment clientId, the later log wins, even if its
                // count is lower.
                orderPaymentPrintLogMap[printLog.objectCid] = printLog
            }
        }
        val queryBuilder = criticalDBManager.queryFor(DBHostOrder::class.java) as QueryBuilder<DBHostOrder>
        return queryBuilder.where(DBHostOrderDao.Properties.clientId.`in`(orderCids)).rx().list().map<List<OrderDraft>?> { list: List<DBHostOrder>? ->
            if (list != null) {
                val orders = list.layoutItemToEntity(true, CartMapper.dbToOrder)
                if (orders != null && orders.isNotEmpty()) {
                    for (order in orders) {
                        val payments = order.detail.payments
                        if (payments != null && payments.isNotEmpty()) {
                            for (payment in payments) {
                                val printLog = orderPaymentPrintLogMap[payment.clientId]
                                if (printLog != null && payment.printingCount < printLog.printingCount) {
                                    payment.printingCount = printLog.printingCount
                                }
                            }
                        }
                    }
                    // Every loaded order is written back and posted, including those whose counts
                    // did not change.
                    criticalDBManager.putAllOf(DBHostOrder::class.java, orders.layoutItemToEntity(true, CartMapper.orderToDb))
                    eventBus.post(OrderPairHolder(Pair2(orders, null)))
                }
                orders
            } else {
                null
            }
        }
    }

    /**
     * Searches the local table by receipt number first; the host is asked only when the local
     * search finds nothing.
     */
    override fun searchOrders(keyword: String?): Observable<List<OrderDraft>?> {
        if (StringUtils.isEmpty(keyword)) {
            return Observable.just<List<OrderDraft>?>(null)
        }
        return searchOrderByReceiptNumber(keyword!!)
            .flatMap { orders: List<OrderDraft>? ->
                if (orders != null && orders.isNotEmpty()) {
                    Observable.just<List<OrderDraft>?>(orders)
                } else {
                    // Host results are stored locally before they are returned. A host failure,
                    // after the retries done by withNetworkRetry, yields null instead of an error.
                    NetworkUtils2.withNetworkRetry(orderRequest.searchOrderHistory(keyword))
                        .map<List<OrderDraft>?> { response: OrderListResponse? ->
                            var result: ArrayList<OrderDraft>? = null
                            if (response?.orders != null && !response.orders.isEmpty()) {
                                result = ArrayList()
                                for (orderBundle in response.orders) {
                                    val order = orderBundle.order
                                    order.detail = orderBundle
                                    result.add(order)
                                }

                                criticalDBManager.putAllOf(DBHostOrder::class.java, result.layoutItemToEntity(false, CartMapper.orderToDb))
                            }
                            result
                        }
                        .onErrorReturn { null }
                }
            }
    }

    /**
     * Runs a regular expression over the stored pack text and returns the matching orders in
     * reverse of the order the query returned them. An empty match returns an empty list, and
     * searchOrders treats that as a miss.
     */
    private fun searchOrderByReceiptNumber(receiptNumber: String): Observable<List<OrderDraft>?> {
        if (StringUtils.isEmpty(receiptNumber)) {
            return Observable.just<List<OrderDraft>?>(null)
        }
        // the pattern is a quoted SQL literal, so quotes in the input are escaped
        val escapedNumber = receiptNumber.replace("'", "''")
        // The keyword must appear after the receipt_number_v2 key, preceded only by a run of
        // digits or AP characters, so partial receipt numbers also match.
        return SqlLikeQueries.queryRegexp(
            criticalDBManager.getSession().getHostOrderDao(),
            DBHostOrderDao.Properties.OrderPack.columnName,
            "'.*receipt_number_v2.:.([0-9]|AP)*$escapedNumber.*'"
        ).map<List<OrderDraft>?> { list: List<DBHostOrder>? ->
            if (list != null && list.isNotEmpty()) {
                val orderList = list.layoutItemToEntity(true, CartMapper.dbToOrder)
                orderList.reverse()
                orderList
            } else {
                ArrayList()
            }
        }
    }

    /**
     * Stores host-pushed bundles in the local table. No event is posted here.
     */
    override fun showOrders(packs: List<OrderBundle>) {
        val orders = ArrayList<OrderDraft>()
        for (orderBundle in packs) {
            val order = orderBundle.order
            order.detail = orderBundle
            orders.add(order)
        }
        criticalDBManager.putAllOf(DBHostOrder::class.java, orders.layoutItemToEntity(false, CartMapper.orderToDb))
    }

    /**
     * find out the specific order payment then increment count   then update order
     */
    override fun incrementPrintingCount(orderClientId: String?, orderPaymentClientId: String?) {
        // Looks up the one stored order with this clientId; when there is none, nothing happens.
        val queryBuilder = criticalDBManager.queryFor(DBHostOrder::class.java) as QueryBuilder<DBHostOrder>
        val dbOrder = queryBuilder
                .where(DBHostOrderDao.Properties.clientId.eq(orderClientId))
                .unique() as DBHostOrder?

        dbOrder?.let {
            val newOrder = CartMapper.toOrder(it, false)
            newOrder.detail.payments.forEach { op ->
                if (op.clientId == orderPaymentClientId) {
                    // Every payment with the given clientId is incremented by one, and the order's
                    // deleted flag is kept when it is written back.
                    op.printingCount += 1
                }
            }
            //directly update to local db and update ui (dont need to wait for packet sending)
            criticalDBManager.putOf(DBHostOrder::class.java, CartMapper.toDbOrder(newOrder, dbOrder.isDeleted))
            eventBus.post(OrderPairHolder(Pair2(listOf(newOrder), null)))
        }
    }

    /**
     * Counts the stored rows whose dirty flag is set.
     */
    override fun countDirtyOrders(): Long? {
        val queryBuilder = criticalDBManager.queryFor(DBHostOrder::class.java) as QueryBuilder<DBHostOrder>
        return queryBuilder
                .where(DBHostOrderDao.Properties.dirty.eq(true))
                .count()
    }

    /**
     * Reads the stored order with this clientId and maps it with the same flag, false, that
     * incrementPrintingCount uses.
     */
    override fun findOrderByClientId(orderCid: String): Observable<OrderDraft?> {
        val queryBuilder = criticalDBManager.queryFor(DBHostOrder::class.java) as QueryBuilder<DBHostOrder>
        return queryBuilder
                .where(DBHostOrderDao.Properties.clientId.eq(orderCid))
                .rx()
                .unique()
                .map {
                    CartMapper.toOrder(it, false)
                }
    }

    /**
     * Uploads a single order and returns the first uploaded result, or null when the upload yields
     * nothing or fails.
     */
    override fun updateOrder(order: OrderDraft?): Observable<OrderDraft?> {
        if (order == null) {
            return Observable.just<OrderDraft?>(null)
        }
        return uploadOrders(Collections.singletonList(order)).map { list: List<OrderDraft>? ->
            if (list != null && list.size > 0) list[0] else null
        }
    }

    /**
     * Creation and update are the same request for this store: both go through uploadOrders.
     */
    override fun createOrder(order: OrderDraft?): Observable<OrderDraft?> {
        return updateOrder(order)
    }

    /**
     * Sends the orders' bundles to the host as invoices under the next receipt number. On success,
     * it merges the host's server data into each order and returns the same list.
     */
    override fun uploadOrders(list: List<OrderDraft>?): Observable<List<OrderDraft>?> {
        val packMap = HashMap<String, OrderBundle>()
        // Bundles are keyed by order clientId, so duplicate orders are sent once, with the later
        // bundle. A null or empty list is returned unchanged without a host call.
        list?.map { packMap.put(it.clientId, it.detail) }
        if (packMap.isEmpty()) {
            return Observable.just<List<OrderDraft>?>(list)
        }
        return getNextReceiptCountOrOne().flatMap {
            tcpClientProxyService.createInvoice(packMap.values.toList(), it)
                .map<List<OrderDraft>?> { response: OrderPackResponse? ->
                    if (response != null && response.isSuccess() && response.orderPacks != null) {
                        saveCurrentReceiptCount(response.receiptCount.toInt())
                        // The list cannot be null here, because packMap is filled only from it and
                        // was found non-empty.
                        for (order in list!!) {
                            mergeOrderPayments(response.orderPacks, order)
                        }
                        // sendSyncChanges is given the whole response after every order has been
                        // merged and saved.
                        sendSyncChanges(response)
                        list
                    } else {
                        null
                    }
                }
        }
    }

    /**
     * Sends the tax invoice to the host and loads the local order at the same time. combineLatest
     * emits once both have emitted.
     */
    override fun attachTaxInvoice(taxInvoice: TaxInvoice?): Observable<TaxInvoice?> {
        if (taxInvoice == null) {
            return Observable.just<TaxInvoice?>(null)
        }
        val resp = tcpClientProxyService.updateOrder(taxInvoice)
        val od = findOrderByClientId(taxInvoice.orderId)
        return Observable.combineLatest(resp, od) { response: OrderInvoicePrint?, order: OrderDraft? ->
            if (response?.invoice != null) {
                taxInvoice.copyFrom(response.invoice)
                if (order != null) {
                    // The invoice is attached to the payment named by orderPaymentId, and the
                    // order is saved only when that payment exists.
                    val payment = OrderBuilder.findPaymentById(taxInvoice.orderPaymentId, order)
                    if (payment != null) {
                        payment.taxInvoice = taxInvoice
                        criticalDBManager.putOf(DBHostOrder::class.java, CartMapper.toDbOrder(order, false))
                    }
                }
                taxInvoice
            } else {
                null
            }
        }
    }

    /**
     * This store always reports that it is not the host.
     */
    fun isHost(): Observable<Boolean> {
        return Observable.just(false)
    }

    /**
     * Range queries are not served by this store; they emit null.
     */
    override fun fetchOrdersBetween(from: Long, to: Long): Observable<List<OrderDraft>?> {
        return Observable.just<List<OrderDraft>?>(null)
    }

    /**
     * Lookups by server ids emit null in this store.
     */
    fun getOrdersByServerIds(serverIds: List<Long>): Observable<List<OrderDraft>?> {
        return Observable.just<List<OrderDraft>?>(null)
    }

    /**
     * Copies server ids, times, tax invoices and payments of the matching host order into [order] and stores it.
     */
    private fun mergeOrderPayments(packs: List<OrderBundle>?, order: OrderDraft) {
        // Both maps collect data from every pack in the response, not only from the matching
        // order, and are keyed by tax invoice clientId and payment clientId.
        val taxInvoiceMap = HashMap<String, TaxInvoice>()
        val paymentMap = HashMap<String, OrderPayment>()
        if (packs != null && packs.firstOrNull() != null) {
            var serverOrder: OrderDraft? = null
            for (orderPack in packs) {
                val packOrder = orderPack.order
                packOrder.detail = orderPack
                if (packOrder.clientId == order.clientId) {
                    serverOrder = orderPack.order
                }
                val payments = orderPack.payments
                if (payments != null) {
                    for (orderPayment in payments) {
                        val taxInvoice = orderPayment.taxInvoice
                        // Only tax invoices with a number are collected, so unnumbered host
                        // invoices never overwrite local ones.
                        if (taxInvoice?.taxInvoiceNo != null) {
                            taxInvoiceMap[taxInvoice.clientId] = orderPayment.taxInvoice
                        }
                        paymentMap[orderPayment.clientId] = orderPayment
                    }
                }
            }
            if (serverOrder != null) {
                order.mergeFrom(serverOrder)
                // The server id is taken from the server order's own detail link, which was set on
                // it in the loop above.
                order.serverId = serverOrder.detail.order.serverId
                order.addTime = serverOrder.addTime
                order.updTime = serverOrder.updTime
                val orderPack = order.detail
                val packOrder = orderPack.order
                // The times are also copied onto the order inside the pack, so both objects carry
                // the same values when the order is mapped to a row.
                packOrder.addTime = serverOrder.addTime
                packOrder.updTime = serverOrder.updTime
                val payments = orderPack.payments
                if (payments != null) {
                    for (orderPayment in payments) {
                        val taxInvoice = orderPayment.taxInvoice
                        // Local payments and invoices are matched to the host's by clientId; any
                        // that are missing from the response get a null lookup passed to copyFrom
                        // and mergeAllFrom.
                        taxInvoice?.copyFrom(taxInvoiceMap[taxInvoice.clientId])
                        orderPayment.mergeAllFrom(paymentMap[orderPayment.clientId])
                    }
                }
            }
            // The order is stored even when no pack matched its clientId; only a null or empty
            // pack list skips the write.
            criticalDBManager.putOf(DBHostOrder::class.java, CartMapper.toDbOrder(order, false))
        }
    }

    /**
     * Lowers the stored next receipt number by the number of payments in the order. For example, a
     * stored 15 and an order with two payments leave 13; an order with no detail or payments
     * leaves it unchanged.
     */
    private fun rollbackReceiptCount(order: OrderDraft?) {
        val payments = order?.detail?.payments
        if (payments != null) {
            saveAmountRecord(
                "DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT",
                lookupTaxAmount("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT") - payments.size
            )
        }
    }
}
