/*
 * Carries the parameters of a paged transaction-summary request and forwards all of them,
 * unchanged, to StatsService.getSalesSummary when buildObservable runs.
 */
package app.report.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.stats.StatsService
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin
import com.ixtefen.android.ocha.domain.interactor.stats.model.OrderPageResponse
import java.util.Date
import rx.Observable

/**
 * Transaction report request async task
 */
class TransactionReportTask(private val reportDataStore: StatsService, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask<OrderPageResponse>(batchExecutor, postExecutionThread) {
    var transactionType: Int = 0
    var startTimeWnd: Long = 0
    var endTimeWnd: Long = 0
    /**
     * Null by default and forwarded as is; the task never updates it itself, so paging state lives
     * with the caller.
     */
    var nextPage: PageBegin? = null
    var startTime: Long = Date().time
    /**
     * Defaults to startTime, a one-instant range.
     */
    var endTime: Long = startTime

    override fun buildObservable(): Observable<OrderPageResponse> = reportDataStore.getSalesSummary(transactionType, startTime, endTime, startTimeWnd, endTimeWnd, nextPage)
}
