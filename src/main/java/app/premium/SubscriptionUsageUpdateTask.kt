/*
 * Background task that submits a ChainShopStatus through SyncSource.submit and emits the resulting
 * status, with threading handled by BaseTask.
 */
package app.premium

import app.chain.ChainShopStatus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.sync4.SyncSource
import app.task.BaseTask
import rx.Observable

class SubscriptionUsageUpdateTask(
    private val premiumDataStore: SyncSource,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) :
    BaseTask<ChainShopStatus?>(batchExecutor, postExecutionThread) {
    /**
     * Must be assigned before the task runs. If prepareObservable reads it while unset, the
     * lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var subscriptionUsage: ChainShopStatus

    protected override fun prepareObservable(): Observable<ChainShopStatus?> {
        return premiumDataStore.submit(subscriptionUsage)
    }
}
