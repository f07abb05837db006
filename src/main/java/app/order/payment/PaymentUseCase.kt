/*
 * Asks the payment data store for a dynamic QR code for a given id and amount, without creating or
 * syncing any order.
 */
package app.order.payment

import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import app.order.datastore.PaymentDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import rx.Observable
import app.task.BaseTask
import java.math.BigDecimal

class PaymentUseCase(
    private val paymentDataStore: PaymentDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<QRCodeData>(batchExecutor, postExecutionThread) {

    /**
     * Passed as the first argument of getQrCodeDynamic, where AirpayPaymentUseCase passes a
     * payment clientId.
     */
    var orderId = ""
    var amount: BigDecimal = BigDecimal.ZERO

    override fun buildObservable(): Observable<QRCodeData> {
        return paymentDataStore.getQrCodeDynamic(orderId, amount)
    }
}
