/*
 * Saves paymentCid as the unsaved payment cid through the data store, and emits the Boolean result
 * the store returns.
 */
package app.order.payment

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.datastore.PaymentDataStore
import app.task.BaseTask
import rx.Observable

class PaymentCidBooleanUseCase(
    private val paymentDataStore: PaymentDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean?>(batchExecutor, postExecutionThread) {

    var paymentCid: String = ""

    private fun runStoreCall(): Boolean? {
        return paymentDataStore.saveUnsavedPaymentCid(paymentCid)
    }

    override fun buildObservable(): Observable<Boolean?> {
        // fromCallable delays the store call until subscription, and an exception thrown by the
        // store arrives as onError.
        return Observable.fromCallable({ runStoreCall() })
    }
}
