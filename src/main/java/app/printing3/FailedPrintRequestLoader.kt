/*
 * Turns kitchen print requests that failed to print into display rows. It combines the
 * failed-print list from the POS repository with the pending printer templates, so a new emission
 * from either source rebuilds the whole list. Each request becomes a row carrying its cart and
 * tables, a comma-joined label of receipt numbers, index codes chosen by which parts of its cart
 * diff are set, and those failed printers that are found among the templates. Rows are emitted
 * newest first.
 */
package app.printing3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.pos.PosRepository
import printing2.PrintingRepository
import app.report.AppLog
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.printer.model.KitchenPrintTaskRequest
import com.ixtefen.android.ocha.domain.interactor.printer.model.PrintingRequestUIData
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import rx.Observable

class FailedPrintRequestLoader(
    private val tcpClientProxyService: PosRepository,
    private val printerDataStore: PrintingRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<List<PrintingRequestUIData>>(
    batchExecutor,
    postExecutionThread
) {

    override fun buildObservable(): Observable<List<PrintingRequestUIData>> {
        return Observable.combineLatest(
            tcpClientProxyService.getFailedPrints(),
            printerDataStore.getPendingTemplates()
        ) { pendingList, allPrinterList ->
            AppLog.debug("[Printer Log]: LoadFailedPrintingRequestTask: pending No.[${pendingList?.size}], db printer No. ${allPrinterList.size}")

            // Templates are keyed by client id so failed printer ids can be looked up; a later
            // template with the same id replaces an earlier one.
            val dbPrinterMap = HashMap<String, Printer>()
            allPrinterList.forEach { printer ->
                val clientId = printer.clientId
                dbPrinterMap[clientId] = printer
            }
            val uiDataList: ArrayList<PrintingRequestUIData> = ArrayList()

            pendingList?.forEach{ request: KitchenPrintTaskRequest ->
                val data = PrintingRequestUIData(request.id)
                val cartWrapper = request.newCart
                data.cart = cartWrapper.cart
                // The table orders come from the request's wrapper, not from the cart itself.
                data.cart?.tableOrders = cartWrapper.tables
                data.timestamp = request.timestamp

                //table label
                request.receiptNumbers?.forEach { label ->
                    data.tableLabel += label
                    data.tableLabel += ", "
                }
                // This drops the trailing separator; for example, receipt numbers 12 and 13 append
                // "12, 13" to whatever the label held before.
                data.tableLabel = data.tableLabel.removeSuffix(", ")

                //cart diff indexes
                val cartDiff = request.cartDiff
                // Codes are added in this order: 1 for added items, 2 for deleted items, 4 for
                // returned items, 5 for customer count, 6 for note, then 3 for table number. A
                // null diff adds none of them.
                if (!cartDiff?.addedItems.isNullOrEmpty()) {
                    data.selectedIndices.add(1)
                }
                if (!cartDiff?.deletedItems.isNullOrEmpty()) {
                    data.selectedIndices.add(2)
                }
                if (!cartDiff?.returnedItems.isNullOrEmpty()) {
                    data.selectedIndices.add(4)
                }
                if (cartDiff?.customerCount != null) {
                    data.selectedIndices.add(5)
                }
                if (cartDiff?.note != null) {
                    data.selectedIndices.add(6)
                }

                if (cartDiff?.tableNumber != null) {
                    data.selectedIndices.add(3)
                }

                // no diff section found: default index
                if (data.selectedIndices.isEmpty()) {
                    data.selectedIndices.add(0)
                }

                //printer
                request.failedPrinters?.forEach { printerID ->
                    val printer: Printer? = dbPrinterMap[printerID]
                    // Failed printer ids that are not present among the templates are left out of
                    // the row.
                    if (printer != null) {
                        data.printingItems.add(printer)
                    }
                }

                uiDataList.add(data)
            }

            // Sorts by descending timestamp, so the most recent request comes first; sortedWith
            // returns a new list.
            uiDataList.sortedWith { item1, item2 ->
                compareValues(item2.timestamp, item1.timestamp)
            }
        }
    }
}
