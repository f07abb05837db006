/*
 * Moves item printer bindings off the bar printer. It loads the saved printers, takes the last bar
 * printer and the first non-bar printer, and fetches the bar printer's item bindings. Each binding
 * is pointed at the non-bar printer, or disabled if there is none. The changes go through
 * LoadItemPrinterList without replacing existing entries, and a LabelPrinterEvent for the bar
 * printer follows each emitted result. No printers, no bar printer, no bindings or a failed lookup
 * each end in a single null.
 */
package printer.bond

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.printer.ItemPrinter
import app.printing3.LoadItemPrinterList
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import printing2.PrintingRepository
import rx.Observable
import java.util.ArrayList

class LoadLabelPrintersUseCase(
        private val updateTask: LoadItemPrinterList,
        private val printerDataStore: PrintingRepository,
        private val eventBus: EventBus,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider)
    : BaseTask<ArrayList<ItemPrinter>>(batchExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(): Observable<ArrayList<ItemPrinter>> {
        return printerDataStore.getSavedTemplates().concatMap { printers -> fetchKitchenPrinters(printers) }
    }

    private fun fetchKitchenPrinters(printers: List<Printer>?): Observable<ArrayList<ItemPrinter>?> {
        if (printers != null && printers.isNotEmpty()) {
            var kp: Printer? = null
            var firstKitchenPrinter: Printer? = null
            for (printer in printers) {
                // The loop has no break, so a later bar printer overwrites an earlier one. For
                // example, [bar A, kitchen B, bar C] gives kp = C and firstKitchenPrinter = B.
                if (printer.isBarPrinter) {
                    kp = printer
                }

                if (printer.isNotBarPrinter && firstKitchenPrinter == null) {
                    firstKitchenPrinter = printer
                }
            }
            if (kp != null) {
                // A failed lookup becomes null, which assignPrinterIds handles like an empty list.
                return printerDataStore.findPrinters(kp.clientId)
                        .onErrorReturn { null }
                        .concatMap { printerList -> assignPrinterIds(firstKitchenPrinter, kp, printerList) }
            } else {
                return Observable.just(null)
            }
        } else {
            return Observable.just(null)
        }
    }

    private fun assignPrinterIds(firstKitchenPrinter: Printer?, kp: Printer?, beverageList: List<ItemPrinter>?): Observable<ArrayList<ItemPrinter>?> {
        if (beverageList != null && beverageList.isNotEmpty()) {
            val printers = ArrayList<ItemPrinter?>()
            for (printer in beverageList) {
                if (firstKitchenPrinter != null) {
                    printer.printerCid = firstKitchenPrinter.clientId
                } else {
                    printer.enabled = false
                }
                printers.add(printer)
            }
            // The shared task is reconfigured on every run: reset, then the items, then the
            // no-replace flag, then execute.
            updateTask.reset()
            updateTask.setItems(printers)
            updateTask.setReplaceExisting(false)
            return updateTask.execute().map { it as ArrayList<ItemPrinter>? }.doOnNext { postPrinterEvent(kp) }
        } else {
            return Observable.just(null)
        }
    }

    private fun postPrinterEvent(kp: Printer?) {
        eventBus.post(LabelPrinterEvent(kp!!))
    }
}
