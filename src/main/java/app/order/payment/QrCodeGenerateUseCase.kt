/*
 * Generates a QR code through the data store from qrContent, qrCodeSize, qrContainer and logo, and
 * emits the resulting Order. All four fields must be set before subscribing.
 */
package app.order.payment

import android.graphics.Bitmap
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.datastore.PaymentDataStore
import app.task.BaseTask
import rx.Observable

class QrCodeGenerateUseCase(
    private val paymentDataStore: PaymentDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Order?>(batchExecutor, postExecutionThread) {

    var qrCodeSize: Int = 0
    var qrContainer: Order? = null
    var logo: Bitmap? = null
    var qrContent: String = ""

    private fun runGenerateQrCode(): Order? {
        return paymentDataStore.generateQrCode(qrContent, qrCodeSize, qrContainer, logo)
    }

    override fun buildObservable(): Observable<Order?> {
        return createQrCodeObservable()
    }

    fun createQrCodeObservable(): Observable<Order?> {
        // fromCallable runs generation at subscription, not at build time, so the field values
        // read are those current when subscribed.
        return Observable.fromCallable({ runGenerateQrCode() })
    }
}
