/*
 * Holds the item-sales query settings and passes them, read at call time, to StatsService in
 * buildObservable.
 */
package app.report.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.stats.StatsService
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse
import java.util.Date
import rx.Observable

/**
 * Filtered report request async task
 */
class FilteredReportTask(private val reportDataStore: StatsService, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask <ReportResponse>(batchExecutor, postExecutionThread) {
    var pageStart: Long = 0
    var pageEnd: Long = 0
    var filter: Int = 0
    var forceRefresh: Boolean = false
    /**
     * This list object itself is passed to the service, so its contents should be in place before
     * the task runs.
     */
    var filterIds: ArrayList<Int> = ArrayList();
    var startTime: Long = Date().time;
    /**
     * Starts equal to startTime, giving a one-instant default range.
     */
    var endTime: Long = startTime;

    override fun buildObservable(): Observable<ReportResponse> = reportDataStore.getItemSalesStats(filterIds, startTime, endTime, pageStart, pageEnd, filter, forceRefresh)
}
