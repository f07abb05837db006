/*
 * Keeps a local table of order rows in step with a remote order service reached through
 * OrderInteractor. Server orders are fetched by history page or by server id. Each one is matched
 * to a stored order by client id, and its children (payments, items, refunds, discounts, taxes,
 * tables, member) are merged into the stored objects in place. Orders not yet stored get
 * sequential host ids before being written. Local rows flagged dirty are uploaded in batches of up
 * to 30. A per-user receipt counter lives in the Cache as UTF-8 decimal text and is moved forward
 * from each successful server response. Two pieces of state are shared. nextHostId must be
 * refreshed by loadNextHostId before any id is assigned. loadingVersion blocks a second page load
 * with the same serverId while one is in flight.
 */
package app.cart.hostdata

import app.common.table.TableSnapshot
import app.data.service.OrderPackService
import app.database.CartMapper
import app.database.EntityMapper
import app.database.ObjectStore
import app.sync5.ExtendedSyncRecord as DBHostOrder
import app.gcache.Cache
import app.member.model.OrderMemberData
import app.order.OrderInteractor
import app.report.AppLog
import app.report.OrderBuilder
import app.report.SessionState
import app.report.TimeUtils
import app.sync3.HostManager
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDetail
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderIdentity
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao
import com.google.gson.Gson
import app.common.Logger2
import rx.Observable
import schedulers.MainSchedulerProvider
class HostOrderDataStore(
    private val dbManager: ObjectStore,
    private val orderRequest: OrderInteractor,
    private val gCache: Cache,
    private val gson: Gson
) : OrderPackService {

    /**
     * Written only by loadNextHostId. updateOrderPacks reads it after that call and adds the
     * number of packs already handled, so each new order in one call gets its own id.
     */
    private var nextHostId: Long = 0
    /**
     * Holds the serverId of the history page being loaded, and is set back to -1 once that page is
     * mapped or fails. It starts at 0, so a first call with serverId 0 matches it and returns a
     * null emission.
     */
    private var loadingVersion: Long = 0

    /**
     * Loads one history page from the server, then fetches those orders again by server id through
     * getOrdersExcludingPaying. It gives them consecutive host ids, writes them to the table and
     * emits the list. It emits null when the same serverId is already loading, or when the page or
     * its order list is empty.
     */
    override fun observeOrderPackList(serverId: Long, count: Int): Observable<ArrayList<OrderDraft>?> {
        if (serverId == loadingVersion) {
            Logger2.info("DebugLoad current version $serverId is loading.")
            val nullObservable: Observable<ArrayList<OrderDraft>?> = Observable.just(null)
            return nullObservable
        }
        loadingVersion = serverId
        // take(1) keeps only the first page response. The flatMap then picks either the second
        // request or a null emission that the map below passes through as null.
        val observable = orderRequest.getOrderHistoryPage(serverId, count)
            .subscribeOn(MainSchedulerProvider.io()).take(1).flatMap {  response ->
                    if (response != null && response.orderPacks != null && !response.orderPacks.isEmpty()) {
                        val serverIds = ArrayList<Long>()
                        for (orderPack in response.orderPacks) {
                            // Packs without an order add no id, so the second request can cover
                            // fewer orders than the page held.
                            if (orderPack.order != null) {
                                serverIds.add(orderPack.order.serverId)
                            }
                        }
                        if (!serverIds.isEmpty()) {
                            orderRequest.getOrdersExcludingPaying(serverIds)
                        } else {
                            Observable.just(null)
                        }
                    } else {
                        Observable.just(null)
                    }
                }.map {  updatedOrderPacks ->
                    if (updatedOrderPacks == null) {
                        return@map null
                    }
                    val results = ArrayList<OrderDraft>()
                    // Ids run from the base upward in list order. If loadNextHostId returns 42 and
                    // three packs arrive, they get 42, 43 and 44.
                    val hostId = loadNextHostId()
                    if (updatedOrderPacks?.orderPacks != null) {
                        for (pack in updatedOrderPacks.orderPacks) {
                            // Change server id to host id
                            pack.order.hostId = hostId + results.size
                            // Linking the pack back as detail lets CartMapper.orderToDb store the
                            // whole pack together with the order row.
                            pack.order.detail = pack
                            results.add(pack.order)
                        }
                    }
                    // Cleared before the write. doOnError clears it too, so a failed request does
                    // not block the next call with the same serverId.
                    loadingVersion = -1
                    // Passes false as the flag that updateOrderPacks fills from its dirty
                    // argument, so rows that came from the server are stored with that flag off.
                    dbManager.updateAll(
                        EntityMapper.convertToList(
                            results,
                            false,
                            CartMapper.orderToDb
                        )
                    )
                    results
                }.doOnError { throwable -> loadingVersion = -1 }

        return observable
    }

    /**
     * Reads only the local table. It returns null when no stored order passes the filter in
     * queryOrders, which, as the log says, means the caller needs to load from the server.
     */
    override fun getOrderPackList(serverId: Long, count: Int): MutableList<OrderDraft>? {
        Logger2.info("DebugLoad getOrderIds from host $serverId")
        val draftList = queryOrders(serverId, count, true)
        if (draftList == null || draftList.isEmpty()) {
            Logger2.info("DebugLoad need to load orders from server $serverId")
            return null
        }
        return draftList
    }

    /**
     * Reads the per-user receipt counter, stored as UTF-8 decimal text, and defaults to 1 when the
     * key is missing. Text that is not a number makes toInt throw NumberFormatException.
     */
    override fun getOrderPackCount(): Int {
        var count = 1
        val value =
            gCache["KEY_HOST_ORDER_NEXT_RECEIPT_NO" + SessionState.getUserId()]
        if (value != null) {
            count = value.toString(Charsets.UTF_8).toInt()
        }
        return count
    }

    /**
     * Zips the stored rows for these server ids with a fresh server copy and merges the two. It
     * emits the merged or newly inserted orders, or the stored list unchanged when the server has
     * nothing. An empty id list emits null without querying either side.
     */
    override fun observeOrderPacksByIds(serverIds: MutableList<Long>): Observable<MutableList<OrderDraft>?> {
        if (serverIds.isEmpty()) {
            val nullObservable: Observable<MutableList<OrderDraft>?> = Observable.just(null)
            return nullObservable
        }

        // Rows come newest clientTime first. An empty result maps to null, not to an empty list.
        val dbOrders = dbManager.queryFor(DBHostOrder::class.java)
            .where(DBHostOrderDao.Properties.serverId.`in`(serverIds))
            .orderDesc(DBHostOrderDao.Properties.clientTime)
            .rx().list()
            .map {
                var draftOrders: MutableList<OrderDraft>? = null
                if (it != null && !it.isEmpty()) {
                    draftOrders = EntityMapper.convertToList(
                        it,
                        false,
                        CartMapper.dbToOrder
                    )
                }
                draftOrders
            }
        // A server failure becomes null, so zip still emits and the merge below falls back to
        // whatever the table returned.
        val serverOrders = orderRequest.getOrdersExcludingPaying(serverIds)
            .onErrorReturn { error ->
                null
            }
        // Three cases. With no stored rows, every server order is inserted; if the server also
        // returned nothing, an empty list is written and emitted. With stored rows and a non-empty
        // server list, the two are merged. Otherwise the stored rows are emitted as they are.
        val mergeOrdersObservable = Observable.zip(dbOrders, serverOrders) { dbResults, serverResult ->
            if (dbResults == null || dbResults.isEmpty()) {
                val results = ArrayList<OrderDraft>()
                val hostId = loadNextHostId()
                if (serverResult != null && serverResult.orderPacks != null) {
                    for (pack in serverResult.orderPacks) {
                        // Change server id to host id
                        pack.order.hostId = hostId + results.size
                        pack.order.detail = pack
                        results.add(pack.order)
                    }
                }
                dbManager.updateAll(EntityMapper.convertToList(results, false, CartMapper.orderToDb))
                return@zip results
            } else if (serverResult != null && serverResult.orderPacks != null && !serverResult.orderPacks.isEmpty()) {
                // Children of enabled stored orders are indexed by client id across all orders, so
                // matching server children update those same objects in place. Children of
                // disabled orders are never indexed.
                val disabledIds = ArrayList<String>()
                val insertingOrders = ArrayList<OrderDraft>()
                val paymentsCache = HashMap<String, OrderPayment>()
                val itemsCache = HashMap<String, OrderItem>()
                val refundsCache = HashMap<String, OrderRefundRecord>()
                val orderDiscountsCache = HashMap<String, OrderDiscount2>()
                val orderTaxesCache = HashMap<String, OrderTax>()
                val tablesCache = HashMap<String, TableSnapshot>()
                val taxInvoicesCache = HashMap<String, TaxInvoice>()
                val membersCache = HashMap<String, OrderMemberData>()
                for (orderDraft in dbResults) {
                    if (!orderDraft.enabled) {
                        disabledIds.add(orderDraft.clientId)
                    } else if (orderDraft.detail != null) {
                        if (orderDraft.detail.payments != null) {
                            for (payment in orderDraft.detail.payments) {
                                paymentsCache[payment.clientId] = payment
                                if (payment.taxInvoice != null) {
                                    taxInvoicesCache[payment.taxInvoice.clientId] = payment.taxInvoice
                                }
                            }
                        }
                        if (orderDraft.detail.items != null) {
                            for (item in orderDraft.detail.items) {
                                itemsCache[item.clientId] = item
                            }
                        }
                        if (orderDraft.detail.refunds != null) {
                            for (refund in orderDraft.detail.refunds) {
                                refundsCache[refund.clientId] = refund
                            }
                        }
                        if (orderDraft.detail.discounts != null) {
                            for (discount in orderDraft.detail.discounts) {
                                orderDiscountsCache[discount.clientId] = discount
                            }
                        }
                        if (orderDraft.detail.taxes != null) {
                            for (orderTax in orderDraft.detail.taxes) {
                                orderTaxesCache[orderTax.clientId] = orderTax
                            }
                        }
                        if (orderDraft.detail.tables != null) {
                            for (table in orderDraft.detail.tables) {
                                tablesCache[table.clientId] = table
                            }
                        }
                        if (orderDraft.detail.member != null) {
                            membersCache[orderDraft.detail.member.clientId] = orderDraft.detail.member
                        }
                    }
                }

                // Server orders that match no stored order take consecutive ids from this base,
                // one per insert.
                var hostId = loadNextHostId()
                for (pack in serverResult.orderPacks) {
                    // Matching is by clientId, not serverId. Each pack scans dbResults in a linear
                    // search.
                    var order = dbResults.firstOrNull { it.clientId == pack.order.clientId }
                    if (order == null) {
                        order = pack.order
                        order.detail = pack
                        order.hostId = hostId
                        hostId += 1
                        // The stored pack keeps no order reference. getOrderPacksByIds re-links
                        // pack.order after reading rows back.
                        order.detail.order = null
                        insertingOrders.add(order)
                    } else {
                        order.mergeAllFrom(pack.order)
                        // Bitwise or keeps every flag bit that is set in either value. For
                        // example, 0b001 or 0b100 gives 0b101.
                        order.status = order.status or pack.order.status

                        // A known payment is merged and gets the server's method statuses; an
                        // unknown one is appended. For the tax invoice, a known one is overwritten
                        // by copyFrom. An unknown one is attached to this order's payment with the
                        // same client id, which is the object just appended when the payment
                        // itself was new.
                        if (pack.payments != null) {
                            for (payment in pack.payments) {
                                var dbPayment = paymentsCache[payment.clientId]
                                if (dbPayment != null) {
                                    dbPayment.mergeAllFrom(payment)
                                    dbPayment.copyMethodPaymentStatuses(payment)
                                }
                                if (dbPayment == null) {
                                    order.detail.payments.add(payment)
                                }
                                if (payment.taxInvoice != null) {
                                    var dbTaxInvoice =
                                        taxInvoicesCache[payment.taxInvoice.clientId]
                                    if (dbTaxInvoice != null) {
                                        dbTaxInvoice.copyFrom(payment.taxInvoice)
                                    } else {
                                        val refPayment =
                                            order.detail.payments?.firstOrNull { it.clientId == payment.clientId }
                                        refPayment?.taxInvoice = payment.taxInvoice
                                    }
                                }
                            }
                        }
                        // New items are appended only when the stored order already has an items
                        // list. The safe call adds nothing when that list is null.
                        if (pack.items != null) {
                            for (item in pack.items) {
                                var dbItem = itemsCache[item.clientId]
                                if (dbItem != null) {
                                    dbItem.mergeAllFrom(item)
                                } else {
                                    order.detail.items?.add(item)
                                }
                            }
                        }
                        // Refunds, discounts, taxes and tables follow one rule. A child with a
                        // known client id is merged in place; an unknown one is appended, and the
                        // list is created first if it is missing.
                        if (pack.refunds != null) {
                            for (refund in pack.refunds) {
                                var dbRefund = refundsCache[refund.clientId]
                                if (dbRefund != null) {
                                    dbRefund.mergeAllFrom(refund)
                                } else {
                                    if (order.detail.refunds == null) {
                                        order.detail.refunds = ArrayList()
                                    }
                                    order.detail.refunds.add(refund)
                                }
                            }
                        }
                        if (pack.discounts != null) {
                            for (discount in pack.discounts) {
                                var dbDiscount = orderDiscountsCache[discount.clientId]
                                if (dbDiscount != null) {
                                    dbDiscount.mergeAllFrom(discount)
                                } else {
                                    if (order.detail.discounts == null) {
                                        order.detail.discounts = ArrayList()
                                    }
                                    order.detail.discounts.add(discount)
                                }
                            }
                        }
                        // detail and voided are single objects. Server values are copied into the
                        // stored one when it exists; otherwise the server object is adopted as it
                        // is.
                        if (pack.detail != null) {
                            if (order.detail.detail != null) {
                                order.detail.detail.copyAllFrom(pack.detail)
                            } else {
                                order.detail.detail = pack.detail
                            }
                        }
                        if (pack.voided != null) {
                            if (order.detail.voided != null) {
                                order.detail.voided.copyAllFrom(pack.voided)
                            } else {
                                order.detail.voided = pack.voided
                            }
                        }
                        if (pack.taxes != null) {
                            for (tax in pack.taxes) {
                                var dbTax = orderTaxesCache[tax.clientId]
                                if (dbTax != null) {
                                    dbTax.mergeAllFrom(tax)
                                } else {
                                    if (order.detail.taxes == null) {
                                        order.detail.taxes = ArrayList()
                                    }
                                    order.detail.taxes.add(tax)
                                }
                            }
                        }
                        if (pack.tables != null) {
                            for (table in pack.tables) {
                                var dbTable = tablesCache[table.clientId]
                                if (dbTable != null) {
                                    dbTable.mergeAllFrom(table)
                                } else {
                                    if (order.detail.tables == null) {
                                        order.detail.tables = ArrayList()
                                    }
                                    order.detail.tables.add(table)
                                }
                            }
                        }
                        // The member is matched by its own client id. A member that is not known
                        // replaces the order's member outright.
                        if (pack.member != null) {
                            var dbMember = membersCache[pack.member.clientId]
                            if (dbMember != null) {
                                dbMember.mergeAllFrom(pack.member)
                            } else {
                                order.detail.member = pack.member
                            }
                        }
                        // Runs on every merged pack before it is added for storage. Newly inserted
                        // packs skip it.
                        OrderBuilder.prepareOrderPack(order.detail)
                        insertingOrders.add(order)
                    }
                }
                // Only orders present in the server response are written and emitted. Stored
                // orders the server did not return are left untouched and left out of the result.
                dbManager.updateAll(
                    EntityMapper.convertToList(
                        insertingOrders,
                        false,
                        CartMapper.orderToDb
                    )
                )
                return@zip insertingOrders
            }
            return@zip dbResults
        }
        return mergeOrdersObservable
    }

    /**
     * Uploads the given packs with the given version and merges the server's answer into those
     * same pack objects. It then stores them through updateOrderPacks with the dirty flag true and
     * the receipt count the server returned. It emits the original list, or null when the input is
     * empty or the upload did not succeed.
     */
    override fun observeOrderPacks(
        orders: MutableList<out OrderBundle>?,
        version: Int
    ): Observable<MutableList<OrderBundle>?> {
        if (orders == null || orders.isEmpty()) {
            val nullObservable: Observable<MutableList<OrderBundle>?> = Observable.just(null)
            return nullObservable
        }

        // This local is changed inside the first map and read in the second. That only works
        // because the second map runs after the first for the same emission.
        var mergingVersion = version
        for (pack in orders) {
            // Runs before the request, so the server sees payment methods only in the methods
            // list.
            normalizePaymentMethods(pack)
        }

        val response = orderRequest
            .createOrUpdateOrders(orders, mergingVersion).map  { response ->
                var isSuccess = false
                if (response != null && response.isSuccess) {
                    if (response.orderPacks != null && !response.orderPacks.isEmpty()) {
                        // Request packs indexed by client id. mergeOrderPacks writes server values
                        // into these same objects.
                        val requestOrdersCache = HashMap<String, OrderBundle>()
                        for (pack in orders) {
                            val clientId = pack.order?.clientId
                            if (clientId != null) {
                                requestOrdersCache[clientId] = pack
                            }
                        }
                        isSuccess =
                            response.isSuccess && response.orderPacks != null && !response.orderPacks.isEmpty()
                        if (isSuccess) {
                            mergingVersion = response.receiptCount.toInt()
                            // The counter is saved here and again inside updateOrderPacks. The
                            // count is passed through saveReceiptCount each time.
                            saveReceiptCount(response.receiptCount.toInt())

                            // false stops mergeOrderPacks from writing. The write happens in
                            // updateOrderPacks in the next map.
                            mergeOrderPacks(response.orderPacks, requestOrdersCache, false)
                        }
                        if (!isSuccess) {
                            Logger2.debug(" HostOrderDataStore upload TaxInvoiceOrders ToServer without valid response.. ${response.errorCode}")
                        }
                    }
                }
                // false when the response is null, not successful, or carries no order packs.
                isSuccess
            }.map { it: Boolean ->
                if (!it) {
                    Logger2.debug(" HostOrderDataStore update TaxInvoiceOrders" + " failed due to some reason.. success：" + it)
                    null
                } else {
                  updateOrderPacks(orders, mergingVersion, true)
                  // Returns the caller's list. Its packs now hold the merged server values and the
                  // stamped times and host ids.
                  orders as MutableList<OrderBundle>
                }
              }
        return response
    }

    /**
     * Stamps times on each pack, gives new orders host ids and stores the original packs as rows
     * with the given dirty flag. It returns separate clone packs built with copyAllFrom, then
     * saves the version as the receipt count. A null list writes an empty list and still saves the
     * count.
     */
    override fun updateOrderPacks(
        packs: MutableList<out OrderBundle>?,
        version: Int,
        dirty: Boolean
    ): MutableList<OrderBundle> {
        val returnList: MutableList<OrderBundle> = ArrayList()
        val dbOrders: MutableList<OrderDraft> = ArrayList()
        // One timestamp for the whole call, so every order and child touched here gets the same
        // updTime.
        var currentTime = currentTime()
        // The return value is ignored; the refreshed field nextHostId is what the loop reads.
        loadNextHostId()

        if (packs != null) {
            for (pack in packs) {
                val clonePack = OrderBundle()
                // Packs without an order are skipped. They add nothing to dbOrders, so they take
                // no id slot.
                val cloneOrder: OrderDraft = pack.order ?: continue
                clonePack.order = OrderDraft()
                val order = cloneOrder
                // hostId 0 marks an order not yet stored. Because dbOrders.size counts every pack
                // handled, not only new ones, ids can skip. With nextHostId 10 and packs [new,
                // stored id 7, new], the new orders get 10 and 12.
                if (order.hostId == 0L) {
                    order.hostId = nextHostId + dbOrders.size
                    order.addTime = currentTime
                }
                order.updTime = currentTime
                clonePack.payments = ArrayList()
                if (pack.payments != null) {
                    for (payment in pack.payments) {
                        // Children with hostId 0 get addTime only. This method does not assign
                        // their host ids.
                        if (payment.hostId == 0L) {
                            payment.addTime = currentTime
                        }
                        payment.updTime = currentTime
                        val clone = OrderPayment()
                        clone.copyAllFrom(payment)
                        clonePack.payments!!.add(clone)
                    }
                }
                clonePack.items = ArrayList()
                if (pack.items != null) {
                    for (item in pack.items) {
                        if (item.hostId == 0L) {
                            item.addTime = currentTime
                        }
                        item.updTime = currentTime
                        val clone = OrderItem()
                        clone.copyAllFrom(item)
                        clonePack.items!!.add(clone)
                    }
                }
                clonePack.refunds = ArrayList()
                if (pack.refunds != null) {
                    for (refund in pack.refunds) {
                        if (refund.hostId == 0L) {
                            refund.addTime = currentTime
                        }
                        refund.updTime = currentTime
                        val clone = OrderRefundRecord()
                        clone.copyAllFrom(refund)
                        clonePack.refunds!!.add(clone)
                    }
                }
                clonePack.discounts = ArrayList()
                if (pack.discounts != null) {
                    for (discount in pack.discounts) {
                        if (discount.hostId == 0L) {
                            discount.addTime = currentTime
                        }
                        discount.updTime = currentTime
                        val clone = OrderDiscount2()
                        clone.copyAllFrom(discount)
                        clonePack.discounts!!.add(clone)
                    }
                }
                clonePack.detail = OrderDetail()
                if (pack.detail != null) {
                    // detail and voided get the same formula as a new order. When the order
                    // already had a host id, they still get the next free slot, not the order's
                    // id.
                    if (pack.detail.hostId == 0L) {
                        pack.detail.hostId = nextHostId + dbOrders.size
                        pack.detail.addTime = currentTime
                    }
                    pack.detail.updTime = currentTime
                    clonePack.detail.copyAllFrom(pack.detail)
                }
                if (pack.voided != null) {
                    if (pack.voided.hostId == 0L) {
                        pack.voided.hostId = nextHostId + dbOrders.size
                        pack.voided.addTime = currentTime
                    }
                    pack.voided.updTime = currentTime
                    clonePack.voided = OrderIdentity()
                    clonePack.voided.copyAllFrom(pack.voided)
                }
                clonePack.taxes = ArrayList()
                if (pack.taxes != null) {
                    for (tax in pack.taxes) {
                        if (tax.hostId == 0L) {
                            tax.addTime = currentTime
                        }
                        tax.updTime = currentTime
                        val clone = OrderTax()
                        clone.copyAllFrom(tax)
                        clonePack.taxes!!.add(clone)
                    }
                }
                // Tables are cloned without any time stamps.
                clonePack.tables = ArrayList()
                if (pack.tables != null) {
                    for (table in pack.tables) {
                        val clone = TableSnapshot()
                        clone.copyAllFrom(table)
                        clonePack.tables!!.add(clone)
                    }
                }
                // The member takes the order's host id, which was assigned just above. It is
                // shared with the returned pack, not cloned.
                if (pack.member != null) {
                    if (pack.member.hostId == 0L) {
                        pack.member.hostId = order.hostId
                        pack.member.addTime = currentTime
                    }
                    pack.member.updTime = currentTime
                    clonePack.member = pack.member
                }

                val clonedOrder = clonePack.order
                clonedOrder.clientTime = order.clientTime
                clonedOrder.copyAllFrom(cloneOrder)
                returnList.add(clonePack)

                // prepareOrderPack runs on the original pack, and linking it as detail lets
                // orderToDb store that pack with the row.
                OrderBuilder.prepareOrderPack(pack)
                cloneOrder.detail = pack
                dbOrders.add(cloneOrder)
            }
        }

        dbManager.updateAll(EntityMapper.convertToList(dbOrders, dirty, CartMapper.orderToDb))
        // Runs even when nothing was written.
        saveReceiptCount(version)
        return returnList
    }

    /**
     * Reads rows by host id, newest clientTime first, and returns each stored pack with its order
     * linked back. A null or empty id list gives an empty result without a query.
     */
    override fun getOrderPacksByIds(hostIds: MutableList<Long>?): MutableList<OrderBundle> {
        val result: MutableList<OrderBundle> = java.util.ArrayList()
        if (hostIds != null && !hostIds.isEmpty()) {
            val orders = dbManager
                .queryFor(DBHostOrder::class.java)
                .where(DBHostOrderDao.Properties.hostId.`in`(hostIds))
                .orderDesc(DBHostOrderDao.Properties.clientTime).list()
            if (orders != null && !orders.isEmpty()) {
                val draftOrderList = EntityMapper.convertToList(
                    orders,
                    false,
                    CartMapper.dbToOrder
                )
                for (draftOrder in draftOrderList) {
                    val pack = draftOrder.detail
                    OrderBuilder.prepareOrderPack(pack)
                    pack.order = draftOrder
                    result.add(pack)
                }
            }
        }
        return result
    }

    /**
     * Uploads every row flagged dirty, oldest clientTime first, and broadcasts whether any batch
     * failed. It returns true when the last response was null or successful, and false only when
     * the query returned null or that last response failed. With no dirty rows it returns true.
     */
    override fun hasOrderPacks(): Boolean {
        var result = false
        // Get dirty orders from host db
        val orders = dbManager.queryFor(DBHostOrder::class.java)
            .where(DBHostOrderDao.Properties.dirty.eq(true))
            .orderAsc(DBHostOrderDao.Properties.clientTime).list()
        if (orders != null) {
            Logger2.info("DebugSync HostOrderDataStore uploadHostOrdersToServer: dirty orders in db " + orders!!.size)
            val draftOrderList = ArrayList<OrderBundle>()
            for (order in EntityMapper.convertToList(orders!!, false, CartMapper.dbToOrder) ?: emptyList()) {
                draftOrderList.add(order.detail)
            }
            var syncSuccess = true
            var response: OrderPackResponse? = null
            var mergingVersion = getOrderPackCount()
            if (!draftOrderList.isEmpty()) {
                // Lists over 30 are cut into batches of 30. For example, 65 dirty orders go as 30,
                // 30 and 5.
                if (draftOrderList.size > 30) {
                    val batchList = java.util.ArrayList<ArrayList<OrderBundle>>()
                    var batch = java.util.ArrayList<OrderBundle>()
                    batchList.add(batch)
                    for (order in draftOrderList) {
                        if (batch.size >= 30) {
                            batch = java.util.ArrayList<OrderBundle>()
                            batchList.add(batch)
                        }
                        batch.add(order)
                    }

                    for (orderList in batchList) {
                        // Each batch sends the receipt count returned by the batch before it.
                        // syncSuccess turns false after any failed batch and stays false.
                        val responseData = uploadOrderBatch(orderList, mergingVersion)
                        mergingVersion = responseData.first
                        response = responseData.second
                        syncSuccess = syncSuccess && response != null && response.isSuccess
                    }
                } else {
                    // A single batch keeps its returned count unused, since no further batch needs
                    // it.
                    val result = uploadOrderBatch(draftOrderList, mergingVersion)
                    response = result.second
                    syncSuccess = response != null && response.isSuccess
                }
            } else {
                syncSuccess = true
            }
            // The extra is true when any batch failed. A NetworkException thrown by
            // uploadOrderBatch leaves this method before the broadcast.
            HostManager.broadcastWithExtra(
                "com.ixtefen.android.ocha.host_dirty_order_updated",
                !syncSuccess
            )

            // With batches, only the last response decides this value, while the broadcast above
            // reflects all of them.
            result = response == null || response.isSuccess
        }
        return result
    }

    /**
     * Sends the tax invoice update and reads the local order with the invoice's orderId at the
     * same time. Both streams are cut to one item, so combineLatest emits at most once, after both
     * have emitted. A null invoice or orderId emits null without any call.
     */
    override fun getOrderPackStatus(taxInvoice: TaxInvoice?): Observable<OrderInvoicePrint?> {
        val orderId = taxInvoice?.orderId
        if (taxInvoice == null || orderId == null) {
            val observable: Observable<OrderInvoicePrint?> = Observable.just(null)
            return observable
        }

        val orderQueryObservable = queryOrderByClientId(orderId).take(1)
        val syncObservable = orderRequest
            .updateTaxInvoice(taxInvoice)
            .map  {
                // A response without a tax invoice number counts as a failure and is passed on as
                // null.
                if (it == null || !it.isSuccess || it.invoice?.taxInvoiceNo == null) null else it
              }.take(1)
        val onTaxInvoiceChangedObservable = Observable.combineLatest(orderQueryObservable, syncObservable) {
                localOrder, invoiceResponse -> onTaxInvoiceChanged(taxInvoice, localOrder, invoiceResponse)
        }
        return onTaxInvoiceChangedObservable
    }

    /**
     * When the server returned an invoice, its values are copied into the caller's invoice object.
     * The payment it names is then looked up in the local order and given that invoice, and the
     * order is written back. The response is returned whether or not a local write happens.
     */
    private fun onTaxInvoiceChanged(taxInvoice: TaxInvoice, localOrder: OrderDraft?, response: OrderInvoicePrint?): OrderInvoicePrint? {
        Logger2.debug(" HostOrderDataStore change Tax Invoice ToServer with response: $response and local order: ${localOrder?.clientId} ")
         if (response?.invoice != null) {
              taxInvoice.copyFrom(response.invoice)
              // Read after copyFrom, so the server's payment id is the one used to find the
              // payment.
              val paymentId = taxInvoice.orderPaymentId
              if (localOrder == null) {
                  return response
              }
             val targetPayment = OrderBuilder.findPaymentById(paymentId, localOrder)
             Logger2.debug(" HostOrderDataStore change Tax Invoice to server done, update local db data, payment: ${targetPayment?.clientId} ")
             if (targetPayment != null) {
                targetPayment.taxInvoice = taxInvoice
                dbManager.update(CartMapper.toDbOrder(localOrder, false))
             }
         }
        return response
    }

    /**
     * Merges server packs into the request packs matched by order client id. Only children whose
     * client id is already known are updated; unlike observeOrderPacksByIds, no new children are
     * appended. Server packs with an unknown client id are skipped. The table is written only when
     * dirty is true.
     */
    private fun mergeOrderPacks(remotePacks: List<OrderBundle>, localOrdersCache: HashMap<String, OrderBundle>, dirty: Boolean) {
        val disabledIds = ArrayList<String>()
        val insertingOrders: MutableList<OrderDraft> = ArrayList<OrderDraft>()
        val paymentsCache = HashMap<String, OrderPayment>()
        val itemsCache = HashMap<String, OrderItem>()
        val refundsCache = HashMap<String, OrderRefundRecord>()
        val orderDiscountsCache = HashMap<String, OrderDiscount2>()
        val orderTaxesCache = HashMap<String, OrderTax>()
        val tablesCache = HashMap<String, TableSnapshot>()
        val taxInvoicesCache = HashMap<String, TaxInvoice>()
        val membersCache = HashMap<String, OrderMemberData>()

        // Indexes the children of enabled request packs, keyed by client id, across all packs.
        for (pack in localOrdersCache.values) {
            if (!pack.order.enabled) {
                disabledIds.add(pack.order.clientId)
            } else {
                if (pack.payments != null) {
                    for (payment in pack.payments) {
                        paymentsCache[payment.clientId] = payment
                        if (payment.taxInvoice != null) {
                            taxInvoicesCache[payment.taxInvoice.clientId] = payment.taxInvoice
                        }
                    }
                }
                if (pack.items != null) {
                    for (item in pack.items) {
                        itemsCache[item.clientId] = item
                    }
                }
                if (pack.refunds != null) {
                    for (refund in pack.refunds) {
                        refundsCache[refund.clientId] = refund
                    }
                }
                if (pack.discounts != null) {
                    for (discount in pack.discounts) {
                        orderDiscountsCache[discount.clientId] = discount
                    }
                }
                if (pack.taxes != null) {
                    for (orderTax in pack.taxes) {
                        orderTaxesCache[orderTax.clientId] = orderTax
                    }
                }
                if (pack.tables != null) {
                    for (table in pack.tables) {
                        tablesCache[table.clientId] = table
                    }
                }
                if (pack.member != null) {
                    membersCache[pack.member.clientId] = pack.member
                }
            }
        }
        // The rows of disabled local orders are deleted by client id, and their children are
        // left out of the caches.
        dbManager.getSession().getHostOrderDao().deleteByKeyInTx(disabledIds)

        for (requestPack in remotePacks) {
            val pack = localOrdersCache[requestPack.order.clientId] ?: continue
            pack.order.mergeAllFrom(requestPack.order)
            // Re-links the pack as detail after the merge so orderToDb can store it with the
            // order.
            pack.order.detail = pack


            if (requestPack.payments != null) {
                for (payment in requestPack.payments) {
                    var dbPayment: OrderPayment? = paymentsCache[payment.clientId]
                    if (dbPayment != null) {
                        dbPayment.mergeAllFrom(payment)
                    }
                    if (payment.taxInvoice != null) {
                        var dbTaxInvoice =
                            taxInvoicesCache[payment.taxInvoice.clientId]
                        if (dbTaxInvoice != null) {
                            dbTaxInvoice.copyFrom(payment.taxInvoice)
                        }
                    }
                }
            }
            if (requestPack.items != null) {
                for (item in requestPack.items) {
                    val dbItem: OrderItem? = itemsCache[item.clientId]
                    if (dbItem != null) {
                        dbItem.mergeAllFrom(item)
                    }
                }
            }
            if (requestPack.refunds != null) {
                for (refund in requestPack.refunds) {
                    val dbRefund: OrderRefundRecord? = refundsCache[refund.clientId]
                    if (dbRefund != null) {
                        dbRefund.mergeAllFrom(refund)
                    }
                }
            }
            if (requestPack.discounts != null) {
                for (discount in requestPack.discounts) {
                    val dbDiscount: OrderDiscount2? = orderDiscountsCache[discount.clientId]
                    if (dbDiscount != null) {
                        dbDiscount.mergeAllFrom(discount)
                    }
                }
            }
            if (requestPack.detail != null) {
                if (pack.detail != null) {
                    pack.detail.copyAllFrom(requestPack.detail)
                }
            }
            if (requestPack.voided != null) {
                pack.voided.copyAllFrom(requestPack.voided)
            }
            if (requestPack.taxes != null) {
                for (tax in requestPack.taxes) {
                    val dbTax: OrderTax? = orderTaxesCache[tax.clientId]
                    if (dbTax != null) {
                        dbTax.mergeAllFrom(tax)
                    }
                }
            }
            if (requestPack.tables != null) {
                for (table in requestPack.tables) {
                    val dbTable: TableSnapshot? = tablesCache[table.clientId]
                    if (dbTable != null) {
                        dbTable.mergeAllFrom(table)
                    }
                }
            }
            if (requestPack.member != null) {
                val dbMember: OrderMemberData? = membersCache[requestPack.member.clientId]
                if (dbMember != null) {
                    // The member is updated with updateFrom, not the mergeAllFrom used for the
                    // other children.
                    dbMember.updateFrom(requestPack.member)
                }
            }
            OrderBuilder.prepareOrderPack(pack)
            insertingOrders.add(pack.order)
        }
        // The write passes false as the row flag even though this branch runs only when dirty is
        // true. The uploadOrderBatch path therefore stores uploaded rows with that flag off.
        if (dirty) {
            dbManager.updateAll(
                EntityMapper.convertToList(
                    insertingOrders,
                    false,
                    CartMapper.orderToDb
                )
            )
        }
    }

    /**
     * Reads the stored counter and lets OrderBuilder.selectInRange choose between it and newCount.
     * The choice is written only when it differs from the stored value, and the stored or written
     * value is returned. A missing key counts as 0 here, unlike the default of 1 in
     * getOrderPackCount. A failed read or selection is logged and returns the value held so far.
     */
    private fun saveReceiptCount(newCount: Int): Int {
        var currentCount = 0
        try {
            val value =
                gCache["KEY_HOST_ORDER_NEXT_RECEIPT_NO" + SessionState.getUserId()]
            if (value != null) {
                currentCount = value.toString(Charsets.UTF_8).toInt()
            }
        } catch (e: java.lang.Exception) {
            Logger2.error(e)
            return currentCount
        }

        var savedCount = currentCount
        try {
            savedCount = OrderBuilder.selectInRange(currentCount, newCount)
            AppLog.info("saveCurrentReceiptCount, local: $currentCount, count: $newCount, newCount: $savedCount")

            // When the selection keeps the stored value, the cache is not written.
            if (currentCount == savedCount) {
                return currentCount
            }
        } catch (e: java.lang.Exception) {
            Logger2.error(e)
            return currentCount
        }

        // A failed write is only logged. The method still returns the newly selected count.
        try {
            gCache.put(
                "KEY_HOST_ORDER_NEXT_RECEIPT_NO" + SessionState.getUserId(),
                savedCount.toString().toByteArray(Charsets.UTF_8)
            )
        } catch (e: java.lang.Exception) {
            Logger2.error(e)
        }

        return savedCount
    }



    private fun currentTime(): Long {
        return TimeUtils.now()
    }

    /**
     * Synchronized on this store, so concurrent callers do not overwrite the field while it is
     * being set. It takes the row with the highest hostId, reads its getAmount() and adds 1; an
     * empty table gives 1.
     */
    @Synchronized
    private fun loadNextHostId(): Long {
        nextHostId =
            (dbManager.queryFor(DBHostOrder::class.java).orderDesc(DBHostOrderDao.Properties.hostId).limit(1)
                .list()
                .let { if (it.isEmpty()) 0L else it[0].getAmount() } + 1)
        return nextHostId
    }

    /**
     * Looks up the single row with this client id and maps it with CartMapper.toOrder; no row maps
     * to null.
     */
    private fun queryOrderByClientId(clientId: String): Observable<OrderDraft?> {
        return dbManager.queryFor(DBHostOrder::class.java).where(
            DBHostOrderDao.Properties.clientId.eq(clientId)
        ).rx().unique().map {
            var result: OrderDraft? = null
            if (it != null) {
                result = CartMapper.toOrder(it, false)
            }
            result
        }
    }

    /**
     * Returns enabled rows, newest clientTime first. A positive serverId acts as a clientTime
     * cutoff, keeping only rows strictly older than it. The limit applies before the filter, so
     * fewer than count orders can come back. The result is null when none pass.
     */
    private fun queryOrders(serverId: Long, count: Int, headItem: Boolean): MutableList<OrderDraft>? {
        val queryObject = dbManager.queryFor(DBHostOrder::class.java)
            .where(DBHostOrderDao.Properties.enabled.eq(true))
            .orderDesc(DBHostOrderDao.Properties.clientTime)

        if (serverId > 0) {
            queryObject.where(DBHostOrderDao.Properties.clientTime.lt(serverId))
        }

        // forCurrentThread gives a query instance bound to the calling thread, as this query
        // builder requires when one built query is reused across threads.
        val orders =
            queryObject.limit(count)
                .build().forCurrentThread().list()

        val filteredOrders = ArrayList<DBHostOrder>()
        for (dbOrder in orders) {
            // Each row's code field is parsed as a JSON pack. Only rows with at least one entry in
            // validPayments are kept.
            val orderPack = gson.fromJson(dbOrder.code, OrderBundle::class.java)
            if (orderPack != null && orderPack.validPayments.size > 0) {
                filteredOrders.add(dbOrder)
            }
        }
        if(filteredOrders.isEmpty()) return null

        // Both branches map the rows with the same converter.
        return if (headItem) EntityMapper.convertToList(
            filteredOrders,
            false,
            CartMapper.dbToOrder
        ) else EntityMapper.convertToList(
            filteredOrders,
            false,
            CartMapper.dbToOrder
        )
    }

    /**
     * Moves a payment's single method into its methods list when that list is empty, then clears
     * the single method in every case. Given method M and methods [], the result is methods [M]
     * and method null. If methods already had entries, M is dropped.
     */
    private fun normalizePaymentMethods(order: OrderBundle) {
        if (order.payments != null) {
            for (orderPayment in order.payments) {
                if (orderPayment.methods == null) {
                    orderPayment.methods = ArrayList()
                }
                if (orderPayment.method != null && orderPayment.methods.isEmpty()) {
                    orderPayment.methods.add(orderPayment.method)
                }
                orderPayment.method = null
            }
        }
    }

    /**
     * Sends one batch synchronously with the given receipt count. On success it saves the count
     * from the response and merges the response into the batch packs, storing them. It returns the
     * count for the next batch along with the response. On failure the count comes back unchanged.
     */
    private fun uploadOrderBatch(draftOrderList: ArrayList<OrderBundle>, addCountIn: Int): Pair<Int, OrderPackResponse?> {
        val requestOrdersCache = HashMap<String, OrderBundle>()

        var addCount = addCountIn
        for (pack in draftOrderList) {
            normalizePaymentMethods(pack)
            val clientId = pack.order.clientId
            // A later pack with the same client id replaces the earlier one in this map.
            requestOrdersCache[clientId] = pack
        }

        val response = orderRequest.createOrUpdateOrderSync(draftOrderList, addCount)
        if (response != null) {
            val syncSuccess = response.isSuccess
            // The server's receipt count is used only when the response reports success; otherwise
            // the incoming count is kept.
            val responseCount = if (syncSuccess) response.receiptCount else null
            if (responseCount != null) {
                addCount = responseCount.toInt()
            }
        }

        val syncSuccess = response.isSuccess && (response?.orderPacks != null)
        if (syncSuccess) {
            // sync success, update dirty on host
            saveReceiptCount(addCount)
            val remotePacks = response.orderPacks
            mergeOrderPacks(remotePacks, requestOrdersCache, true)
        } else {
            AppLog.warning("DebugSync HostOrderDataStore uploadHostOrdersToServer: error ${response.errorCode}")

            // Error codes 401 and 4 throw NetworkException, which ends hasOrderPacks and skips any
            // later batches. Other errors return normally.
            if (response.errorCode == 401 || response.errorCode == 4) {
                throw NetworkException(response.errorCode, response.errorMessage)
            }
        }

        return Pair(addCount, response)
    }
}
