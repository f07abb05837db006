/*
 * Assigns every menu item to a target printer, set through setPrinter, when the repository's
 * pending list holds exactly one printer and that printer has the target's clientId. It reads one
 * snapshot of the pending list and the current template, and treats the latter as the label
 * printer. It then builds an ItemPrinter for each staging menu item that is not already bound to
 * that enabled label printer. When the staging menu yields no bindings, it uses the item store's
 * full list instead. The gathered bindings are unassigned and then assigned to the target, and the
 * task emits true only when both steps succeed; each earlier exit emits false.
 */
package app.printing3

import app.cashdrawer.api.CashDrawerApi
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.item.Item
import app.printer.ItemPrinter
import app.report.AppLog
import app.task.BaseTask
import printing2.PrintingRepository
import rx.Observable
import app.grid.model.StagingMenuData

/**
 * Binds all menu items to the given printer when it is the only kitchen printer.
 */
internal class FirstKitchenPrinterBinding(
    private val printerDataStore: PrintingRepository,
    private val stagingMenuData: StagingMenuData,
    private val itemDataStore: CashDrawerApi,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {
    /**
     * Target printer, read once when buildObservable runs; while it stays null the task emits
     * false.
     */
    private var printer: com.ixtefen.android.ocha.domain.interactor.printing.model.Printer? = null
    public override fun buildObservable(): Observable<Boolean> {
        // Wrapping the field in just captures its value at build time, so a later setPrinter call
        // does not affect an observable that is already built.
        return Observable.just(this.printer).concatMap { result: com.ixtefen.android.ocha.domain.interactor.printing.model.Printer? ->
            if (result == null) {
                return@concatMap Observable.just(false)
            }
            // Each source is cut to its first emission, so the zip pairs exactly one pending list
            // with one current template and then completes.
            Observable.zip(
                printerDataStore.pendingTemplates.take(1),
                printerDataStore.currentTemplate.take(1),
                { t1: MutableList<com.ixtefen.android.ocha.domain.interactor.printing.model.Printer>?, t2: com.ixtefen.android.ocha.domain.interactor.printing.model.Printer? ->
                    return@zip KitchenAndLabelPrinters(t1,t2);
                }).take(1)
                .concatMap { printers: KitchenAndLabelPrinters?  ->
                    var kitchenList = printers?.kitchenList
                    val labelPrinter = printers?.labelPrinter

                    // True only for a non-null list of size one; an empty list, a null list or two
                    // or more printers all take the false branch.
                    val isLastKitchenPrinterWasDeleted =
                        kitchenList != null && kitchenList.size == 1
                    if (!isLastKitchenPrinterWasDeleted) {
                        AppLog.debug("FirstKitchenPrinter NOT the FIRST printer !  no need to add bindings ")
                        Observable.just(false)
                    } else {
                        // Removes the single entry from the emitted list itself. Binding goes
                        // ahead only when that entry's clientId equals the target's clientId.
                        val removedKitchenPrinter = kitchenList.removeAt(0)
                        val shouldBindingFirstKitchenPrinter =
                            removedKitchenPrinter.clientId == result.clientId
                        return@concatMap if (shouldBindingFirstKitchenPrinter) {
                            AppLog.debug("FirstKitchenPrinter And Initial Binding task begin work for FIRST kitchen printer target: $result")
                            val labelPrinterCid =
                                if (labelPrinter != null) labelPrinter.clientId else null
                            val updatedItems =
                                stagingMenuData.items
                            val itemDtoList =
                                ArrayList<ItemPrinter>()
                            // Each staging item without an exemption is given a new enabled
                            // ItemPrinter that points at the target. Example: with label cid "L1",
                            // an item bound to L1 and enabled is skipped, while an item bound to
                            // L1 but disabled, or bound to another printer, is rebound.
                            if (updatedItems != null) {
                                for (item in updatedItems) {
                                    // Items already bound to the enabled label printer keep that binding
                                    if (labelPrinterCid != null && item.printer != null && item.printer.enabled && labelPrinterCid == item.printer.printerCid) {
                                        continue
                                    }
                                    val itemPrinter = ItemPrinter()
                                    itemPrinter.itemCid = item.clientId
                                    itemPrinter.printerCid = result.clientId
                                    itemPrinter.enabled = true
                                    itemDtoList.add(itemPrinter)
                                    // Mutates the staging item in place, so the menu data reflects
                                    // the new binding before the repository call finishes.
                                    item.printer = itemPrinter
                                }
                            }

                            /**
                             * When the staging menu gave no bindings, build them from all items of the item store.
                             */
                            Observable.just<java.util.ArrayList<ItemPrinter>?>(itemDtoList)
                                .concatMap { itemPrinters: ArrayList<ItemPrinter>? ->
                                    return@concatMap if (itemPrinters!!.isEmpty()) itemDataStore.findAll()
                                        .map { items: List<Item> ->
                                            items.forEach {
                                                if (labelPrinterCid == null || (it.printer == null || !it.printer.enabled || labelPrinterCid != it.printer.printerCid)) {
                                                    val ip = ItemPrinter()
                                                    ip.itemCid = it.clientId
                                                    ip.printerCid = result.clientId
                                                    ip.enabled = true
                                                    itemDtoList.add(ip)
                                                }
                                            }
                                            itemDtoList
                                        } else Observable.just(itemDtoList)
                                }
                                .concatMap { itemPrinters: ArrayList<ItemPrinter>? ->
                                    if (itemPrinters!!.isEmpty()) {
                                        AppLog.warning("FirstKitchenPrinter And Initial Binding task Can't update BINDING as items list is empty in cache target: $result")
                                        return@concatMap Observable.just(false)
                                    } else {
                                        // Unassign runs first and assign runs after it for the
                                        // same list. An assign error becomes false, but an
                                        // unassign error is not caught here and reaches the
                                        // subscriber. The result is true only when both report
                                        // true.
                                        return@concatMap printerDataStore.unassignPrinters(itemPrinters)
                                            .concatMap { unassignUnitSuccess: Boolean ->
                                                printerDataStore.assignPrinters(
                                                    result,
                                                    itemPrinters,
                                                )
                                                    .onErrorReturn { throwable: Throwable? ->
                                                        false
                                                    }
                                                    .map { bindItemUnitSuccess: Boolean ->
                                                        unassignUnitSuccess && bindItemUnitSuccess
                                                    }
                                            }
                                    }
                                }
                        } else {
                            // Reached when the only pending printer has a different clientId from
                            // the target.
                            AppLog.debug("FirstKitchenPrinter And Initial Binding task found some error , printer is not the same for db: $removedKitchenPrinter  target: $result")
                            Observable.just(false)
                        }
                    }
                }
        }
    }

    /**
     * Must be called before buildObservable to take effect.
     */
    fun setPrinter(printer: com.ixtefen.android.ocha.domain.interactor.printing.model.Printer?) {
        this.printer = printer
    }
}
