/*
 * Branch logout that hands off to the data store, with no caching or mapping of its own.
 */
package app.alsato

import app.base.BaseResponse2
import daldedor.repo.DaldeDorDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import rx.Observable

/**
 * Task that returns daldeDorDataStore.logoutBranch() unchanged. Stored login tokens are not
 * cleared here.
 */
class LogoutBranch(
        private val daldeDorDataStore: DaldeDorDataStore,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : BaseTask<BaseResponse2>(batchExecutor, postExecutionThread) {

    /**
     * Declared public, so other code can obtain the raw observable without going through the
     * task's run path.
     */
    public override fun prepareObservable(): Observable<BaseResponse2> {
        return daldeDorDataStore.logoutBranch()
    }

}
