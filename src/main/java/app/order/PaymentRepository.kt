/*
 * Implements PaymentDataStore on top of OrderInteractor network calls, a Cache holding per-user
 * payment client ids, and an EventBus for payment updates. Server responses become OrderDraft
 * objects whose detail points back to the bundle they came from. Failed sync and refund responses
 * throw NetworkException inside the Observable, while a failed unpaid-order fetch maps to null.
 * setChargingPayment stores the cid that onPaymentUpdated compares against to route events. After
 * a successful status check or QR payment, the order is fetched again and its payment method
 * bodies are decoded with Gson.
 */
package app.order

import android.graphics.Bitmap
import com.ixtefen.android.ocha.domain.communication.event.EPaymentEvent
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderUpdateData
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentUpdate
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncPage
import com.ixtefen.android.ocha.domain.interactor.order.model.PaymentTransaction
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsBalance
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import com.ixtefen.android.ocha.domain.interactor.order.model.UnpaidOrderSyncPageResult
import com.google.gson.Gson
import com.google.zxing.WriterException
import app.eventbinding.EventBus
import app.gcache.Cache
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import app.common.Logger2
import app.order.datastore.PaymentDataStore
import app.constant.generateQrBitmapWithLogoAndFrame
import rx.Observable
import app.report.OrderBuilder
import app.report.SessionState
import app.report.StringUtils

class PaymentRepository(private val orderRequest: OrderInteractor, private val mGCache: Cache, private val mGson: Gson, private val eventBus: EventBus) :
    PaymentDataStore {

    override fun loadUnpaidOrder(cartCid: String):Observable<OrderDraft?> {
        // A single cart id makes the list non-empty, so the server is always asked. The result is
        // the first draft, or null when the response failed or held no orders.
        return fetchUnpaidOrders(listOf(cartCid), UnpaidOrderSyncPage(20)).map {
            if (it?.first!=null && it.first.isNotEmpty()){
                return@map it.first[0]
            }
            null
        }
    }

    override fun saveUnsavedPaymentCid(paymentCid: String): Boolean {
        try{
            // The key is a fixed prefix plus the user id, so each user has a separate entry.
            // getUnsavedPaymentCid reads it back as UTF-8 bytes, and toByteArray encodes as UTF-8
            // by default.
            mGCache.put("KEY_E_PAYMENT_UNSAVED_CART" + SessionState.getUserId(), paymentCid.toByteArray())
            return true
        }catch (e: Exception) {
            Logger2.error(e)
        }
        return false
    }

    /**
     * Indexes the local orders by clientId, sends each bundle, then merges the server packs into
     * the same local objects and returns the list it was given.
     */
    override fun syncOrders(orders: List<OrderDraft>, pull: Boolean): Observable<List<OrderDraft>> {
        val map = HashMap<String, OrderBundle>()
        val updateList = ArrayList<OrderUpdateData>()
        val cartMap= HashMap<String,String>()
        orders.forEach {
            map[it.clientId] = it.detail
            // When pushing rather than pulling, each cartCid is stashed and blanked before the
            // bundle is sent. It is put back only on orders matched by a server pack, so an
            // unmatched order keeps the blank value.
            if (!pull){
                cartMap[it.clientId]=it.cartCid
                it.detail.order.cartCid=""
            }
            // OrderUpdateData wraps the same detail object, so the blank cartCid set just above is
            // what gets sent.
            updateList.add(OrderUpdateData(it.detail))
        }
        return orderRequest.updateUnpaidOrders(updateList, null,).map { response ->
            if (!response.isSuccess) {
                // Throwing here turns into onError for the subscriber, and no local order is
                // merged.
                throw NetworkException(response.errorCode, response.errorMessage)
            }
            for (serverPack in response.orderPacks) {
                // Server packs with an unknown clientId are skipped, and local orders with no pack
                // come back unchanged apart from the blanking above.
                val localOrder = map[serverPack.order.clientId]
                if (localOrder != null) {
                    localOrder.order.mergeAllFrom(serverPack.order)
                    if (!pull){
                        localOrder.order.cartCid = cartMap[localOrder.order.clientId]
                    }
                    // Payments are matched by clientId. A local payment with no server counterpart
                    // keeps its own methods.
                    val serverPayments = HashMap<String, OrderPayment>()
                    serverPack.payments.forEach { serverPayments[it.clientId] = it }
                    localOrder.payments.forEach {
                        val src = serverPayments[it.clientId]
                        src?.let { p ->
                            it.copyMethodsFrom(p)
                        }
                    }
                    // Re-links the order to its bundle after the merge.
                    localOrder.order.detail = localOrder
                }
            }
            orders
        }

    }

    override fun onPaymentUpdated(payment: OnlinePaymentUpdate) {
        val cid=getChargingPaymentCid()
        // An empty or missing charging cid always routes to NOTIFICATION, and only an exact match
        // with the method's clientId routes to CHARGE_PAGE.
        if (!StringUtils.isEmpty(cid) && cid==payment.orderPaymentMethod.clientId){
            eventBus.post(EPaymentEvent(payment,EPaymentEvent.PurposeType.CHARGE_PAGE))
        }else{
            eventBus.post(EPaymentEvent(payment,EPaymentEvent.PurposeType.NOTIFICATION))
        }
    }

    override fun getUnsavedPaymentCid(): String? {
        try{
            // A missing or zero-length entry gives null, as does a read that throws; the exception
            // is logged.
            val raw=mGCache.get("KEY_E_PAYMENT_UNSAVED_CART" + SessionState.getUserId())
            raw?.let {
                if (raw.isNotEmpty()) {
                    return it.toString(Charsets.UTF_8)
                }
            }
        }catch (e: Exception) {
            Logger2.error(e)
        }
        return null
    }

    override fun refundAirPay(refundRecord: OrderRefundRecord?): Observable<OrderDraft?> {
        // A null record emits a single null without calling the server.
        return if (refundRecord == null)
            Observable.just(null)
        else
            orderRequest.refundAirPayOrder(refundRecord).map { paymentCreateData ->
                if (!paymentCreateData.isSuccess)
                    throw NetworkException(paymentCreateData.errorCode, paymentCreateData.errorMessage)
                // The returned order is linked to the bundle it came in.
                val order=paymentCreateData.data.order
                order.detail=paymentCreateData.data
                order
            }
    }

    override fun setChargingPayment(paymentCid: String): Boolean {
        try{
            // This per-user key is what getChargingPaymentCid reads and onPaymentUpdated compares.
            mGCache.put("KEY_E_PAYMENT_CHARGING" + SessionState.getUserId(), paymentCid.toByteArray())
            return true
        }catch (e: Exception) {
            Logger2.error(e)
        }
        return false
    }

    fun getChargingPaymentCid(): String? {
        try{
            val raw=mGCache.get("KEY_E_PAYMENT_CHARGING" + SessionState.getUserId())
            raw?.let {
                if (raw.isNotEmpty()) {
                    return it.toString(Charsets.UTF_8)
                }
            }
        }catch (e: Exception) {
            Logger2.error(e)
        }
        return null
    }

    /**
     * Emits a pair of drafts and the server's page result. A null or empty cart list emits null
     * without a request, and a null or failed response also maps to null rather than an error.
     */
    fun fetchUnpaidOrders( cartCids: List<String>?, pagingInfo: UnpaidOrderSyncPage?): Observable<Pair<List<OrderDraft>, UnpaidOrderSyncPageResult>?> {
        return if (cartCids.isNullOrEmpty())
            Observable.just(null)
        else
            orderRequest.getUnpaidOrders( cartCids, SessionState.getCompanyId(), pagingInfo)
                .map { response ->
                    if (response != null  && response.isSuccess)
                    {
                        val list = ArrayList<OrderDraft>()
                        // A response without orderPacks still yields a pair, with an empty list
                        // and the page result.
                        if (response.orderPacks != null) {
                            for (pack in response.orderPacks!!) {
                                val order = pack.order
                                order.detail=pack
                                list.add(order)
                            }
                        }
                        Pair(list, response.page)
                    }
                    else
                    {
                        null
                    }
                }
    }

    /**
     * Fills display fields on each payment method in place from its JSON body. Null payments,
     * empty method lists and null methods are skipped.
     */
    private fun decodePaymentMethods(orders: List<OrderDraft>) {
        for (order in orders) {
            if (order.detail?.payments != null && order.detail.payments.isNotEmpty()) {
                for (payment in order.detail.payments) {
                    if (payment?.methods == null || payment.methods.isEmpty())
                        continue
                    for (method in payment.methods) {
                        // For AirPay BSC or dynamic methods, the body is read as a
                        // PaymentTransaction. The timestamp uses the refund time when the payment
                        // is refunded and the pay time otherwise, times 1000, so 12 becomes 12000.
                        if (method != null && OrderBuilder.isAirpayBscOrDynamic(method.type)) {
                            try {
                                val transaction = mGson.fromJson(method.body, PaymentTransaction::class.java)
                                method.tempId = transaction.apBuyerRef
                                method.moneyChange = transaction.payAmount
                                method.timestamp =
                                    (if (payment.isRefunded) transaction.refundTxnTime else transaction.payTxnTime) * 1000
                            } catch (e: Exception) {
                                // an undecodable body leaves the method unchanged
                            }
                        }
                        // This check is separate from the one above, so a points-paid method with
                        // a body gets a PointsBalance in extraInfo.
                        if (method != null
                            && method.type == OrderPaymentType.PAY_POINT.id
                            && method.body != null
                        ) {
                            try {
                                method.extraInfo = mGson.fromJson(method.body, PointsBalance::class.java)
                            } catch (e: Exception) {
                                // an undecodable body leaves the method unchanged
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getQrCodeDynamic(paymentCid: String, paymentAmount: BigDecimal): Observable<QRCodeData> {
        // The QR string is passed through, and missing English or localized hints become empty
        // strings.
        return orderRequest.getQrCode(paymentCid, paymentAmount).map {
            QRCodeData(
                qrCode = it.qrCode,
                hintEn = it.hintEn ?: "",
                hintLocalize = it.hintLocalize ?: ""
            )
        }
    }

    /**
     * Asks for the status of one payment method. Only STATUS_SUCCEEDED fetches the order again,
     * and any other status emits the response with a null order.
     */
    override fun checkPaymentStatus(orderCid: Long,paymentMethodCid: String, method: Int): Observable<Pair<OnlinePaymentCheckResponseModel, OrderDraft?>> {
        return orderRequest.getPaymentStatus(paymentMethodCid, method).flatMap { resp ->
            if (resp.status == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id) {
                orderRequest.getOrdersExcludingPaying(listOf(orderCid)).map {
                    // No returned packs gives a null order. Otherwise only the first pack is used,
                    // linked to its order and decoded before being emitted.
                    if (it.orderPacks.isNullOrEmpty()) {
                        Pair(resp, null)
                    }else{
                        val order = it.orderPacks[0].order
                        order.detail = it.orderPacks[0]
                        decodePaymentMethods(listOf(order))
                        Pair(resp, order)
                    }
                }
            } else {
                Observable.just(Pair<OnlinePaymentCheckResponseModel, OrderDraft?>(resp, null))
            }
        }
    }


    /**
     * Charges the method's moneyToPay with the scanned QR code under its clientId, then follows
     * the same success-only refetch and decode as checkPaymentStatus.
     */
    override fun payOrderWithQr(orderCid: Long,paymentMethod: OrderPaymentMethod, qrCode: String): Observable<Pair<BsCPaymentResponseModel, OrderDraft?>> {
        return orderRequest.payByQrCode(
            qrCode,
            paymentMethod.clientId,
            paymentMethod.moneyToPay
        ).flatMap { resp ->
            if (resp.status == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id) {
                orderRequest.getOrdersExcludingPaying(listOf(orderCid)).map {
                    if (it.orderPacks.isNullOrEmpty()) {
                        Pair(resp, null)
                    }else{
                        val order = it.orderPacks[0].order
                        order.detail = it.orderPacks[0]
                        decodePaymentMethods(listOf(order))
                        Pair(resp, order)
                    }
                }
            } else {
                Observable.just(Pair<BsCPaymentResponseModel, OrderDraft?>(resp, null))
            }
        }
    }

    /**
     * Delegates fully to generateQrBitmapWithLogoAndFrame, and its declared exceptions pass
     * through to the caller.
     */
    @Throws(WriterException::class, UnsupportedEncodingException::class)
    override fun generateQrCode(qrCode: String, qrSize: Int, logoImage: Order?, frameImage: Bitmap?): Order? {
        return generateQrBitmapWithLogoAndFrame(qrCode,qrSize,logoImage,frameImage)
    }

}
