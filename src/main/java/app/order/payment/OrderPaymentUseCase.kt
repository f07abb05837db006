/*
 * Pays order orderId with the configured payment request and remark through the data store's QR
 * payment call. It emits the response paired with the order draft.
 */
package app.order.payment

import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.datastore.PaymentDataStore
import app.task.BaseTask
import rx.Observable

class OrderPaymentUseCase(
    private val paymentDataStore: PaymentDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Pair<BsCPaymentResponseModel?, OrderDraft?>?>(batchExecutor, postExecutionThread) {

    var orderId: Long = 0
    var paymentRequest: OrderPaymentMethod? = null
    var remark: String = ""

    /**
     * When paymentRequest is null, no store call is made and the method returns null instead of an
     * observable. The map is an identity step that only widens the element type to a nullable
     * pair.
     */
    override fun buildObservable(): Observable<Pair<BsCPaymentResponseModel?, OrderDraft?>?>? {
        return paymentRequest?.let { request ->
            paymentDataStore.payOrderWithQr(orderId, request, remark).map<Pair<BsCPaymentResponseModel?, OrderDraft?>?> { it }
        }
    }
}
