/*
 * Applies a printer's disabled state to menu data and printer assignments. For a disabled printer
 * it clears that printer from staging menu items, then deletes its template when it has no
 * ItemPrinter records, or else disables, unassigns and reassigns those records; any other printer,
 * or none, gives false.
 */
package app.printing3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.printer.ItemPrinter
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import app.grid.model.StagingMenuData
import printing2.PrintingRepository
import rx.Observable
import rx.functions.Func1

class PrinterEnableUseCase(
    printerDataStore: PrintingRepository,
    stagingMenuData: StagingMenuData,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Boolean?>(batchExecutor, postExecutionThread) {
    private var printer: Printer? = null
    private val printerDataStore: PrintingRepository
    private val stagingMenuData: StagingMenuData

    init {
        this.printerDataStore = printerDataStore
        this.stagingMenuData = stagingMenuData
    }

    /**
     * The printer is read when the observable is built, so setPrinter must be called before
     * execution.
     */
    override fun buildUseCaseObservable(): Observable<Boolean?>? {
        return Observable.just(printer).concatMap(Func1 outerSwitch@{ printer: Printer? ->
            //Clear Disabled printer items
            if (null != printer && !printer.enabled) {
                if (null != stagingMenuData.items) {
                    for (item in stagingMenuData.items) {
                        if (null != item.printer) {
                            // Only items pointing at this printer's clientId lose their printer;
                            // the others keep theirs.
                            item.printer =
                                if (item.printer.printerCid == printer.clientId) null else item.printer
                        }
                    }
                }
                // A lookup error becomes null, so a failed lookup takes the deleteTemplate path as
                // if no records existed.
                return@outerSwitch printerDataStore.findPrinters(printer.clientId)
                    .onErrorReturn(Func1 { t: Throwable? -> null })
                    .concatMap(Func1 printersSwitch@{ printers: MutableList<ItemPrinter>? ->
                        if (printers == null || printers.isEmpty()) {
                            return@printersSwitch printerDataStore.deleteTemplate(printer)
                        }
                        for (itemPrinter in printers) {
                            itemPrinter.enabled = false
                        }
                        // The unassign result is ignored; the emitted value comes from
                        // assignPrinters.
                        return@printersSwitch printerDataStore.unassignPrinters(printers)
                            .concatMap(Func1 assignSwitch@{ result: Boolean? ->
                                return@assignSwitch printerDataStore.assignPrinters(
                                    printer,
                                    printers
                                )
                            })
                    })
            } else {
                return@outerSwitch Observable.just(false)
            }
        })
    }

    fun setPrinter(printer: Printer?) {
        this.printer = printer
    }
}
