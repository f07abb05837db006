/*
 * Fills in the printer list and the item-to-printer mapping of a kitchen print job before it is
 * sent. replenishMissingPrinters checks the job and its cart. loadPrintData then combines the
 * pending templates, the current template, and a printer map built from the item records looked up
 * by id. The result is filtered to the connected printers the job may use, and both the filtered
 * list and the binding are written onto the job, which is emitted. Invalid jobs and an empty
 * printer list emit null instead.
 */
package app.printing3

import app.cashdrawer.api.CashDrawerApi
import app.common.table.TableRecord
import app.item.Item
import app.printing2.PrinterJob
import printing2.PrintingRepository
import app.report.AppLog
import app.report.StringUtils
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import rx.Observable

class KitchenPrintTaskBuilder(
    private val itemDataStore: CashDrawerApi,
    private val printerDataStore: PrintingRepository
) {
    /**
     * combineLatest is not limited here, so every new emission from the three sources produces
     * another combined value.
     */
    private fun loadPrintData(job: PrinterJob): Observable<ItemBindingAndPrinters> {
        val templateList: Observable<MutableList<Printer>> = printerDataStore.getPendingTemplates()
        val table: Observable<Printer> = printerDataStore.getCurrentTemplate()
        val itemPrinters = Observable.just(job.cart?.cartItems).map { items ->
            collectItemIds(job, items)
        }.concatMap { ids ->
            loadItemPrinterMap(ids)
        }
        return Observable.combineLatest(templateList, table, itemPrinters) { list, thisprinter, binds ->
            combinePrintData(list, thisprinter, binds)
        }
    }

    /**
     * Null or empty ids emit an empty map without doing a lookup.
     */
    private fun loadItemPrinterMap(itemIds: HashSet<String>?): Observable<HashMap<String, ArrayList<String>>?> {
        if (itemIds.isNullOrEmpty()) {
            return Observable.just(HashMap())
        }
        // This map is created once per call and passed to every mapping, so if the lookup emits
        // several times the entries accumulate in this one map.
        val printerBinding = HashMap<String, ArrayList<String>>()

        return itemDataStore.findByIds(itemIds.toList())
            .map {
                mapItemPrinters(printerBinding, it)
            }
    }

    /**
     * Groups item client ids under their printer client id, skipping items with no printer or a
     * blank printer id. Example: items I1 and I2 bound to P1 give {P1:[I1,I2]}.
     */
    private fun mapItemPrinters(
        printerBinding: HashMap<String, ArrayList<String>>,
        items: List<Item>?
    ): HashMap<String, ArrayList<String>> {
        items?.forEach {
            if (it.printer != null && !StringUtils.isEmpty(it.printer.printerCid)) {
                if (!StringUtils.isEmpty(it.printer.printerCid.trim())) {
                    if (printerBinding[it.printer.printerCid] == null) {
                        printerBinding[it.printer.printerCid] = arrayListOf(it.clientId)
                    } else {
                        printerBinding[it.printer.printerCid]!!.add(it.clientId)
                    }
                }
            }
        }

        return printerBinding
    }

    private fun combinePrintData(
        list: MutableList<Printer>?,
        thisprinter: Printer?,
        printerBinds: HashMap<String, ArrayList<String>>?
    ): ItemBindingAndPrinters {
        // The list is copied before the current template is added, so the source's list is not
        // modified.
        val targets = list?.toMutableList()
        if (targets != null && thisprinter != null) {
            targets.add(thisprinter)
        }

        return ItemBindingAndPrinters(targets, printerBinds)
    }

    /**
     * Returns the union of the cart's item ids and the ids named in the job's returned, removed
     * and added rules.
     */
    private fun collectItemIds(job: PrinterJob, items: List<CartItem>?): HashSet<String> {
        val itemIds = HashSet<String>()
        items?.forEach {
            itemIds.add(it.itemId)
        }

        job.rules?.returnedItems?.forEach {
            itemIds.add(it.itemId)
        }
        job.rules?.removedItems?.forEach {
            itemIds.add(it.itemId)
        }
        job.rules?.addedItems?.forEach {
            itemIds.add(it.itemId)
        }
        return itemIds
    }

    fun replenishMissingPrinters(
        job: PrinterJob?,
    ): Observable<PrinterJob?> {
        AppLog.info("[Printer Log]: [Host] replenish the missing printer list and item-printer mapping...")
        return Observable.just(job).concatMap { printerJob ->
            validateAndLoad(printerJob)
        }
    }
    private fun validateAndLoad(printerJob: PrinterJob?): Observable<PrinterJob?> {
        val cartCid = printerJob?.cart?.clientId
        // A null job, or a cart with a null or blank client id, yields null rather than an error.
        if (printerJob == null || cartCid.isNullOrBlank()) {
            AppLog.warning("[Printer Log]: [Host] can't print invalid cart...")
            return Observable.just(null)
        }

        return loadPrintData(printerJob).map { bindings: ItemBindingAndPrinters? ->
            val printerBinding = bindings?.printerBinding
            val printerList = bindings?.allPrinters
            // With a null or empty printer list, this logs the cart and table label and maps the
            // job to null.
            if (printerList.isNullOrEmpty()) {
                val printOrder: TableRecord? = printerJob.cart?.activeTableOrder
                val tableLabel =
                    if (printOrder != null) {
                        "${printOrder.areaName} - ${printOrder.tableName}"
                    } else {
                        null
                    }
                AppLog.warning("[Printer Log]: [Host] can't execute this kitchen print task as printer list is null ... cart: ${printerJob.cart?.clientId}  table: $tableLabel")
                return@map null
            }

            val filteredPrinterList = ArrayList<Printer>()
            for (printer in printerList) {
                // check device status
                val status = printer.status
                // Printers whose status is absent or not connected are skipped in both branches.
                if (status?.status != PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                    continue
                }

                // When a binding exists, every connected printer with items bound to it is kept.
                if (!printerBinding.isNullOrEmpty()) {
                    // use new data
                    if (
                        printerBinding.containsKey(printer.clientId)
                    ) {
                        filteredPrinterList.add(printer)
                    }
                    continue
                } else {
                    // use local data
                    if (
                        !printer.isBarPrinter
                    ) {
                        filteredPrinterList.add(printer)
                    }
                    // The loop ends at the first connected printer, so without a binding at most
                    // one printer is kept, and none if that printer is a bar printer.
                    break
                }
            }
            // This mutates the passed job; an empty binding is stored as null.
            printerJob.allowedItemsByClient =
                if (!printerBinding.isNullOrEmpty()) printerBinding else null
            printerJob.items = filteredPrinterList
            return@map printerJob
        }
    }

}
