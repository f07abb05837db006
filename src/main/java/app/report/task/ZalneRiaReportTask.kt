/*
 * Fetches ZalneRia data for a time range, page bounds, editing-time type and pagination, then
 * reorders the response's page begins before passing it on.
 */
package app.report.task

import app.zalneria.dto.ZalneRiaResponse
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import zalneria.Pagination
import app.stats.StatsService
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.EditingTimeType
import java.util.Date
import rx.Observable

/**
 * Cart editing report request async task
 */
class ZalneRiaReportTask(private val reportDataStore: StatsService, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask<ZalneRiaResponse>(batchExecutor, postExecutionThread) {

    var pageStart: Long = 0
    var pageEnd: Long = 0
    /**
     * Must be assigned before buildObservable runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paginationParam: Pagination
    var startTime: Long = Date().time
    var endTime: Long = startTime
    var editingTimeType = EditingTimeType.EDITING_TIME_TYPE_ALL.id

    override fun buildObservable(): Observable<ZalneRiaResponse> = reportDataStore.fetchZalneRiaData(startTime, endTime, pageStart, pageEnd, editingTimeType, paginationParam).map {
        // Sort pagination descending
        sortPageBegins(it)
    }

    companion object {
        /**
         * Sorts the pageBegins descending by serverId
         */
        private fun sortPageBegins(zalneRiaResponse: ZalneRiaResponse): ZalneRiaResponse {
            return zalneRiaResponse.apply {
                pagination?.pageBegins?.let {
                    // A null pagination or pageBegins, or a list of 0 or 1 entries, leaves the
                    // response as is; the same object is returned either way.
                    if (it.size > 1) {
                        // Swapped arguments give descending order: serverIds 3, 7, 5 become 7, 5,
                        // 3.
                        it.sortWith(Comparator { o1, o2 -> compareValues(o2.serverId, o1.serverId) })
                    }
                }
            }
        }
    }
}
