/*
 * Keeps the bounds of a cancelled-order query and, in buildObservable, turns them into the
 * StatsService call whose Observable the BaseTask parent receives.
 */
package app.report.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.stats.StatsService
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.stats.model.TransactionReport
import java.util.Date
import rx.Observable

/**
 * Cancelled order request async task
 */
class CancelledReportTask(private val reportDataStore: StatsService, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask<TransactionReport>(batchExecutor, postExecutionThread) {
    var startTimeWnd: Long = 0
    var endTimeWnd: Long = 0;
    var startTime: Long = Date().time;
    /**
     * Copied once from startTime at construction, so the default range is one instant; a later
     * startTime change leaves it alone.
     */
    var endTime: Long = startTime;

    override fun buildObservable() : Observable<TransactionReport> {
        return reportDataStore.fetchCancelledOrders(startTime, endTime, startTimeWnd, endTimeWnd)
    }
}
