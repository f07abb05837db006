/*
 * Fetches a shop report for a day range and pushes it to a ReportListView. The refresh indicator
 * is switched off when the fetch either succeeds or fails.
 */
package presentation.report

import app.common.NetworkUtils2
import app.mvp.BasePresenter
import app.report.TimeUtils
import app.report.task.ShopReportTask
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData
import com.ixtefen.android.ocha.presentation.view.report.ReportListView
import javax.inject.Inject
import rx.Subscriber

class ReportPresenter(view: ReportListView) :
    BasePresenter<ReportListView>(view) {

    @Inject
    lateinit var mGetProcessedShopReportTask: ShopReportTask

    override fun unsubscribe2() {
        super.unsubscribe2()
        mGetProcessedShopReportTask.unsubscribe()
    }

    fun loadReport(startTime: Long, endTime: Long, shouldRollBackDate: Boolean) {
        // When offline, it returns before any view change, so the refresh state is left as it was.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return
        }

        view.setRefreshing(true)
        view.setLoading(false)

        // The inputs are multiplied by 1000, so they are taken as seconds and turned into
        // milliseconds before day truncation.
        var start: Long = TimeUtils.toStartOfDay(startTime * 1000)
        var end: Long = TimeUtils.toStartOfDay(endTime * 1000)

        // unless the date is rolled back, the range covers the whole end day
        if (!shouldRollBackDate) {
            // 86400000 ms is one day, so end moves to the start of the day after the end day.
            end += 86400000L
        }

        mGetProcessedShopReportTask.apply {
            this.startTime = start
            // One second comes off the end. For example, end-day start plus 86400000 minus 1000 ms
            // is that day's last second. With rollback, the end becomes the last second of the day
            // before the end day.
            this.endTime = end - 1000
            executeWithUnsubscribe(object : Subscriber<ReportData>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    view.setRefreshing(false)
                    view.onError(e)
                }

                override fun onNext(it: ReportData) {
                    view.setRefreshing(false)
                    view.showSummaryDetail(it)
                }
            }, true)
        }
    }

}
