/*
 * Binds the items listed through setIdList to the bar printer and moves that printer's other item
 * bindings elsewhere. It loads the saved printers, picks the last bar printer and the first
 * non-bar printer, and fetches the bar printer's bindings. From these it builds one batch: a new
 * enabled binding to the bar printer for each listed id, plus each existing binding for an
 * unlisted item. Those existing bindings are pointed at the non-bar printer, or disabled if none
 * exists. The batch goes through LoadItemPrinterList without replacing existing entries, and a
 * LabelPrinterEvent for the bar printer follows each result. A null or empty id list, no saved
 * printers or no bar printer each yield a single null.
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

class UpdateLabelPrintersUseCase(
        private val updateTask: LoadItemPrinterList,
        private val printerDataStore: PrintingRepository,
        private val eventBus: EventBus,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider)
    : BaseTask<ArrayList<ItemPrinter>>(batchExecutor, postExecutionThread) {

    private var idList: ArrayList<String>? = null

    override fun buildUseCaseObservable(): Observable<ArrayList<ItemPrinter>> {
        // idList is read when the observable is built, so a later setIdList does not affect this
        // run.
        return Observable.just(idList).concatMap { list -> lookupPrinters(list) }
    }

    private fun lookupPrinters(list: ArrayList<String>?): Observable<ArrayList<ItemPrinter>?> {
        if (list != null && list.isNotEmpty()) {
            return printerDataStore.getSavedTemplates().concatMap { printers -> selectPrinters(list, printers) }
        } else {
            return Observable.just(null)
        }
    }

    private fun selectPrinters(list: ArrayList<String>, printers: List<Printer>?): Observable<ArrayList<ItemPrinter>?> {
        if (printers != null && printers.isNotEmpty()) {
            var kp: Printer? = null
            var firstKitchenPrinter: Printer? = null
            for (printer in printers) {
                if (printer.isBarPrinter) {
                    kp = printer
                }
                if (printer.isNotBarPrinter && firstKitchenPrinter == null) {
                    firstKitchenPrinter = printer
                }
            }

            if (kp != null) {
                // A failed lookup becomes null, which still reaches updateLabels, but with only
                // the new bindings.
                return printerDataStore.findPrinters(kp.clientId)
                        .onErrorReturn { null }
                        .concatMap { printers2 -> buildLabelUpdates(list, kp, firstKitchenPrinter, printers2) }
            } else {
                return Observable.just(null)
            }
        } else {
            return Observable.just(null)
        }
    }

    private fun buildLabelUpdates(list: ArrayList<String>, kp: Printer?, firstKitchenPrinter: Printer?, barItemList: List<ItemPrinter>?): Observable<ArrayList<ItemPrinter>?> {
        if (barItemList != null && barItemList.isNotEmpty()) {
            val itemPrinters = ArrayList<ItemPrinter>()
            for (b in barItemList) {
                // Bindings for listed items are skipped here because updateLabels creates fresh
                // ones for them. For example, ids [a, b] with existing bindings for b and c keep
                // only c.
                if (!list.contains(b.itemCid)) {
                    itemPrinters.add(b)
                }
            }
            return updateLabels(list, kp!!, itemPrinters, firstKitchenPrinter)
        } else {
            return updateLabels(list, kp!!)
        }
    }

    /**
     * For example, ids [a] with existing binding c and non-bar printer K give [a bound to the bar
     * printer and enabled, c repointed to K]. Without K, c keeps its printer but is disabled.
     */
    private fun updateLabels(list: ArrayList<String>, kp: Printer, itemPrinters: ArrayList<ItemPrinter>? = null, firstKitchenPrinter: Printer? = null): Observable<ArrayList<ItemPrinter>?> {
        val updateItemPrinters = ArrayList<ItemPrinter?>()
        // update itemIds
        for (itemCid in list) {
            val b = ItemPrinter()
            b.itemCid = itemCid
            b.printerCid = kp.clientId
            b.enabled = true
            updateItemPrinters.add(b)
        }
        // update printers
        if (itemPrinters != null) {
            for (itemPrinter in itemPrinters) {
                if (firstKitchenPrinter != null) {
                    itemPrinter.printerCid = firstKitchenPrinter.clientId
                } else {
                    itemPrinter.enabled = false
                }
                updateItemPrinters.add(itemPrinter)
            }
        }

        updateTask.reset()
        updateTask.setItems(updateItemPrinters)
        updateTask.setReplaceExisting(false)
        return updateTask.execute().map { it as ArrayList<ItemPrinter>? }.doOnNext { postPrinterEvent(kp) }
    }

    private fun postPrinterEvent(kp: Printer) {
        eventBus.post(LabelPrinterEvent(kp))
    }

    fun setIdList(idList: ArrayList<String>?) {
        this.idList = idList
    }
}
