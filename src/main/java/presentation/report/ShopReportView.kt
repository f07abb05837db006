/*
 * Base report view that shows a summary stored on its ReportActivity host when one exists, and
 * otherwise asks a ReportPresenter to load the selected filter's range. onViewsReady must run
 * before setFilter, because until then presenter is null and no load starts. onDestroy cancels the
 * presenter's task.
 */
package presentation.report

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.report.BaseReportView
import com.ixtefen.android.ocha.presentation.view.report.ReportActivity
import com.ixtefen.android.ocha.presentation.view.report.ReportFilter

abstract class ShopReportView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : BaseReportView(context, attrs, defStyleAttr) {

    protected var presenter: ReportPresenter? = null
    /**
     * The report is only stored on the hosting ReportActivity; in any other host it is dropped.
     */
    override fun showSummaryDetail(report: ReportData) {
        if (context is ReportActivity) {
            (context as ReportActivity).dateRangeInfo = report
        }
    }


    override fun onViewsReady() {
        presenter = ReportPresenter(this).apply {
            OchaApp.getInstance().hostComponent.inject(this)
        }
    }

    override fun setFilter(filter: ReportFilter) {
        if (context is ReportActivity) {
            val reportActivity = (context as ReportActivity)
            // A stored summary takes precedence over any filter. It is shown and no load starts,
            // even when the new filter's range differs.
            if(reportActivity.dateRangeInfo != null) {
                setRefreshing(false)
                setLoading(false)
                showSummaryDetail(reportActivity.dateRangeInfo)
                return
            }
        }

        // Only start and end are compared, so a filter that differs only in the rollback flag does
        // not reload.
        if (currentFilter?.getStartTime() == filter.getStartTime() && currentFilter?.getEndTime() == filter.getEndTime()) {
            return
        }

        currentFilter = filter.copy()
        presenter?.apply {
            loadReport(
                filter.getStartTime(),
                filter.getEndTime(),
                filter.isShouldRollBackDate()
            )
        }
    }

    override fun onDestroy() {
        presenter?.unsubscribe2()
    }


    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Only non-null results are cached, so an id that is not found is searched again on each call.
     */
    override fun findViewCached(id: Int): View? {
        var ret = viewCache[id]
        if(ret == null) {
            ret = findViewById(id)
            if(ret != null) {
                viewCache[id] = ret
            }
        }
        return ret
    }
}
