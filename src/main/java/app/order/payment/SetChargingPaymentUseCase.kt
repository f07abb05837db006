/*
 * Marks the payment identified by paymentCid as charging through the data store, and emits the
 * store's Boolean result.
 */
package app.order.payment

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.datastore.PaymentDataStore
import app.task.BaseTask
import rx.Observable

class SetChargingPaymentUseCase(
    private val paymentDataStore: PaymentDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean?>(batchExecutor, postExecutionThread) {

    var paymentCid: String = ""

    private fun runSetChargingPayment(): Boolean? {
        return paymentDataStore.setChargingPayment(paymentCid)
    }

    override fun buildObservable(): Observable<Boolean?> {
        // The store call is deferred to subscription, and its exceptions become onError.
        return Observable.fromCallable({ runSetChargingPayment() })
    }
}
