/*
 * Uploads locally changed orders through the order data store and emits the store's Boolean
 * result.
 */
package app.order.payment

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.OrderDataStore
import app.task.BaseTask
import rx.Observable

class UploadLocalOrderChangesUseCase(
    private val orderDataStore: OrderDataStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean?>(batchExecutor, postExecutionThread) {

    public override fun buildObservable(): Observable<Boolean?> {
        return orderDataStore.uploadDirtyOrders()
    }
}
