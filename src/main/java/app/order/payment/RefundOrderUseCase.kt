/*
 * Performs an Airpay refund through the payment data store and emits the resulting order. When the
 * refund yields an order and syncToServer is true, the tax details of the local order's payments
 * are merged onto it before orderDataStore.updateOrder. Otherwise the returned order is emitted as
 * is. A null order from the refund ends the stream with a RuntimeException.
 */
package app.order.payment

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord
import app.order.OrderDataStore
import app.order.datastore.PaymentDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import rx.Observable
import app.task.BaseTask

class RefundOrderUseCase(
    private val paymentDataStore: PaymentDataStore,
    private val orderDataStore: OrderDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<OrderDraft>(batchExecutor, postExecutionThread) {

    var order: OrderDraft? = null
    var refundRequest: OrderRefundRecord? = null
    var syncToServer = true

    override fun buildObservable(): Observable<OrderDraft> {
        // Captured before the refund runs, so the merge uses the order held when the observable
        // was built.
        val oldOrder = order
        return paymentDataStore.refundAirPay(refundRequest)
            .concatMap { newOrder ->
                newOrder?.let {
                    if (syncToServer) {
                        // The merge changes the server order's payments in place and passes the
                        // same instance to updateOrder.
                        orderDataStore.updateOrder(mergePaymentDetails(it, oldOrder))
                    } else {
                        Observable.just(it)
                    }
                } ?: let {
                    Observable.error(RuntimeException())
                }
            }
    }

    /**
     * Copies taxes, tax invoice and method temp ids from the local order's payments
     * onto the server order's payments with the same client id.
     */
    fun mergePaymentDetails(serverOrder: OrderDraft, localOrder: OrderDraft?): OrderDraft {
        // Local payments keyed by clientId; empty when localOrder or its payments are null, and
        // for a duplicate clientId the later one wins.
        val oldPaymentDetailMap = hashMapOf<String, OrderPayment>().apply {
            localOrder?.let { order ->
                order.detail?.payments?.forEach {
                    put(it.clientId, it)
                }
            }
        }
        // A null localOrder leaves serverOrder untouched, and server payments with no local match
        // keep their own values.
        localOrder?.let { oldOrder ->
            serverOrder.detail.payments.forEach { orderPaymentDetail ->
                oldPaymentDetailMap[orderPaymentDetail.clientId]?.let { oldPaymentDetail ->
                    orderPaymentDetail.taxes = oldPaymentDetail.taxes
                    orderPaymentDetail.taxInvoice = oldPaymentDetail.taxInvoice
                    orderPaymentDetail.copyMethodTempIds(oldPaymentDetail)
                }
            }
        }
        return serverOrder
    }
}
