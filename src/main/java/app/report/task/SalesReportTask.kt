/*
 * Requests per-member sales for a time range and page bounds, then sorts each report the service
 * emits in place before it is passed downstream.
 */
package app.report.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.stats.StatsService
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.stats.model.MemberSalesReport
import java.util.Date
import rx.Observable

/**
 * Sales report request async task
 */
class SalesReportTask(private val reportDataStore: StatsService, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask<MemberSalesReport>(batchExecutor, postExecutionThread) {
    var pageStart: Long = 0
    var pageEnd: Long = 0
    var startTime: Long = Date().time;
    var endTime: Long = startTime;

    override fun buildObservable(): Observable<MemberSalesReport> = reportDataStore.fetchSaleByMemberReport(startTime, endTime, pageStart, pageEnd).map { sortMemberReports(it) }

    companion object {
        /**
         * A null report or a null or empty member list is returned untouched; otherwise the same
         * list is reordered and the same report object returned.
         */
        private fun sortMemberReports(report: MemberSalesReport?): MemberSalesReport? {
            //sort the member reports
            if (report != null && report.salesByMembers != null && !report.salesByMembers.isEmpty()) {
                report.salesByMembers.sortWith(Comparator<MemberSalesReport.MemberSales> { reportData1, reportData2 ->
                    //sort descending by totalSales
                    var compare: Int = reportData2!!.sales.compareTo(reportData1!!.sales)

                    if (compare != 0)
                        return@Comparator compare
                    else {
                        // Ties on sales fall back to more transactions first.
                        compare = reportData2.transactions.compareTo(reportData1.transactions)
                        if (compare == 0)
                            // Negating the reversed comparison makes names ascending: with equal
                            // sales and transactions, Ann comes before Bob. Both names must be
                            // non-null here because of the !! calls.
                            compare = reportData2.member.name!!.compareTo(reportData1.member.name!!) * -1
                    }

                    compare
                })
            }
            return report
        }
    }
}
