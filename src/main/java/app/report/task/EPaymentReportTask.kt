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

    private var pageStart: Long = 0
    private var pageEnd: Long = 0
    /**
     * All fields are private with no setters here, so every request uses these defaults: zero page
     * bounds, null filters and a range of one instant.
     */
    private var nextPage: PageBegin? = null
    private var paymentTypes: List<Int>? = null
    private var paginationType: Int? = null
    private var startTime: Long = Date().time
    private var endTime: Long = startTime

    override fun buildObservable(): Observable<OrderPageResponse> {
        // Null paymentTypes, paginationType and nextPage are forwarded as is.
        return reportDataStore.getPagedOrderStats(startTime, endTime, pageStart, pageEnd, paymentTypes, paginationType, nextPage)
    }

}
