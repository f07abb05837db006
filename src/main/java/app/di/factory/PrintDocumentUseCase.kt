/*
 * Records that a cart, an order payment or an order batch was printed. Each public entry reads the
 * current settings once and emits false without doing anything when the settings are missing or
 * the print-times limit is not positive. Cart and order-payment prints raise the stored print
 * count, put one print job into the shared printLogs field and then upload it through the remote
 * sync API. The order path only updates the print job held on the payment collector's last batch
 * and emits true without uploading.
 */
package app.di.factory

import address.selection.CompactSetting
import app.cart3.CartRepository
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.payment2.PaymentCollector
import app.printing.model.PrintJobModel
import app.report.TimeUtils
import app.storage2.AppStore
import app.sync.remote.RemoteSyncApi
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment
import app.order.OrderDataStore
import rx.Observable

class PrintDocumentUseCase(
    private val printLogDataStore: RemoteSyncApi,
    private val cartDataStore: CartRepository,
    private val orderDataStore: OrderDataStore,
    private val settingDataStore: AppStore,
    batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    /**
     * Set by the companion helpers just before buildUseCaseObservable reads it; because it is
     * lateinit, reading it before any assignment throws.
     */
    lateinit var printLogs: List<PrintJobModel>

    fun printCart(cart: Cart?, printerId: String): Observable<Boolean> {
        // take(1) uses only the first settings emission, so later setting changes do not trigger
        // another print.
        return settingDataStore.items
                .take(1)
                .flatMap { compactSetting -> printCartIfSettingsLoaded(cart, this, printerId, compactSetting) }
    }

    fun printOrderPayment(orderDraft: OrderDraft?, paymentIndex: Int, printerId: String): Observable<Boolean> {
        return settingDataStore.items
                .take(1)
                .flatMap { compactSetting -> printOrderPaymentIfSettingsLoaded(orderDraft, paymentIndex, this, printerId, compactSetting) }
    }

    fun printOrder(paymentCollector: PaymentCollector?, printerId: String): Observable<Boolean> {
        return settingDataStore.items
                .take(1)
                .flatMap { compactSetting -> printOrderIfSettingsLoaded(paymentCollector, printerId, compactSetting) }
    }

    /**
     * Emits only the first result of uploading the current printLogs.
     */
    override fun buildUseCaseObservable(): Observable<Boolean> = printLogDataStore.uploadRecords(printLogs).take(1)

    private companion object {

        private fun printCartIfSettingsLoaded(
            cart: Cart?,
            printDocument: PrintDocumentUseCase,
            printerId: String,
            compactSetting: CompactSetting?
        ): Observable<Boolean> {
            // A null setting, a limit of 0 or below, or a null cart returns false before any count
            // is changed.
            if (compactSetting == null || compactSetting.printTimesLimit <= 0 || cart == null) {
                return Observable.just(false)
            }

            printDocument.cartDataStore.incrementPrintCount(cart.clientId)

            val printJob = PrintJobModel(cart.clientId, PrintingLogType.PRINTING_LOG_TYPE_CART.id)
            printJob.printTime = TimeUtils.currentTime()
            printJob.printerId = printerId
            printDocument.printLogs = listOf(printJob)
            return printDocument.buildUseCaseObservable()
        }

        private fun printOrderPaymentIfSettingsLoaded(
            orderDraft: OrderDraft?,
            paymentIndex: Int,
            printDocument: PrintDocumentUseCase,
            printerId: String,
            compactSetting: CompactSetting?
        ): Observable<Boolean> {
            // An index equal to or past the size of the payments list returns false; with 2
            // payments, index 2 is rejected while index 1 is accepted.
            if (compactSetting == null
                || compactSetting.printTimesLimit <= 0
                || orderDraft == null
                || paymentIndex >= orderDraft.detail.payments.size
            ) {
                return Observable.just(false)
            }

            // A payment slot may hold null, which also returns false without changing any count.
            val orderPayment: OrderPayment? = orderDraft.detail.payments[paymentIndex]
            if (orderPayment == null) {
                return Observable.just(false)
            }

            // Both the stored count and the in-memory payment's printingCount are raised, so the
            // caller's draft also shows the new count.
            printDocument.orderDataStore.incrementPrintingCount(orderDraft.clientId, orderPayment.clientId)
            orderPayment.printingCount = orderPayment.printingCount + 1

            val printJob = PrintJobModel(PrintingLogType.PRINTING_LOG_TYPE_ORDER_PAYMENT.id)
            // objectCid names the payment, and objectRefCid names the order that owns it.
            printJob.objectCid = orderPayment.clientId
            printJob.objectRefCid = orderDraft.clientId
            printJob.printTime = TimeUtils.currentTime()
            printJob.printerId = printerId
            printDocument.printLogs = listOf(printJob)
            return printDocument.buildUseCaseObservable()
        }

        private fun printOrderIfSettingsLoaded(
            paymentCollector: PaymentCollector?,
            printerId: String,
            compactSetting: CompactSetting?
        ): Observable<Boolean> {
            if (compactSetting == null || compactSetting.printTimesLimit <= 0 || paymentCollector == null) {
                return Observable.just(false)
            }

            // If the batch already has a print job, its count goes up by one and its time is
            // refreshed, but its printer id is left unchanged. Otherwise a new job for this
            // printer, starting at count 1, is attached.
            val printJob = paymentCollector.getLastBatch()!!.printJob
            if (printJob != null) {
                printJob.printingCount = printJob.printingCount + 1
                printJob.printTime = TimeUtils.currentTime()
            } else {
                val newPrintJob = PrintJobModel(PrintingLogType.PRINTING_LOG_TYPE_ORDER_PAYMENT.id)
                newPrintJob.printerId = printerId
                newPrintJob.printingCount = 1
                newPrintJob.printTime = TimeUtils.currentTime()
                paymentCollector.getLastBatch()!!.printJob = newPrintJob
            }

            // Nothing is uploaded on this path, so it emits true whenever the checks above pass.
            return Observable.just(true)
        }

    }
}
