/*
 * Lists the menu items assigned to one kitchen printer, sorted by name. The printer id set
 * beforehand is looked up for its item records, and their item client ids select matching items
 * from the staging menu. A flag chooses between two outputs: copies whose parentId holds the
 * lowercased name, sorted by that field, or the menu items themselves, sorted by lowercased name.
 */
package app.printing3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.item.Item
import printing2.PrintingRepository
import app.grid.model.StagingMenuData
import app.task.BaseTask
import rx.Observable

class KitchenPrinterItemLoader(
    private val printerDataStore: PrintingRepository,
    private val stagingMenuData: StagingMenuData,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<List<Item>>(
    batchExecutor,
    postExecutionThread
) {
    private var kitchenPrinterId: String? = null
    private var lowercaseNames: Boolean = false

    fun setKitchenPrinterId(kitchenPrinterId: String?) {
        this.kitchenPrinterId = kitchenPrinterId
    }

    fun setLowercaseNames(lowercaseNames: Boolean) {
        this.lowercaseNames = lowercaseNames
    }

    /**
     * The printer id is captured when this method is called, while the flag is read later, when
     * the lookup emits. A null id emits null; a null lookup result emits an empty list.
     */
    public override fun buildObservable(): Observable<List<Item>> {
        return Observable.just(kitchenPrinterId).concatMap { printerId ->
            if (printerId == null) {
                Observable.just(null)
            } else {
                printerDataStore.findPrinters(printerId).concatMap { list ->
                    if (list == null) {
                        Observable.just(ArrayList())
                    } else {
                        // Because this is a list, each membership test scans it; a repeated item
                        // id does not repeat items, since the walk is over menu items.
                        val itemIds = ArrayList<String>(list.size)
                        for (item in list) {
                            itemIds.add(item.itemCid)
                        }
                        if (lowercaseNames) {
                            val items = ArrayList<Item>()
                            stagingMenuData.items.forEach {
                                if (itemIds.contains(it.clientId)) {
                                    // The code works on a copy, so overwriting parentId leaves the
                                    // staging menu's own item unchanged.
                                    val itemCopy = it.copy()
                                    itemCopy.parentId = it.name.lowercase()
                                    items.add(itemCopy)
                                }
                            }
                            Observable.just(items.sortedWith { s1, s2 ->
                                compareValues(s1.parentId, s2.parentId)
                            })
                        }
                        else {
                            val items = ArrayList<Item>()
                            stagingMenuData.items.forEach {
                                if (itemIds.contains(it.clientId)) {
                                    items.add(it)
                                }
                            }

                            // Equal names compare as equal, and sortedWith is stable, so such
                            // items keep their menu order.
                            Observable.just(items.sortedWith { s1, s2 ->
                                val s1Name = s1.name.lowercase()
                                val s2Name = s2.name.lowercase()

                                compareValues(s1Name, s2Name)
                            })
                        }

                    }
                }
            }
        }
    }
}
