/*
 * Shared base for sales report views: once its views are ready it creates a SalesReportPresenter
 * and lets the host component inject its tasks, and on each filter change it asks that presenter
 * for a report. The summary the presenter returns is kept in report, and destroying the view
 * cancels the presenter's subscriptions.
 */
package app.report.tab

import address.model.EnumConfig.EnumValue
import android.content.Context
import android.util.AttributeSet
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.report.BaseReportView

abstract class BaseSalesReportView : BaseReportView {
    protected var report: ReportResponse? = null
    @JvmField protected val filterTypes = ArrayList<Int>()
    protected var presenter: SalesReportPresenter? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onViewsReady() {
        OchaApp.getInstance().hostComponent.inject(SalesReportPresenter(this).also {
            presenter = it
        })
    }

    override fun showItems(list: MutableList<EnumValue>) {}
    override fun showSummary(report: ReportResponse) {
        this.report = report
    }

    override fun onDestroy() {
        presenter?.unsubscribe2()
    }

    override fun onFilterChanged() {
        // currentFilter must be non-null when the filter changes, or the !! throws; filterTypes
        // goes to the task as its id filter.
        presenter?.loadReport(
            startTime = currentFilter!!.getStartTime(), endTime = currentFilter!!.getEndTime(), startWnd = currentFilter!!.getStartWnd(), endWnd = currentFilter!!.getEndWnd(),
            type = filterTypes, groupType = currentFilter!!.getFilterType()
        )
    }
}
