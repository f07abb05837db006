/*
 * Most operations are declared as RxJava observables. The unsaved and charging payment ids,
 * onPaymentUpdated and QR generation return directly instead. Each implementation decides the
 * threading and where a call goes.
 */
package app.order.datastore

import android.graphics.Bitmap
import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentUpdate
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import rx.Observable
import java.math.BigDecimal

/**
 * Online (QR and e-wallet) payments of orders: unpaid orders kept on the server for a cart, the
 * payment being charged, payment checks, refunds and the QR images shown to the customer.
 */
interface PaymentDataStore {
    /**
     * Looks the order up by the cart's cid and may emit null.
     */
    fun loadUnpaidOrder(cartCid: String): Observable<OrderDraft?>

    /**
     * Returns a Boolean flag, and getUnsavedPaymentCid reads the id back, giving null when there
     * is none.
     */
    fun saveUnsavedPaymentCid(paymentCid: String): Boolean

    fun syncOrders(orders: List<OrderDraft>, pull: Boolean): Observable<List<OrderDraft>>

    fun onPaymentUpdated(payment: OnlinePaymentUpdate)

    fun getUnsavedPaymentCid(): String?

    fun refundAirPay(refundRecord: OrderRefundRecord?): Observable<OrderDraft?>

    fun setChargingPayment(paymentCid: String): Boolean

    /**
     * The amount is a BigDecimal, so it reaches the implementation without binary rounding.
     */
    fun getQrCodeDynamic(paymentCid: String, paymentAmount: BigDecimal): Observable<QRCodeData>

    /**
     * Emits the check response paired with the order, which may be null.
     */
    fun checkPaymentStatus(orderCid: Long, paymentMethodCid: String, method: Int): Observable<Pair<OnlinePaymentCheckResponseModel, OrderDraft?>>

    /**
     * Pairs the payment response with the order in the same way, and the order may be null.
     */
    fun payOrderWithQr(orderCid: Long, paymentMethod: OrderPaymentMethod, qrCode: String): Observable<Pair<BsCPaymentResponseModel, OrderDraft?>>

    /**
     * Returns directly, without an observable, and may return null.
     */
    fun generateQrCode(qrCode: String, qrSize: Int, logoImage: Order?, frameImage: Bitmap?): Order?
}
