/*
 * Assigns printers to menu items through the repository, using inputs that are set before the task
 * runs. With a printer group, one enabled ItemPrinter is built per item in the group, linked back
 * to its staging menu item and sent to the repository; without one, a prepared list of item
 * printers is sent instead. replaceExisting picks assignPrinters or unassignPrinters, and the task
 * emits the sent list once.
 */
package app.printing3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.item.Item
import app.printer.ItemPrinter
import app.task.BaseTask
import app.util.Pair2
import app.grid.model.StagingMenuData
import printing2.PrintingRepository
import rx.Observable

class LoadItemPrinterList(
              private val printerDataStore: PrintingRepository,
              private val stagingMenuData: StagingMenuData,
              batchExecutor: BackgroundExecutor,
              postExecutionThread: SchedulerProvider): BaseTask<ArrayList<ItemPrinter?>?>(batchExecutor, postExecutionThread) {

    /**
     * Inputs for the next run: the setters fill them, reset restores null and false, and
     * buildItems reads them when the observable is built.
     */
    private var printerGroups: Pair2<String, List<Item>>? = null
    private var items: ArrayList<ItemPrinter?>? = null
    private var replaceExisting: Boolean = false

    private fun buildItems(): Observable<ArrayList<ItemPrinter?>?> {
        // Local copies fix the values for this build, so setter calls made afterwards don't change
        // an observable already built.
        val replaceExisting = this.replaceExisting
        val items = this.items
        return Observable.just(printerGroups)
            .concatMap { printerGroups -> buildItemPrinters(items, replaceExisting, printerGroups) }
    }

    private fun buildItemPrinters(
        items: ArrayList<ItemPrinter?>?,
        replaceExisting: Boolean,
        printerGroups: Pair2<String, List<Item>>?,): Observable<ArrayList<ItemPrinter?>?> = when{
            // A null pair, null printer id or empty item list falls back to the passed-in item
            // printers; if that list is null or empty, a single null is emitted and the repository
            // is not called.
            printerGroups == null || printerGroups.first == null || printerGroups.second.isEmpty() -> items
                ?.takeIf { itemPrinterList -> itemPrinterList.iterator().hasNext() }
                ?.let { itemPrinterList ->
                    when {
                        // false unassigns the list and true assigns it with a null first argument;
                        // either result is mapped back to the same list.
                        replaceExisting.not() -> printerDataStore.unassignPrinters(
                            itemPrinterList).map<ArrayList<ItemPrinter?>?> { itemPrinterList }
                        else -> printerDataStore.assignPrinters(null, itemPrinterList).map<ArrayList<ItemPrinter?>?> {
                            itemPrinterList
                        }
                    }
                }
                ?: Observable.just(null)
            else -> printerGroups.second
                .map { item -> ItemPrinter().also {
                    // Example: group ("p1", [itemA, itemB]) gives two enabled ItemPrinters with
                    // printerCid p1 and the itemCid of each item.
                    it.itemCid= item.clientId
                    it.printerCid= printerGroups.first
                    it.enabled = true
                    //link the new item printer back to its staging menu item
                    this.stagingMenuData.items?.firstOrNull { stagingMenuItem: Item -> stagingMenuItem.clientId == item.clientId }?.printer = it
                }
            }
                .toCollection(ArrayList<ItemPrinter?>(0)).let { itemPrinterList ->
                when {
                    replaceExisting.not() -> printerDataStore.unassignPrinters(itemPrinterList).map<ArrayList<ItemPrinter?>?> {
                        itemPrinterList
                    }
                    else -> printerDataStore.assignPrinters(null, itemPrinterList).map<ArrayList<ItemPrinter?>?> {
                        itemPrinterList
                    }
                }
            }
        }

    /**
     * take(1) ends the task after the first list, or null, is emitted.
     */
    override fun buildObservable(): Observable<ArrayList<ItemPrinter?>?> =
        buildItems().take(1)

    fun reset() {
        printerGroups = null
        items = null
        replaceExisting = false
    }

    fun setPrinterGroups(printerGroups: Pair2<String, List<Item>>?) {
        this.printerGroups = printerGroups
    }

    fun setItems(items: ArrayList<ItemPrinter?>?) {
        this.items = items
    }

    fun setReplaceExisting(replaceExisting: Boolean) {
        this.replaceExisting = replaceExisting
    }
}
