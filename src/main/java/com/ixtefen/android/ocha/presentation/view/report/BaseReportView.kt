/*
 * Abstract base for report screens, built on FrameLayout and implementing ReportListView. After
 * inflation, onFinishInflate binds the shared child views, shows the spinner, and then calls the
 * onViewsReady hook for subclasses. setFilter stores a copy of the last applied ReportFilter and
 * calls onFilterChanged only when the time range differs. It also calls onFilterChanged when the
 * filter type differs and the subclass opts in through shouldReloadOnFilterChange. onError clears
 * that stored filter, so the next setFilter always triggers a reload. Hiding the spinner through
 * setRefreshing or setExporting notifies the registered listener's onRefresh.
 */
package com.ixtefen.android.ocha.presentation.view.report

import address.model.EnumConfig
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableView
import com.ochapos.th.R
import app.common.Logger2
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class BaseReportView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), ReportListView {
    var mTitle: String = ""
    /**
     * Copy of the last applied filter. Null means nothing has been applied yet or the last load
     * failed, and in both cases the next setFilter calls onFilterChanged.
     */
    @JvmField protected var currentFilter: ReportFilter? = null

    @JvmField protected var loadingSpinner: View? = null
    @JvmField protected var dateTextView: OcTextView? = null
    @JvmField protected var tabLayout: LinearLayout? = null
    var mIsShowNavIcon = false
    var mEmptyView: View? = null
    @JvmField protected var reportTableView: ReportTableView? = null
    @JvmField protected var listener: ReportActivity.ReportListener? = null

    /**
     * Memo for findViewCached, keyed by view id. Only lookups that found a view are stored, so an
     * id with no matching view is searched again on every call.
     */
    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Maps SocketTimeoutException to the timeout message and UnknownHostException to the network
     * message. Any other throwable, including null, gets the generic message.
     */
    private fun showErrorMessage(t: Throwable?) {
        if (t != null && t is SocketTimeoutException) {
            DialogHelper2.showInfoDialog(context, R.string.oc_msg_request_timeout)
        } else if (t is UnknownHostException) {
            DialogHelper2.showInfoDialog(context, R.string.oc_error_network)
        } else {
            DialogHelper2.showInfoDialog(context, R.string.oc_label_something_went_wrong)
        }
    }

    /**
     * Always logs, but only shows a dialog while the view is attached to a window.
     */
    override fun showLoadError(t: Throwable?) {
        Logger2.e(t)
        if (isAttachedToWindow) {
            showErrorMessage(t)
        }
    }

    override fun showEmptyView() {

    }

    /**
     * Passing true inflates the empty-state view once, adds it as a child, and fills its text;
     * passing false only hides it. The text call requires the context to be a ReportActivity and
     * requires a reportEmptyText view to exist, otherwise the casts throw.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            if (mEmptyView == null) {
                mEmptyView = LayoutInflater.from(context)
                    .inflate(R.layout.oc_view_report_empty, this, false)
                addView(mEmptyView)
            }
            val titleView = findViewCached(R.id.reportEmptyText) as OcTextView
            titleView.text = context.getString(
                R.string.oc_label_report_no_data,
                (context as ReportActivity).currentTitle,
                dateTextView?.text
            )
            mEmptyView?.visibility = View.VISIBLE
        } else {
            mEmptyView?.visibility = View.GONE
        }
    }

    /**
     * Shows the spinner on an opaque white background. Turning it off also calls
     * listener.onRefresh.
     */
    override fun setRefreshing(refreshing: Boolean) {
        loadingSpinner?.setBackgroundColor(Color.WHITE)
        loadingSpinner?.visibility = if (refreshing) View.VISIBLE else View.GONE
        if (!refreshing) {
            listener?.onRefresh()
        }
    }

    /**
     * Subclasses return true to make a change of filter type alone trigger onFilterChanged.
     */
    open fun shouldReloadOnFilterChange(): Boolean {
        return false
    }

    override fun showSummary(report: ReportResponse) {

    }

    override fun showItems(filterResult: MutableList<EnumConfig.EnumValue>) {
        TODO("Not yet implemented")
    }

    override fun showSummaryDetail(report: ReportData) {

    }

    override fun onError(t: Throwable?) {
        currentFilter = null
        Logger2.e(t)
        tabLayout?.visibility = View.GONE
        if (isAttachedToWindow) {
            showErrorMessage(t)
        }
    }

    /**
     * Views are looked up before setRefreshing(true), so the spinner exists when it is shown.
     * onViewsReady runs last, so subclasses see the bound fields.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingSpinner = findViewById(R.id.oc_loading_spinner)
        loadingSpinner?.setBackgroundColor(Color.WHITE)
        dateTextView = findViewById(R.id.oc_text_date_range)
        tabLayout = findViewById(R.id.oc_layout_report_tab)
        reportTableView = findViewById(R.id.oc_report_table_view)
        setRefreshing(true)
        onViewsReady()
    }

    // Reload when the time range changed, or when the filter type changed and the subclass asks for it
    override fun setFilter(filter: ReportFilter) {
        // Example: the stored filter and the new one have the same four time values, but
        // filterType is 0 and 1. onFilterChanged runs only if shouldReloadOnFilterChange returns
        // true; otherwise the new filter is ignored and not stored.
        if (currentFilter == null || currentFilter!!.hasDifferentTimeRange(filter) || (shouldReloadOnFilterChange() && currentFilter!!.isFilterTypeChanged(
                filter
            ))
        ) {
            // A copy is stored because ReportFilter is mutable through setters. Later changes to
            // the caller's instance therefore cannot alter the comparison baseline.
            currentFilter = filter.copy()
            onFilterChanged()
        }
    }

    override fun setExporting(saving: Boolean) {
        // The ARGB value 0x80FFFFFF gives the spinner half-transparent white, unlike the opaque
        // white in setRefreshing. Hiding it notifies the listener as well.
        loadingSpinner?.setBackgroundColor(-0x7F000001)
        loadingSpinner?.visibility = if (saving) View.VISIBLE else View.GONE
        if (!saving) {
            listener?.onRefresh()
        }
    }

    /**
     * Returns the cached view if one exists, else looks the view up and caches it when found.
     */
    open fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    open fun onFilterChanged() {

    }

    open fun onViewsReady() {

    }

    override fun setDateText(dateText: String) {
        dateTextView?.text = dateText
    }

    override fun setReportListener(listener: ReportActivity.ReportListener) {
        this.listener = listener
    }
}
