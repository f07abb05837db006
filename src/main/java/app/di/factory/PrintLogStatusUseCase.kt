/*
 * Saves print counts from a list of print logs in one pass. The caller sets printLogs; the
 * observable then reads the settings once, splits the logs by object type into cart logs and
 * order-payment logs, and hands each group to its data store. The two results are zipped into a
 * single true. Missing settings or a non-positive print-times limit emit false, and nothing is
 * saved.
 */
package app.di.factory

import address.selection.CompactSetting
import app.cart3.CartRepository
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.printing.model.PrintJobModel
import app.storage2.AppStore
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType
import app.order.OrderDataStore
import rx.Observable

class PrintLogStatusUseCase(
    private val cartDataStore: CartRepository,
    private val orderDataStore: OrderDataStore,
    private val settingDataStore: AppStore,
    batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    lateinit var printLogs: List<PrintJobModel>

    public override fun buildUseCaseObservable(): Observable<Boolean> {
        return settingDataStore.items
                .take(1)
                .flatMap { compactSetting -> loadUnprintedTotals(this, compactSetting) }
    }

    private companion object {

        private fun loadUnprintedTotals(
            printLogStatusUseCase: PrintLogStatusUseCase,
            compactSetting: CompactSetting?
        ): Observable<Boolean> {
            if (compactSetting == null || compactSetting.printTimesLimit <= 0) {
                return Observable.just(false)
            }

            val cartLogs = ArrayList<PrintJobModel>()
            val orderPaymentLogs = ArrayList<PrintJobModel>()
            if (printLogStatusUseCase.printLogs != null) {
                for (printLog in printLogStatusUseCase.printLogs) {
                    // Logs whose type is neither cart nor order payment are dropped, and neither
                    // store saves them.
                    val objectType = printLog.objectType
                    if (objectType == PrintingLogType.PRINTING_LOG_TYPE_CART.id) {
                        cartLogs.add(printLog)
                    } else if (objectType == PrintingLogType.PRINTING_LOG_TYPE_ORDER_PAYMENT.id) {
                        orderPaymentLogs.add(printLog)
                    }
                }
            }

            // zip waits for one item from each store; if either completes without emitting, no
            // result is emitted at all.
            return Observable.zip(
                    printLogStatusUseCase.cartDataStore.savePrintCounts(cartLogs).take(1),
                    printLogStatusUseCase.orderDataStore.updatePrintingCounts(orderPaymentLogs).take(1),
                    { cartResult, orderResult -> combineResults(cartResult, orderResult) }
            )
                    .take(1)
        }

        /**
         * The store results are ignored; any pair of emissions becomes true.
         */
        private fun combineResults(cartResult: Boolean?, orderResult: List<*>?): Boolean {
            return true
        }
    }
}
