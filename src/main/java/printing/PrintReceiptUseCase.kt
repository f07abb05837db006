/*
 * Builds an order from tax settings, the next receipt count and the staging cart, and prints it
 * through TabPrintTask. On a successful print it records a print log and, if asked to, advances
 * the receipt count. All lateinit properties must be assigned before buildObservable. Each time an
 * order is built, printType, copyCount, language and transformFunc are handed to the print task.
 */
package printing

import address.selection.CompactSetting
import app.cart.pricing.TaxInfo
import app.di.factory.PrintDocumentUseCase
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.printing4.LabelPrintPayload
import app.order.task.TaxSettingUseCase
import app.order.OrderDataStore
import app.payment2.PaymentCollector
import app.printer.PrinterConfig
import app.report.OrderBuilder
import app.report.SessionState
import app.task.BaseTask
import app.task.ProvidedTask
import app.util.Pair2
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import java.io.InputStream
import rx.Observable
import rx.functions.Func2

class PrintReceiptUseCase(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    private val printReceiptTask: TabPrintTask,
    private val loadTaxInfoAndSettingTask: TaxSettingUseCase,
    private val orderDataStore: OrderDataStore,
    private val incrementReceiptCountTask: IncrementReceiptCountTask,
    private val addPrintLogsTask: PrintDocumentUseCase,
) : ProvidedTask<PrinterEvent?>(eventBus, batchExecutor, postExecutionThread) {
    var printType: Int = 0
    lateinit var stagingCart: StagingCart
    lateinit var splitPaymentTransaction: PaymentCollector
    lateinit var transformFunc: Func2<LabelPrintPayload?, PrinterConfig?, InputStream?>
    lateinit var language: String
    var shouldIncrementReceipt: Boolean = false

    var copyCount: Int = 0

    override fun buildObservable(): Observable<PrinterEvent?> {
        // The flag is captured when the observable is built, so changing the property afterwards
        // does not affect this run.
        val shouldIncrementReceipt = this.shouldIncrementReceipt
        loadTaxInfoAndSettingTask.setWithNotify(false)
        // combineLatest builds a new order whenever either source emits, once both have emitted. A
        // null pair or count throws through the force-unwraps. subList(size - 1, size) keeps only
        // the last payment batch: three batches give just index 2, and an empty list throws.
        return Observable.combineLatest(
            loadTaxInfoAndSettingTask.loadTaxAndSettings(),
            orderDataStore.getNextReceiptCount(),
            Func2<Pair2<TaxInfo, CompactSetting>?, Int?, OrderDraft?> { pair: Pair2<TaxInfo, CompactSetting>?, receiptCount: Int? ->
                OrderBuilder.generateOrder(
                    pair!!.second,
                    SessionState.getFullName(),
                    pair.first,
                    stagingCart,
                    receiptCount!!,
                    splitPaymentTransaction.batches.subList(
                        splitPaymentTransaction.batches.size - 1,
                        splitPaymentTransaction.batches.size
                    )
                )
            }
        )
            .flatMap<PrinterEvent?> { order: OrderDraft? ->
                printReceiptTask.reset()
                // These setters run after reset, so this run's values are the last ones applied;
                // charging is always skipped for this print.
                printReceiptTask.setPrintType(printType)
                printReceiptTask.setOrder(order)
                printReceiptTask.setLanguage(language)
                printReceiptTask.setPrintFunction(transformFunc)
                printReceiptTask.setCopyCount(copyCount)
                printReceiptTask.setSkipCharge(true)

                // The print task's own events flow straight into this chain.
                printReceiptTask.buildObservable()
            }
            .flatMap<PrinterEvent?> { event: PrinterEvent? ->
                if (event != null && event.state == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    // The print log runs on its own: it is subscribed separately and limited to
                    // its first emission, and its result never reaches this stream.
                    addPrintLogsTask.printOrder(splitPaymentTransaction, event.content)
                        .take(1)
                        .subscribe(BaseTask.EMPTY_SUBSCRIBER)

                    if (shouldIncrementReceipt) {
                        // The incremented count is dropped, and the original success event is
                        // emitted once the increment task emits.
                        return@flatMap incrementReceiptCountTask.buildObservable()
                            .map { t: Int? -> event }
                    }
                }
                // Null events and events in any state other than PRINT_SUCCEED pass through
                // unchanged.
                Observable.just<PrinterEvent?>(event)
            }
    }
}
