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
 * E-payment request async task
 */
class EPaymentReportTask(private val reportDataStore: StatsService, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask<OrderPageResponse>(batchExecutor, postExecutionThread) {

    var pageStart: Long = 0
    var pageEnd: Long = 0
    /**
     * Callers set the request before each run; unset, it uses these defaults: zero page bounds,
     * null filters and a range of one instant.
     */
    var nextPage: PageBegin? = null
    var paymentTypes: List<Int>? = null
    var paginationType: Int? = null
    var startTime: Long = Date().time
    var endTime: Long = startTime

    override fun buildObservable(): Observable<OrderPageResponse> {
        // Null paymentTypes, paginationType and nextPage are forwarded as is.
        return reportDataStore.getPagedOrderStats(startTime, endTime, pageStart, pageEnd, paymentTypes, paginationType, nextPage)
    }

}
