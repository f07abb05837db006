/*
 * Works out which kitchen printers the current cart's items are bound to, and whether the locally
 * known printer list covers them. Callers set the cart and the extra cart items before the task
 * runs. buildObservable gathers item ids from both, maps them to printer client ids through the
 * staging menu, then combines that map with the pending templates plus the current template. If a
 * bound printer is absent from that list, it refetches the full template list before emitting;
 * otherwise it emits the combined list and map once. clear resets both inputs.
 */
package app.printing3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import printing2.PrintingRepository
import app.report.AppLog
import app.report.StringUtils
import app.grid.model.StagingMenuData
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import rx.Observable

class CartPrinterMapTask(
    private val stagingMenuData: StagingMenuData,
    private val printerDataStore: PrintingRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<ItemBindingAndPrinters>(
    batchExecutor,
    postExecutionThread
) {
    /**
     * Both inputs are read once, when buildObservable is called; either may be null, and a null
     * input contributes no item ids.
     */
    private var cart: Cart? = null
    private var cartItems: List<CartItem>? = null

    fun setCart(cart: Cart?) {
        this.cart = cart
    }

    fun setCartItems(cartItems: List<CartItem>?) {
        this.cartItems = cartItems
    }

    fun clear() {
        cart = null
        cartItems = null
    }

    public override fun buildObservable(): Observable<ItemBindingAndPrinters> {
        // These are filled by the combine step and read by the later concatMap, so the emitted
        // result reuses the list and map from the first combination.
        var ap: List<Printer>? = null
        var pm: HashMap<String, ArrayList<String>>? = null
        val templateList: Observable<MutableList<Printer>> = printerDataStore.getPendingTemplates()
        val table: Observable<Printer> = printerDataStore.getCurrentTemplate()
        val itemList = cartItems
        val cartlist = cart?.cartItems
        val itemPrinters = Observable.just(cartlist).map { items ->
            collectItemIds(itemList, items)
        }.map { ids ->
            mapItemsToPrinters(ids)
        }
        // emits true when an item is bound to a printer missing from the printer list
        return Observable.combineLatest(templateList, table, itemPrinters) { list, thisprinter, printerBinds ->
            var needReloadPrinter = false
            // The current template is appended to the emitted pending list itself, so the list
            // passed on includes it.
            if (list != null && thisprinter != null) {
                list.add(thisprinter)
            }

            // An empty binding map skips the check and never triggers a reload.
            if (printerBinds != null && printerBinds.isNotEmpty()) {
                val clientIds = ArrayList<String>()
                list?.forEach { clientIds.add(it.clientId) }
                val itemPrintKeys = printerBinds.keys
                // Example: items bound to P1 and P2 while the list holds only P1 gives false, so a
                // reload is requested.
                val b = containsAllPrinters(clientIds, itemPrintKeys)
                if (!b) {
                    needReloadPrinter = true
                }
            }
            ap= list
            pm= printerBinds
            needReloadPrinter
        }.take(1).concatMap { needReload ->
            if (needReload) {
                AppLog.info("[Printer Log]: need to sync all kitchen printer with server...")
                return@concatMap printerDataStore.getTemplates()
                    .onErrorReturn {
                        ap
                    }.map {list->
                        ItemBindingAndPrinters(list, pm)
                    }
            }
            Observable.just(ItemBindingAndPrinters(ap, pm))
        }
    }

    /**
     * Returns the union of item ids from both lists; duplicates collapse and a null list adds
     * nothing.
     */
    private fun collectItemIds(list1: List<CartItem>?, list2: List<CartItem>?): HashSet<String> {
        val itemIds = HashSet<String>()
        list1?.forEach {
            itemIds.add(it.itemId)
        }
        list2?.forEach {
            itemIds.add(it.itemId)
        }
        return itemIds
    }

    /**
     * Builds a map from printer client id to item client ids by walking the staging menu items.
     * Matched ids are removed from the passed set, so each id is bound once, and the walk stops
     * early when the set empties. Ids with no bound printer stay in the set unused. An empty set
     * logs a warning and returns an empty map. Example: ids {A,B}, with both A and B bound to P1,
     * gives {P1:[A,B]}.
     */
    private fun mapItemsToPrinters(itemIds: HashSet<String>): HashMap<String, ArrayList<String>> {
        if (itemIds.isNotEmpty()) {
            val printerBinding = HashMap<String, ArrayList<String>>()

            for (item in stagingMenuData.items.orEmpty()) {
                if (item.printer != null && !StringUtils.isEmpty(item.printer.printerCid)) {
                    val itemId = item.clientId
                    if (itemIds.remove(itemId)) {
                        val printerCid = item.printer.printerCid

                        // A printer id made only of whitespace is skipped, even though the item's
                        // id has already been removed from the set.
                        if (!StringUtils.isEmpty(printerCid.trim())) {
                            if (printerBinding[printerCid] == null) {
                                printerBinding[printerCid] = arrayListOf(item.clientId)
                            } else {
                                printerBinding[printerCid]!!.add(item.clientId)
                            }

                            if (itemIds.isEmpty()) {
                                break
                            }
                        }
                    }
                }
            }
            return printerBinding
        }
        AppLog.warning("[Printer Log]: LoadCartItemKitchenPrinters: have no items to be printed")
        return HashMap()
    }

    /**
     * Returns true only when every target key appears in the list; an empty target set returns
     * true.
     */
    fun containsAllPrinters(printerList: ArrayList<String>, targetPrinters: Set<String>): Boolean {
        for (target in targetPrinters) {
            if (!printerList.contains(target)) {
                return false
            }
        }
        return true
    }
}
