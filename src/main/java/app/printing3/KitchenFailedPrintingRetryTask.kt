/*
 * Retries kitchen print jobs that failed in an earlier batch and reports one merged outcome. A
 * caller stores the earlier result with setBatchResult and assigns application. buildObservable
 * then feeds that result into retryFailedPrints, which sends the job to each failed printer in
 * parallel through printKitchenJob, tags each answer in finalizePrinterEvent and combines the
 * answers in mergeResults. The combined result goes to a fresh PrintingTracker, and a stream error
 * is reported there and turned into null.
 */
package app.printing3

import android.app.Application
import app.analytics.AnalyticsTracker
import app.analytics.PrintingTracker
import app.binding.model.PrinterGateway
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.printing2.PrinterJob
import app.report.AppLog
import schedulers.MainSchedulerProvider
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import java.io.InputStream
import rx.Observable
import rx.functions.Func2

class KitchenFailedPrintingRetryTask(
    private val printService: PrinterGateway,
    private val statsTracking: AnalyticsTracker,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BasePrintTask(printService, batchExecutor, postExecutionThread) {

    /**
     * This is the input for the next run, and it is read when buildObservable is called, so it
     * must be set first.
     */
    private var batchResult: KitchenBatchPrintingResultData? = null
    /**
     * Recreated on each retry that gets past the guards; if no retry has got that far, it stays
     * null and the callbacks below track nothing.
     */
    private var printStatsTracker: PrintingTracker? = null
    /**
     * Passed to every print call, so it must be assigned before a retry reaches a printer, or
     * reading it throws.
     */
    lateinit var application: Application

    private fun retryFailedPrints(batchPrintingData: KitchenBatchPrintingResultData?): Observable<KitchenBatchPrintingResultData> {
        // A null input, or one that already carries a valid printer event, counts as nothing to
        // retry and yields a success event with empty content.
        if (batchPrintingData == null || batchPrintingData.hasValidPrinterEvent()) {
            return Observable.just(
                KitchenBatchPrintingResultData(
                    PrinterEvent("", PrinterEvent.PrinterState.PRINT_SUCCEED)
                )
            )
        }
        // Retrying needs a job with items, at least one failed printer and at least one of the
        // three transforms; this also ensures the zip below never gets an empty list.
        if (batchPrintingData.failedJob == null
            || batchPrintingData.failedJob.items.isNullOrEmpty()
            || batchPrintingData.failedPrinters.isNullOrEmpty()
            || (batchPrintingData.failedTransform == null && batchPrintingData.failedLabelTransform == null && batchPrintingData.failedByItemTransform == null)
        ) {

            AppLog.debug("[Printer Log]: [KitchenFailedPrintingRetryTask] can't retry as the KitchenJob is empty or Failed Printer is empty...")
            return Observable.just(
                KitchenBatchPrintingResultData(
                    PrinterEvent("", PrinterEvent.PrinterState.PRINT_SUCCEED)
                )
            )
        }

        val deferredTasks: MutableList<Observable<PrinterEvent?>> = mutableListOf()

        // Tracking starts only after the guards, and the failed printers are announced before any
        // print begins.
        printStatsTracker = PrintingTracker(statsTracking)
        printStatsTracker?.defaultTrackingPage = batchPrintingData.failedTrackingPage
        printStatsTracker?.setUpcomingPrinters(batchPrintingData.failedPrinters)

        // Each printer gets its own stream started on the io scheduler, so the zip below runs the
        // prints side by side; the placeholder item only serves to trigger printKitchenJob.
        batchPrintingData.failedPrinters.forEach { printer ->
            val deferredTask =
                Observable.just<String?>("kick-off").subscribeOn(MainSchedulerProvider.io())
                    .concatMap({ startLabel -> printKitchenJob(batchPrintingData, printer, startLabel) })
            deferredTasks.add(deferredTask)
        }

        // zip waits for one event per printer and merges them. take(1) ends the stream after that
        // single merged result, which is recorded before it is emitted, and any error is reported
        // and replaced by null.
        return Observable.zip(deferredTasks) { results -> mergeResults(batchPrintingData, results) }
            .take(1)
            .doOnNext { result ->
                recordBatchResult(
                    result
                )
            }
            .onErrorReturn { e: Throwable? -> onRetryError() }
    }

    private fun printKitchenJob(
        batchPrintingData: KitchenBatchPrintingResultData,
        printer: Printer,
        startLabel: String?,
    ): Observable<PrinterEvent?>? {
        // Drops the items this printer may not print. A null job means nothing is left for it, and
        // the resulting null event is skipped by mergeResults.
        val printerJob = batchPrintingData.failedJob!!.withoutRestrictedItems(printer)
        if (printerJob == null) {
            AppLog.debug("[Printer Log]: PrintKitchenCartTask: printer @" + printer.name + " No Need to printing for this job ! ")
            return Observable.just<PrinterEvent?>(null)
        } else {
            var printObservable: Observable<PrinterEvent>
            // Bar printers use the label transform when one exists. The template transform is used
            // when the job is not strict and its rules changed, when the printer is neither
            // kitchen nor bar type, or when there is no by-item transform (&& binds before ||).
            // Otherwise per-item labels are printed; for example, a kitchen printer with strict
            // mode on and a by-item transform gets labels.
            if (printer.isBarPrinter && batchPrintingData.failedLabelTransform != null) {
                val labels = batchPrintingData.failedLabelTransform.call(printerJob, printer)
                printObservable = printLabels(application, printer, labels)
            } else if (!printerJob.strictMode && printerJob.rules.hasChanges() || !printer.isKitchenOrBarType || batchPrintingData.failedByItemTransform == null) {
                val transform = batchPrintingData.failedTransform
                // With no template transform, the printer is given a null print body.
                val print =
                    if (transform != null) transform.call(printerJob, printer) else null
                printObservable =
                    printService.printWithTemplate(application, printer, print)
            } else {
                val labels = batchPrintingData.failedByItemTransform.call(printerJob, printer)
                printObservable = printLabels(application, printer, labels)
            }

            // A failing print becomes a PRINT_FAILED event for this printer, so one bad printer
            // does not break the zip of the others; every event is then tagged with the printer's
            // clientId.
            return printObservable.onErrorReturn { e: Throwable? ->
                this.toFailedEvent(
                    printer,
                    e
                )
            }
                .map { printerEvent: PrinterEvent? ->
                    this.finalizePrinterEvent(
                        printer,
                        printerEvent
                    )
                }
        }
    }

    /**
     * Always returns an event whose content is this printer's clientId, which mergeResults relies
     * on to match failures; a null event counts as a failure.
     */
    private fun finalizePrinterEvent(printer: Printer, printerEvent: PrinterEvent?): PrinterEvent? {
        AppLog.debug("[Printer Log]: PrintKitchenCartTask: printerEvent @" + printer.name + "  status->" + (if (printerEvent == null) -1 else printerEvent.state))
        if (printerEvent == null) {
            return PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED)
        } else {
            printerEvent.content = printer.clientId
            return printerEvent
        }
    }

    /**
     * Splits the per-printer events into successes and failures. For example, if A succeeds, B
     * fails and C had no job, the result carries B's event, the original job and transforms, and
     * only the job items whose clientId equals B's, ready for another retry.
     */
    private fun mergeResults(
        batchPrintingData: KitchenBatchPrintingResultData,
        results: Array<Any?>,
    ): KitchenBatchPrintingResultData {
        var anyPrinterSuccess: PrinterEvent? = null
        // List to hold clientIds of printers that failed
        val failedPrinters = mutableListOf<String>()
        var lastFailedPrinter: PrinterEvent? = null

        for (result in results) {
            val printerResult = result as PrinterEvent?

            // Null results (printers without a job) are ignored
            if (printerResult != null) {
                if (printerResult.state == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    // Keep the last successful print event
                    anyPrinterSuccess = printerResult
                    AppLog.debug("[Printer Log]: PrintKitchenCartTask: Printer success print out it's kitchen job... ${printerResult.content}")
                } else {
                    // Collect failed printer clientIds and update the last failed printer event
                    failedPrinters.add(printerResult.content)
                    lastFailedPrinter = printerResult
                }
            }
        }

        // If no printers failed, return success result
        if (failedPrinters.isEmpty()) {
            // If every printer had no job, there is no event, so a success event is built from the
            // first failed printer's clientId.
            return KitchenBatchPrintingResultData(
                printerEvent = anyPrinterSuccess
                    ?: PrinterEvent(
                        batchPrintingData.failedPrinters!![0].clientId,
                        PrinterEvent.PrinterState.PRINT_SUCCEED
                    )
            )
        }

        // Otherwise, find the failed printer entries from the batch
        val mergeFailedPrinter: MutableList<Printer> = mutableListOf()
        // Failed entries are picked from the job's items by clientId, not from the failed printer
        // list.
        for (failedPrinter in batchPrintingData.failedJob!!.items) {
            if (failedPrinters.contains(failedPrinter.clientId)) {
                mergeFailedPrinter.add(failedPrinter)
            }
        }

        // Return the failed result for printers with issues
        return KitchenBatchPrintingResultData(
            printerEvent = lastFailedPrinter ?: PrinterEvent(
                batchPrintingData.failedPrinters!![0].clientId,
                PrinterEvent.PrinterState.PRINT_FAILED
            ),
            failedJob = batchPrintingData.failedJob,
            failedPrinters = mergeFailedPrinter,
            failedTransform = batchPrintingData.failedTransform,
            failedLabelTransform = batchPrintingData.failedLabelTransform,
            failedByItemTransform = batchPrintingData.failedByItemTransform,
            batchPrintingData.failedTrackingPage
        )
    }

    private fun toFailedEvent(printer: Printer, e: Throwable?): PrinterEvent {
        return PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED)
    }

    private fun recordBatchResult(batchPrintingData: KitchenBatchPrintingResultData) {
        printStatsTracker?.handlePrintResult(batchPrintingData)
    }

    /**
     * Reached only through onErrorReturn; the null it returns becomes the emitted item.
     */
    private fun onRetryError(): KitchenBatchPrintingResultData? {
        printStatsTracker?.reportFailure()
        return null
    }

    fun setBatchResult(batchResult: KitchenBatchPrintingResultData?) {
        this.batchResult = batchResult
    }

    override fun buildObservable(): Observable<KitchenBatchPrintingResultData?> {
        // just captures batchResult when the stream is built, while concatMap delays the retry
        // work until subscription.
        return Observable.just(batchResult).concatMap { batchPrintingData: KitchenBatchPrintingResultData? ->
            this.retryFailedPrints(
                batchPrintingData
            )
        }
    }

    /**
     * Does nothing here; this task takes its input only through setBatchResult and application.
     */
    override fun setRetryEnabled(enabled: Boolean) {
    }

    override fun clearPrintJobs() {
    }

    override fun setCart(cart: Cart?) {
    }

    override fun setLabelComposer(composer: Func2<PrinterJob, Printer, List<InputStream?>>) {
    }

    override fun setKitchenCart(kitchenCart: Cart?) {
    }

    override fun setPrinterCount(printerCount: Int) {
    }

    override fun setPrinterName(currentPrinterName: String?) {
    }

    override fun setPrintComposer(printComposer: Func2<PrinterJob, Printer, InputStream?>) {
    }
}
