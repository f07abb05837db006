/*
 * Sends a HostPrintingTask's job to its printers and reports what still needs printing: a fresh
 * task is printed on every printer in job.items, any other task only on its failedPrinters. Each
 * printer gets a deferred observable that picks label streams, receipt streams or one template
 * stream, turns errors into PRINT_FAILED and tags the event with the printer's clientId. The
 * per-printer results are zipped into one outcome: null when nothing is left to retry, or the task
 * after setFailedPrinters has recorded the failures and raised retryCount.
 */
package app.printing3

import android.content.Context
import app.binding.model.PrinterGateway
import app.binding.model.PrinterModels
import app.printing2.PrinterJob
import app.report.AppLog
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import rx.Observable
import rx.functions.Func2
import schedulers.MainSchedulerProvider
import java.io.InputStream
import java.util.concurrent.Executors

/**
 * Prints the job of a kitchen cart task on each of its printers
 * and keeps the printers that failed in the task for a later retry.
 */
internal class PrintKitchenCartTask(
    private val context: Context,
    private val talroNo: Int,
    private val retryEnabled: Boolean,
    private val printingService: PrinterGateway,
    private val streamFactory: Func2<PrinterJob, Printer, InputStream?>?,
    private val labelStreamsProvider: Func2<PrinterJob, Printer, List<InputStream>>?,
    private val receiptStreamsProvider: Func2<PrinterJob, Printer, List<InputStream>?>?
) {

    /**
     * Stamps the printer's clientId into content so collectRetryResults can match events to
     * printers; a null event passes through and is logged with state -1.
     */
    private fun tagPrintEvent(printer: Printer, printerEvent: PrinterEvent?): PrinterEvent? {
        AppLog.debug("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask: printerEvent @" + printer.name + "  status->" + (printerEvent?.state ?: -1))
        printerEvent?.content = printer.clientId
        return printerEvent
    }

    /**
     * Folds the zipped events: null events from skipped printers are ignored, PRINT_SUCCEED
     * becomes the accumulator and any other state goes into retryFailedPrinter. The fold result is
     * only used for the log when nothing failed and nothing succeeded.
     */
    private fun collectRetryResults(
        failedTask: HostPrintingTask,
        task: HostPrintingTask,
        array: Array<Any?>
    ): HostPrintingTask? {
        var retryFailedPrinter: ArrayList<PrinterEvent?>? = null
        val backupPrinter = array
            .map { any -> any as PrinterEvent? }
            .filterNotNull()
            .fold(null as? PrinterEvent?) { accumulator: PrinterEvent?, printerEvent: PrinterEvent? ->
                when {
                    printerEvent == null -> accumulator
                    printerEvent.state == PrinterEvent.PrinterState.PRINT_SUCCEED -> {
                        AppLog.debug("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask: Printer success print out it's kitchen job... " + printerEvent.content)
                        printerEvent
                    }
                    else -> {
                        retryFailedPrinter = (retryFailedPrinter ?: arrayListOf()).also {
                            it.add(printerEvent)
                        }
                        accumulator
                    }
                }
            }

        // With no failures, null is returned even if every printer was skipped.
        if (retryFailedPrinter.isNullOrEmpty()) {
            if (backupPrinter == null) {
                AppLog.debug("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask: Printing weak & fake success print out but all kitchen job return NULL... ")
            }

            return null
        }
        // Failed ids are read from event content and matched against the full job.items. Example:
        // failed events for ids b and c with job.items [a, b, c] give [b, c].
        val failedPrinters = retryFailedPrinter?.mapNotNull { printerEvent: PrinterEvent? ->
            printerEvent?.content
        }.let { failedPrinterIds: List<String?>? ->
            return@let failedTask.job.items.filter { printer: Printer ->
                return@filter failedPrinterIds?.contains(printer.clientId) ?: false
            }
        }.toCollection(arrayListOf<Printer>())
        // The same instance is updated and emitted, and setFailedPrinters raises retryCount, for
        // example from 1 to 2.
        return task.also { task: HostPrintingTask ->
            task.setFailedPrinters(failedPrinters)
        }
    }

    private fun executeFreshTask(task: HostPrintingTask): Observable<HostPrintingTask?> {
        val jobCart = task.job
        return when {
            // A job with no printers emits null, meaning nothing to retry.
            jobCart.items.isNullOrEmpty() -> {
                //If we cannot find this cart's linked printer, so no need to print it...
                AppLog.debug("[Printer Log]: [HostKitchenPrint] FRESH JOB: no need to print this job as printer list is null... task: " + jobCart.jobName + " - cart:  " + jobCart.cart?.clientId)
                Observable.just(null)
            }
            else -> {
                // One observable per printer, in job.items order; wrapping the body in concatMap
                // delays it, including the talroNo change and stream creation, until zip
                // subscribes.
                val mapOfObservables = jobCart.items.map { printer ->
                    Observable.just("kick-off")
                        .concatMap {
                            // Special-brand printers are skipped with a null event when this
                            // instance's talroNo is not a supported model; when it is, the
                            // printer's talroNo is overwritten with it before printing.
                            when {
                                (printer.isSpecialBrand() && isDriverSupported().not()) -> return@concatMap Observable.just(null as PrinterEvent?)
                                printer.isSpecialBrand() && isDriverSupported() ->
                                    (printer.talroNo).takeUnless { it == talroNo }?.let {
                                        printer.talroNo = talroNo
                                    }
                                else -> null
                            }

                            // A null result from withoutRestrictedItems leaves nothing for this
                            // printer, reported as a null event that counts as neither success nor
                            // failure.
                            val cloneJob = jobCart.withoutRestrictedItems(printer)
                                ?: run {
                                    AppLog.debug("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask: printer @" + printer.name + " No Need to printing for this NULL job ! ")
                                    return@concatMap Observable.just(null as PrinterEvent?)
                                }
                            val jobCartSummary = cloneJob.summary()
                            val observeOfPrinting =
                                when {
                                    // Bar printers with a label provider print label streams;
                                    // kitchen or bar printers in strict mode or with changed rules
                                    // print receipt streams through the same label routine; all
                                    // others print one stream from streamFactory, null if no
                                    // factory was given.
                                    printer.isBarPrinter() && labelStreamsProvider != null -> labelStreamsProvider.call(
                                        cloneJob,
                                        printer
                                    )
                                        .let {
                                            printLabelStreams(printer, it)
                                        }
                                    (cloneJob.strictMode || cloneJob.rules.hasChanges()) && printer.isKitchenOrBarType() && receiptStreamsProvider != null -> receiptStreamsProvider.call(
                                        cloneJob,
                                        printer
                                    )
                                        .let {
                                            printLabelStreams(printer, it)
                                        }
                                    else -> streamFactory?.call(cloneJob, printer).let { receiptInputStream ->
                                        printingService.printWithTemplate(context,
                                            printer,
                                            receiptInputStream
                                        )
                                    }
                                }
                            // Turning errors into a PRINT_FAILED event keeps one failing printer
                            // from ending the zip; the map then stamps the clientId the zip step
                            // uses to find failed printers.
                            return@concatMap observeOfPrinting
                                .onErrorReturn { throwable: Throwable ->
                                    PrinterEvent(
                                        printer.clientId,
                                        PrinterEvent.PrinterState.PRINT_FAILED
                                    )
                                }
                                .map { printerEvent: PrinterEvent? ->
                                    AppLog.info("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask: printerEvent @" + printer.name + "  status->" + (printerEvent?.state
                                        ?: -1) + " info: " + jobCartSummary)
                                    printerEvent?.content = printer.clientId
                                    return@map printerEvent
                                }
                        }
                }
                // zip waits for one event from each printer. Example: A succeeds, B fails, C is
                // skipped; the task gets failedPrinters [B], retryCount goes from 0 to 1 and the
                // task is emitted. Had B also succeeded, null would be emitted.
                val concatZips = Observable.zip(mapOfObservables) { array ->
                    var retryFailedPrinter: ArrayList<PrinterEvent?>? = null
                    val backupPrinter = array.map { arr: Any? ->
                        arr as PrinterEvent?
                    }.filterNotNull().fold(null as? PrinterEvent?) { accumulator: PrinterEvent?, printerEvent: PrinterEvent? ->
                        when {
                            printerEvent == null -> accumulator
                            printerEvent.state == PrinterEvent.PrinterState.PRINT_SUCCEED -> {
                                AppLog.debug("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask: Printer success print out it's kitchen job... " + printerEvent.content)
                                printerEvent
                            }
                            else -> {
                                retryFailedPrinter = (retryFailedPrinter ?: arrayListOf()).also {
                                    it.add(printerEvent)
                                }
                                accumulator
                            }
                        }
                    }
                    if (retryFailedPrinter.isNullOrEmpty()) {
                        if (backupPrinter == null) {
                            AppLog.debug("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask: Printing weak & fake success print out but all kitchen job return NULL... ")
                        }

                        return@zip null
                    }
                    return@zip task.also { task: HostPrintingTask ->
                        //the job's printers whose print out failed become the failedPrinters of the task
                        task.setFailedPrinters(retryFailedPrinter?.mapNotNull { printerEvent: PrinterEvent? ->
                            printerEvent?.content
                        }.let { failedPrinterIds: List<String?>? ->
                            jobCart.items.filter { printer: Printer ->
                                failedPrinterIds?.contains(printer.clientId) ?: false
                            }
                        }.toCollection(arrayListOf<Printer>()))
                    }
                }
                concatZips.take(1)
            }
        }
    }

    private fun executeRetryTask(task: HostPrintingTask): Observable<HostPrintingTask?> {
        val jobCart = task.job
        return when {
            jobCart.items.isNullOrEmpty() -> {
                //If we cannot find this cart's linked printer, so no need to print it...
                AppLog.debug("[Printer Log]: [HostKitchenPrint] Failed JOB: no need to print this failed job as printer list is null... task: " + jobCart.jobName + " - cart:  " + jobCart.cart?.clientId)
                Observable.just(null)
            }
            else -> {
                val failedPrinters: ArrayList<Printer>? = task.failedPrinters
                // A task that has retries but no failed printers is printed again on every printer
                // rather than emitting null.
                if(task.isFresh() || failedPrinters.isNullOrEmpty()) {
                    AppLog.info("[Printer Log]: [HostKitchenPrint] retryFailedTask but found it is a fresh task?")
                    return executeFreshTask(task)
                }
                // The task is both the source of the printers to retry and the instance updated
                // with the new failures.
                Observable.just(task)
                    .concatMap { failedTask ->
                        retryFailedPrinters(failedTask, task)
                    }
            }
        }
    }

    private fun retryFailedPrinters(
        failedTask: HostPrintingTask,
        task: HostPrintingTask
    ): Observable<HostPrintingTask?> {
        // Only printers in failedPrinters are printed again, with no special-brand check on this
        // path; a null or empty list emits null.
        return failedTask.failedPrinters?.takeIf { it.iterator().hasNext() }
            ?.let {
                val observableList =
                    it.map { printer: Printer ->
                        Observable.just("kick-off")
                            .concatMap { unused: String? ->
                                val cloneJob = failedTask.job.withoutRestrictedItems(printer)
                                    ?: run {
                                        AppLog.debug("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask: printer @" + printer.name + " No Need to printing for this null job ! ")
                                        return@concatMap Observable.just(null as PrinterEvent?)
                                    }
                                val observable = when {
                                    printer.isBarPrinter() && labelStreamsProvider != null ->
                                        labelStreamsProvider.call(cloneJob, printer).let { inputStreams: List<InputStream>? ->
                                            printLabelStreams(printer, inputStreams)
                                        }
                                    // Kitchen or bar printers use receipt streams when rules are
                                    // null or changed or the job is strict, and the single
                                    // template stream otherwise.
                                    printer.isKitchenOrBarType() && receiptStreamsProvider != null -> {
                                        when {
                                            cloneJob.rules == null || cloneJob.rules.hasChanges() || cloneJob.strictMode ->
                                                receiptStreamsProvider.call(cloneJob, printer).let {
                                                    printLabelStreams(printer, it)
                                                }
                                            else -> streamFactory?.call(cloneJob, printer).let { receiptInputStream ->
                                                printingService.printWithTemplate(context, printer, receiptInputStream)
                                            }
                                        }
                                    }
                                    else -> streamFactory?.call(cloneJob, printer).let { receiptInputStream ->
                                        printingService.printWithTemplate(context, printer, receiptInputStream)
                                    }
                                }
                                // As on the fresh path, failures become PRINT_FAILED events and
                                // tagPrintEvent stamps the clientId.
                                return@concatMap observable
                                    .onErrorReturn { throwable: Throwable ->
                                        PrinterEvent(
                                            printer.clientId,
                                            PrinterEvent.PrinterState.PRINT_FAILED
                                        )
                                    }
                                    .map { printerEvent: PrinterEvent? ->
                                        tagPrintEvent(printer, printerEvent)
                                    }
                            }
                    }
                // Once every retried printer reports, collectRetryResults emits null or the task
                // with the printers that still fail.
                return@let Observable.zip(observableList) { array: Array<Any?> ->
                    collectRetryResults(failedTask, task, array)
                }.take(1)
            } ?: run {
            AppLog.info("[Printer Log]: [HostKitchenPrint] There are no failed printers, No need to retry!")
            return Observable.just(null)
        }
    }

    /**
     * A null task emits null with a warning; isFresh, meaning retryCount 0 and no failed printers,
     * picks the fresh path and anything else the retry path.
     */
    fun executePrinting(task: HostPrintingTask?): Observable<HostPrintingTask?> =
        when {
            task == null -> {
                AppLog.warning("[Printer Log]: [HostKitchenPrint] executePrinting just return null because KitchenCartJob is null!")
                Observable.just(null) }
            task.isFresh() -> {
                AppLog.info("[Printer Log]: [HostKitchenPrint] execute printing fresh task...")
                executeFreshTask(task)
            }
            else -> {
                AppLog.info("[Printer Log]: [HostKitchenPrint] execute printing failed task...retryCount = " + task.retryCount)
                executeRetryTask(task)
            }
        }

    companion object {
        /**
         * One single-thread executor shared by every instance; label stream subscriptions are made
         * on it.
         */
        private val printScheduler = MainSchedulerProvider.fromExecutor(Executors.newSingleThreadExecutor())
    }

    /**
     * Prints the label streams one after another and emits the result of the last one.
     */
    private fun printLabelStreams(printer: Printer, inputStreams: List<InputStream>?): Observable<PrinterEvent?> {
        // A null or empty list gives a null event, which the zip steps treat as skipped, not
        // failed.
        if (inputStreams.isNullOrEmpty()) {
            AppLog.debug("[Printer Log]: [HostKitchenPrint] PrintKitchenCartTask:  LABEL PRINTER can't print out empty InputStream list... ")
            return Observable.just(null)
        }
        // Seed success event with empty content; since the list is not empty here, later events
        // follow it and last() emits the final one.
        var observableResult = Observable.just(
            PrinterEvent(
                "",
                PrinterEvent.PrinterState.PRINT_SUCCEED
            )
        ).subscribeOn(printScheduler)
        // Streams are concatenated, so each starts only after the previous one completes, and an
        // error from printLabelStream stops the chain. Example: with three streams and the second
        // failing, the third is never printed and PRINT_FAILED is emitted.
        for (inputStream: InputStream? in inputStreams) {
            val observableStream: Observable<PrinterEvent?> = Observable.just(inputStream)
                .subscribeOn(printScheduler)
                .concatMap { stream ->
                    return@concatMap printLabelStream(printer, stream)
                }
            observableResult = observableResult.concatWith(observableStream)
        }
        return observableResult.last()
            //a failure of any stream reports the label printer as failed
            .onErrorReturn { throwable -> PrinterEvent(printer.clientId, PrinterEvent.PrinterState.PRINT_FAILED) }
    }

    /**
     * A null event or any state other than PRINT_SUCCEED becomes an error naming the printer,
     * which printLabelStreams turns into PRINT_FAILED.
     */
    private fun printLabelStream(printer: Printer, inputStream: InputStream?): Observable<PrinterEvent?> =
        printingService.printWithTemplate(context, printer, inputStream)
            .concatMap { printerEvent: PrinterEvent? ->
                if (printerEvent != null && printerEvent.state === PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    Observable.just(printerEvent)
                } else {
                    Observable.error(RuntimeException("Failed to print out with label printer ... $printer"))
                }
            }

    /**
     * Checks this instance's talroNo, not the printer's.
     */
    private fun isDriverSupported(): Boolean = PrinterModels.isSupportedModel(talroNo)
}
