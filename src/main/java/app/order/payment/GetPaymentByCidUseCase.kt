/*
 * Emits the unpaid order that the payment data store holds for paymentCid. The observable is a
 * direct pass-through of loadUnpaidOrder.
 */
package app.order.payment

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.datastore.PaymentDataStore
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import rx.Observable

class GetPaymentByCidUseCase(
    private val paymentDataStore: PaymentDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<OrderDraft?>(batchExecutor, postExecutionThread) {

    /**
     * Must be assigned before the task builds its observable, because the value is read at build
     * time.
     */
    var paymentCid: String = ""

    override fun buildObservable(): Observable<OrderDraft?> {
        return paymentDataStore.loadUnpaidOrder(paymentCid)
    }
}
