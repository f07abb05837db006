/*
 * Fetches one report from ReportApi as an Observable; setNotificationId must be called before
 * buildObservable, which reads the stored id.
 */
package app.alnovan

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report2.ReportApi
import app.task.BaseTask
import rx.Observable

class EvvaRixDetailUseCase(
    private val evvaRixDataStore: ReportApi,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Any>(batchExecutor, postExecutionThread) {
    /**
     * Defaults to 0 if no id has been set.
     */
    private var notificationId = 0
    override fun buildObservable(): Observable<Any> {
        return evvaRixDataStore.getReport(notificationId)
    }

    fun setNotificationId(notificationId: Int) {
        this.notificationId = notificationId
    }
}
