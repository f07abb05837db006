/*
 * Builds a PrinterSelection for each default-printer emission. When bonding is requested and the
 * printer exists and is enabled, it also adds the ids of the bonded items. needBonding is read
 * when buildObservable is called, so it must be set first. The bond loader's printer id is
 * likewise set before that loader's observable is built.
 */
package printer.bond

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.item.Item
import app.printer.PrinterSelection
import app.task.BaseTask
import app.printing3.KitchenPrinterItemLoader
import printing2.PrintingRepository
import rx.Observable

/**
 * Determines the default printer and, if bonding is needed and the printer is enabled,
 * loads the ids of the items already bonded to that printer.
 */
class BondingStatusLoader(
    private val printerDataStore: PrintingRepository,
    private val bondTask: KitchenPrinterItemLoader,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<PrinterSelection>(batchExecutor, postExecutionThread) {

    var needBonding: Boolean = false

    public override fun buildObservable(): Observable<PrinterSelection> {
        return Observable.just(needBonding).concatMap {
            return@concatMap checkBonding(it)
        }
    }

    private fun checkBonding(needBinding: Boolean): Observable<PrinterSelection> {
        // One selection object is created per call and changed on every emission, so values
        // emitted earlier change as well.
        val selection = PrinterSelection()

        val publish = printerDataStore.getDefaultTemplate()
        if (!needBinding) {
            return publish.map { defaultPrinter ->
                selection.also {
                    it.printer = defaultPrinter
                }
            }
        }

        return publish.concatMap { defaultPrinter ->
            selection.also {
                it.printer = defaultPrinter
            }
            // A missing or disabled printer emits the selection with the printer set and
            // selectedIds left as they were.
            if (defaultPrinter == null) {
                return@concatMap Observable.just(selection)
            } else if (!defaultPrinter.enabled) {
                return@concatMap Observable.just(selection)
            }

            bondTask.setKitchenPrinterId(defaultPrinter.clientId)
            // Errors become an empty list, so selectedIds is set to empty rather than the stream
            // failing.
            return@concatMap bondTask.buildObservable().onErrorReturn {
                emptyList<Item>()
            }.map { bonds: List<Item> ->
                val selectedSet: ArrayList<String> = ArrayList()

                for (bond in bonds ?: ArrayList()) {
                    selectedSet.add(bond.clientId)
                }

                selection.selectedIds = selectedSet
                selection
            }
        }
    }
}
