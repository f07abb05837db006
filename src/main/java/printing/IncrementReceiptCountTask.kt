/*
 * Reads the value from getNextReceiptCount, saves it as the current receipt count, and emits that
 * same value.
 */
package printing

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.OrderDataStore
import app.task.BaseTask
import rx.Observable

class IncrementReceiptCountTask(
    private val orderDataStore: OrderDataStore, batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Int?>(batchExecutor, postExecutionThread) {
    private val increment = 1

    public override fun buildObservable(): Observable<Int?> {
        return orderDataStore.getNextReceiptCount()
            .map { receiptCount: Int ->
                val next = receiptCount + increment - 1
                orderDataStore.saveCurrentReceiptCount(next)
                next
            }
    }
}
