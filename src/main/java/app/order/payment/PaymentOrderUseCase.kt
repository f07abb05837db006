/*
 * Queries the data store for the payment status of orderId and paymentCid under a payment type id.
 * It emits the check response with the order draft.
 */
package app.order.payment

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.datastore.PaymentDataStore
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import rx.Observable

class PaymentOrderUseCase(
    private val paymentDataStore: PaymentDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Pair<OnlinePaymentCheckResponseModel?, OrderDraft?>?>(batchExecutor, postExecutionThread) {

    var orderId: Long = 0
    var paymentCid: String = ""
    var paymentType: OrderPaymentType = OrderPaymentType.PAY_NA

    override fun buildObservable(): Observable<Pair<OnlinePaymentCheckResponseModel?, OrderDraft?>?> {
        // The store receives paymentType.id, not the enum itself. The map is an identity step that
        // widens the element type to a nullable pair.
        return paymentDataStore.checkPaymentStatus(orderId, paymentCid, paymentType.id)
            .map<Pair<OnlinePaymentCheckResponseModel?, OrderDraft?>?> { it }
    }
}
