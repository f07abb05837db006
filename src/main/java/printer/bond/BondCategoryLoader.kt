/*
 * Combines the first category list with each current-printer emission into a state. For bar
 * printers, it then fills the state's bonds map from the items bonded to that printer. The
 * KitchenPrinterItemLoader is shared state: its printer id must be set before its observable is
 * built.
 */
package printer.bond

import app.category.loader.CategorySearchLoader
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.item.Item
import app.task.BaseTask
import app.printing3.KitchenPrinterItemLoader
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import menu.category.Category
import printing2.PrintingRepository
import rx.Observable

/**
 * Loads the category list and, when the current printer is a bar printer,
 * the items bonded to it, producing a [CategoryPrinterBonds] state.
 */
class BondCategoryLoader(
    private val printerDataStore: PrintingRepository,
    private val bondTask: KitchenPrinterItemLoader,
    private val categoryTask: CategorySearchLoader,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<CategoryPrinterBonds>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<CategoryPrinterBonds> {
        // Wrapping the work in just(...).concatMap means the category and template streams are
        // built only when the stream is subscribed.
        return Observable.just("fire").concatMap {
            // take(1) fixes the category list to its first emission, so later states differ only
            // by printer; every template emission produces a new state.
            return@concatMap Observable.combineLatest(
                categoryTask.buildObservable().take(1),
                printerDataStore.getCurrentTemplate(),
                {
                    catList: List<Category>?, selectedPrinter: Printer? ->
                    toState(catList, selectedPrinter)
                }
            ).concatMap {
                // Only bar printers keep a printer in the state, so every other case falls through
                // to the elvis and emits the state as built.
                return@concatMap it.printer?.let { printer ->
                    if (printer.isBarPrinter()) {
                        bondTask.setKitchenPrinterId(printer.clientId)
                        // A failed bond load counts as no bonds, leaving the map empty instead of
                        // ending the stream.
                        return@concatMap bondTask.buildObservable().onErrorReturn {
                            emptyList<Item>()
                        }.map { bonds: List<Item> ->
                            val map = HashMap<String, MutableSet<String>>()

                            // Items A and B in category c1 and item C with no category give {c1:
                            // {A, B}, "": {C}, items: {A, B, C}}; the items key collects every
                            // bonded id.
                            for (bond in bonds ?: ArrayList()) {
                                val catId = bond.categoryId ?: ""
                                if (map[catId] != null) {
                                    map[catId]!!.add(bond.clientId)
                                } else {
                                    map[catId] = HashSet<String>().apply {
                                        add(bond.clientId)
                                    }
                                }

                                if (map["items"] != null) {
                                    map["items"]!!.add(bond.clientId)
                                } else {
                                    map["items"] = HashSet<String>().apply {
                                        add(bond.clientId)
                                    }
                                }
                            }

                            // The state's map is replaced in place, and the same state object is
                            // emitted.
                            it.bondsMap?.clear()
                            it.bondsMap?.putAll(map)
                            it
                        }
                    } else {
                        null
                    }
                } ?: Observable.just(it)
            }
        }
    }

    private fun toState(
        catList: List<Category>?,
        selectedPrinter: Printer?
    ): CategoryPrinterBonds = if (selectedPrinter != null && selectedPrinter.isBarPrinter()) {
        CategoryPrinterBonds(catList, hashMapOf(), selectedPrinter)
    } else {
        CategoryPrinterBonds(catList, hashMapOf(), null)
    }
}
