/*
 * Builds one PrinterCollection from three sources: the kitchen printer list, the cashier printer
 * config read with its cache enabled, and the label printer selection. combineLatest emits once
 * every source has emitted, and again whenever any of them emits. Each emission keeps the first
 * connected kitchen printer, and keeps the label printer only if it is both enabled and connected.
 * realtime and forceRefresh are read only while the observable is being built, so they must be set
 * beforehand.
 */
package app.printing

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.printer.PrinterConfig
import app.printer.PrinterSelection
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import printer.bond.BondingStatusLoader
import printer.bond.CachedPrinterUseCase
import printer.bond.PrintingModelListUseCase
import rx.Observable

class PrinterStatusTask(
    private val kitchenPrinterTask: PrintingModelListUseCase,
    private val cashierPrinterTask: CachedPrinterUseCase,
    private val loadLabelPrinterInfoTask: BondingStatusLoader,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<PrinterCollection>(batchExecutor, postExecutionThread) {

    private var realtime = false

    private var forceRefresh: Boolean = false

    override fun buildUseCaseObservable(): Observable<PrinterCollection> {
        unsubscribe()
        val kitchenPrinters = kitchenPrinterTask.execute()
        cashierPrinterTask.setUseCache(true)
        val cashierPrinter = cashierPrinterTask.execute()

        loadLabelPrinterInfoTask.needBonding = false
        // needBonding ends up equal to forceRefresh.
        loadLabelPrinterInfoTask.needBonding = forceRefresh
        // In realtime mode the label source stays open; otherwise only its first value is taken.
        // In both cases an error becomes a null selection, so combineLatest still gets a label
        // value and the kitchen and cashier printers are still reported.
        val labelPrinter: Observable<PrinterSelection?> = if (realtime) {
            loadLabelPrinterInfoTask.execute()
                .onErrorReturn(::emptyLabelInfoOnError)
        } else {
            loadLabelPrinterInfoTask.execute()
                .take(1)
                .onErrorReturn(::emptyLabelInfoOnRetry)
        }
        // Combine all the printer set to a printer-collection
        val observable: Observable<PrinterCollection> = Observable.combineLatest(
            kitchenPrinters,
            cashierPrinter,
            labelPrinter
        ) { kitchenPrinterList: List<Printer?>?, printerConfig: PrinterConfig?, labelPrinterSelection: PrinterSelection? ->
            combinePrinterStatus(
                kitchenPrinterList,
                printerConfig,
                labelPrinterSelection
            )
        }
        return observable
    }

    private fun combinePrinterStatus(
        kitchenPrinterList: List<Printer?>?,
        printerConfig: PrinterConfig?,
        labelPrinterSelection: PrinterSelection?
    ): PrinterCollection {
        // Picks the first entry whose status id equals PRINTER_STATUS_CONNECTED; the result is
        // null if the list is null, empty or has no connected printer.
        val bondedKitchenPrinter: Printer? = kitchenPrinterList
            ?.firstOrNull { p ->
                p?.status?.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id
            }
        // The label printer is dropped unless it is enabled and connected, but selectedIds are
        // still passed on when it is dropped.
        val bondedLabelPrinter: Printer? =
            labelPrinterSelection?.printer
                ?.takeIf { p: Printer? ->
                    p?.status?.enabled == true
                }?.takeIf { p ->
                    p?.status?.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id
                }
        return PrinterCollection(
            bondedKitchenPrinter,
            printerConfig,
            bondedLabelPrinter,
            labelPrinterSelection?.selectedIds
        )
    }

    private fun emptyLabelInfoOnError(throwable: Throwable?): PrinterSelection? {
        return null
    }

    private fun emptyLabelInfoOnRetry(throwable: Throwable?): PrinterSelection? {
        return null
    }

    fun setRealtime(realtime: Boolean) {
        this.realtime = realtime
    }

    fun setForceRefresh(forceRefresh: Boolean) {
        this.forceRefresh = forceRefresh
    }
}
