/*
 * Background task whose observable is premiumDataStore.fetchPending(). The executor and scheduler
 * provider are handed to BaseTask, which runs the task and emits a ChainSubscriptionResult.
 */
package app.premium

import app.chain.ChainSubscriptionResult
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.sync4.SyncSource
import app.task.BaseTask
import rx.Observable

class PremiumSubscriptionInfoTask(
    private val premiumDataStore: SyncSource,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) :
    BaseTask<ChainSubscriptionResult?>(batchExecutor, postExecutionThread) {
    public override fun prepareObservable(): Observable<ChainSubscriptionResult?> {
        return premiumDataStore.fetchPending()
    }
}
