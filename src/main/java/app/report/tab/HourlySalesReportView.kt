/*
 * Renders the hourly sales report tab: an order summary for all orders, dine-in or take-away, a
 * take-away comparison against a previous period, a delivery-provider breakdown, a daily sales
 * chart and an hourly chart with a touch popup. setFilter decides whether a new report must be
 * loaded through the presenter or whether the stored report only needs to be drawn again.
 * showSummary fills the summary views and then calls renderCharts. renderCharts picks one of three
 * chart builders by filter type, turns the hourly totals into per-day averages, and rebuilds the
 * popup that the hourly chart's touch listener fills in. The chart range in startTime/endTime and
 * the popup are fields, so the chart listeners set up in onViewsReady read whatever the last
 * renderCharts call left there.
 */
package app.report.tab

import address.model.EnumConfig.EnumValue
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.dimen.DimenConstants
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.BottomArrowDrawable
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse
import com.ixtefen.android.ocha.domain.interactor.stats.model.SalesSummary
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.report.ReportFilter
import com.ixtefen.android.ocha.presentation.view.report.view.AverageHourlySalesChartView
import com.ixtefen.android.ocha.presentation.view.report.view.DailySalesChartView
import com.ixtefen.android.ocha.presentation.view.report.view.ProviderSalesRowView
import com.ochapos.th.R
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

open class HourlySalesReportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSalesReportView(context, attrs, defStyleAttr) {
    
    /**
     * Filter values from the last showItems call. bindDeliveryBreakdown passes them to each
     * provider row, and they may stay null until showItems runs.
     */
    private var filterItems: List<EnumValue>? = null
    /**
     * Holds views by id for findViewCached. Only lookups that found a view are stored, so an id
     * with no view is searched for again on every call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Recreated on every renderCharts call. It stays null until the first chart render, so until
     * then the safe calls in the hourly chart listener do nothing.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Start and end of the daily chart range in milliseconds, shown as the default date-range
     * label. renderCharts sets them from the filter, and the take-away and all-types chart
     * builders then replace them.
     */
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    
    /**
     * Attaches the two chart touch listeners and, when the app language is "th", switches the
     * summary and title texts to the Thai typeface. The listeners only read fields, so the data
     * they show comes from the latest renderCharts call.
     */
    override fun onViewsReady() {
        super.onViewsReady()
        
        (findViewCached(R.id.averageHourlySalesChart) as AverageHourlySalesChartView).setListener { hour, series, touchX, touchY ->
            if (hour == -1) {
                // Dismiss
                popupWindow?.dismiss()
                // The chart reports hour -1 when the selection ends, so the popup is closed and is
                // not rebuilt.
                return@setListener
            }
            // The popup content is reused: its container is cleared, then refilled with a header
            // line and one line per sales entry of the touched hour.
            val contentView = popupWindow?.contentView
            val layout = contentView?.findViewById<LinearLayout>(R.id.container)
            layout?.removeAllViews()
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Every line shares these params, giving each a 10dp bottom margin.
            lp.bottomMargin = DimenConstants.dp10
            // For example, hour 9 gives "09:00 - 09:59" as the header.
            val s1 = String.format("%02d:00", hour)
            val s2 = String.format("%02d:59", hour)
            
            val tv = OcTextView(context).apply {
                typeface = CommonHelper.getTypeface(context, OchaApp.getInstance().language == "th")
                textSize = 12f
                text = String.format("%s - %s", s1, s2)
            }
            layout?.addView(tv, lp)
            
            // Walks the entries from last to first, so lines come out in reverse order of the
            // series. In the all-types chart that lists take-away above dine-in. map is used only
            // for its side effects.
            series?.sales?.let { sales ->
                var idx = sales.size - 1
                sales.map {
                    val itv = OcTextView(context).apply {
                        typeface = CommonHelper.getTypeface(context, OchaApp.getInstance().language == "th")
                        textSize = 12f
                        // colors, labels and sales are read by the same index, so each series must
                        // hold as many colors and labels as sales entries.
                        setTextColor(ContextCompat.getColor(context, series.colors?.get(idx)!!))
                        text = String.format("%s: %s", series.labels?.get(idx)!!, MoneyFormatter.formatRounded(sales.get(idx)!!))
                    }
                    if (idx < sales.size) {
                        layout?.addView(itv, lp)
                    } else {
                        layout?.addView(itv)
                    }
                    idx--
                }
            }
            
            // Measures the content against the screen size so measuredWidth and measuredHeight
            // exist before the popup is placed.
            contentView?.measure(
                CommonHelper.getScreenWidth(OchaApp.getInstance().applicationContext),
                CommonHelper.getScreenHeight(OchaApp.getInstance().applicationContext)
            )
            // The popup position is worked out in screen coordinates from the anchor text's screen
            // rectangle and the touch point.
            val rect = CommonHelper.getViewScreenRect(findViewCached(R.id.popupAnchorText) as OcTextView)
            // Puts the popup's bottom edge 10dp above the computed point. If there is no content
            // view, a default height of 82dp is used instead.
            val y = rect.top - touchY - (contentView?.measuredHeight ?: (82 * DimenConstants.dp1)) -DimenConstants.dp10
            // Centers the popup horizontally on the touch point. For example, with rect.left 100,
            // touchX 50 and a width of 80, x is 110. If there is no content view, a default width
            // of 86dp is used.
            val x = rect.left + touchX - (contentView?.measuredWidth ?: (86 * DimenConstants.dp1)) /2
            popupWindow?.showAtLocation(this, Gravity.NO_GRAVITY, x.toInt(), y.toInt())
        }
        (findViewCached(R.id.dailySalesChart) as DailySalesChartView).setListener { time, amount ->
            if (time == 0L) {
                (findViewCached(R.id.dailySalesAmountText) as OcTextView).visibility = View.INVISIBLE
                (findViewCached(R.id.dailySalesDateText) as OcTextView).text = String.format("%s - %s",
                    DialogHelper2.dayMonthFormat.format(Date(startTime)),
                    DialogHelper2.dayMonthFormat.format(Date(endTime)))
                // A time of 0 means nothing is selected. The amount is hidden and the label goes
                // back to the full range startTime–endTime.
                return@setListener
            }
            (findViewCached(R.id.dailySalesAmountText) as OcTextView).visibility = View.VISIBLE
            (findViewCached(R.id.dailySalesDateText) as OcTextView).text = DialogHelper2.dayMonthFormat.format(Date(time))
            (findViewCached(R.id.dailySalesAmountText) as OcTextView).text = MoneyFormatter.formatMoneyWithSymbol(BigDecimal(amount.toDouble()))
        }
        // The Thai typeface is applied only for the "th" language. Any other language keeps the
        // typefaces set in the layout.
        if (OchaApp.getInstance().language == "th") {
            (findViewCached(R.id.summaryTitleText) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.totalCountText) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.totalAmountText) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.deliveryCountLabel) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.deliveryTitleText) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.deliveryAmountLabel) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.deliveryTotalAmountText) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.deliveryTotalCountText) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.hourlySalesTitleText) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
            (findViewCached(R.id.dailySalesTitleText) as OcTextView).typeface = CommonHelper.getTypeface(context, true)
        }
    }
    
    /**
     * Stores the filter values, then draws the report again if one has already been loaded, so the
     * provider rows pick up the new items.
     */
    override fun showItems(items: MutableList<EnumValue>) {
        this.filterItems = items
        report?.let {
            showSummary(it)
        }
    }
    
    /**
     * Fills every summary value for the current filter type, where type 0 means all order types.
     * The other values come from either the dine-in or the take-away summary, and a missing
     * summary counts as zero. It requires currentFilter and tabLayout to be set, because both are
     * dereferenced with !!.
     */
    override fun showSummary(reportResponse: ReportResponse) {
        super.showSummary(reportResponse)
        val summary = reportResponse.summary
        val dineIn = reportResponse.dineInSummary
        val takeAway = reportResponse.takeAwaySummary
        val previousTakeAway = reportResponse.takeAwayPrevious
        val previousSummary = reportResponse.previousSummary
        // Stays in the loading state until the current summary has arrived.
        if (summary == null) {
            // Returns before any view is touched, so values from an earlier report stay on screen
            // behind the loading state.
            setLoading(true)
            return
        }
        setLoading(false)
        
        // setFilter assigns the filter before any report is loaded, so it is expected to be
        // present by the time a summary arrives.
        val filter = currentFilter!!
        val type = filter.getFilterType()
        (findViewCached(R.id.dineTypeGroup) as Group).visibility = if (type != 0) View.VISIBLE else View.GONE
        (findViewCached(R.id.deliveryContainer) as ConstraintLayout).visibility = if (type== DineType.TAKE_AWAY.id) View.VISIBLE else View.GONE
        (findViewCached(R.id.allTypesGroup) as Group).visibility = if (type == 0) View.VISIBLE else View.GONE
        // Re-anchors the divider below the dine-in space when a single type is filtered, and below
        // the detail text for all types. The clone copies the current constraints so that only
        // this one connection changes.
        val cs = ConstraintSet()
        cs.clone(findViewCached(R.id.summaryLayout) as ConstraintLayout)
        cs.connect(R.id.oc_divider3, ConstraintSet.TOP, if (type != 0) R.id.dine_in_space else R.id.detail_text, ConstraintSet.BOTTOM)
        cs.applyTo(findViewCached(R.id.summaryLayout) as ConstraintLayout)
        
        (findViewCached(R.id.dineInSpace) as Space).visibility = if (type== DineType.DINE_IN.id) View.VISIBLE else View.GONE
        (findViewCached(R.id.takeAwayGroup) as Group).visibility = if (type== DineType.TAKE_AWAY.id) View.VISIBLE else View.GONE
        // Only the take-away filter turns on the amount/count tabs and starts on the amount tab.
        // For any other type the arrows are removed and the click listeners are replaced with
        // empty ones, so listeners from an earlier take-away render stop working.
        if (type== DineType.TAKE_AWAY.id) {
            // Tabs switch the comparison between amount and order count
            (findViewCached(R.id.amountTabTitle) as OcTextView).setOnClickListener { bindComparison(true, previousTakeAway, takeAway) }
            (findViewCached(R.id.amountTabValue) as OcTextView).setOnClickListener { bindComparison(true, previousTakeAway, takeAway) }
            (findViewCached(R.id.countTabTitle) as OcTextView).setOnClickListener { bindComparison(false, previousTakeAway, takeAway) }
            (findViewCached(R.id.countTabValue) as OcTextView).setOnClickListener { bindComparison(false, previousTakeAway, takeAway) }
            bindComparison(true, previousTakeAway, takeAway)
        } else {
            (findViewCached(R.id.amountTabTitle) as OcTextView).background = null
            (findViewCached(R.id.countTabTitle) as OcTextView).background = null
            (findViewCached(R.id.amountTabTitle) as OcTextView).setOnClickListener { }
            (findViewCached(R.id.amountTabValue) as OcTextView).setOnClickListener {  }
            (findViewCached(R.id.countTabTitle) as OcTextView).setOnClickListener { }
            (findViewCached(R.id.countTabValue) as OcTextView).setOnClickListener {  }
        }
        
        // Total
        (findViewCached(R.id.totalCountText) as OcTextView).text = String.format("%d", summary.transactionCount)
        (findViewCached(R.id.totalAmountText) as OcTextView).text = MoneyFormatter.formatRounded(summary.grossSales)
        
        // Dine in
        (findViewCached(R.id.dineInCountText) as OcTextView).text = String.format("%d", dineIn?.transactionCount ?: 0)
        (findViewCached(R.id.dineInAmountText) as OcTextView).text = MoneyFormatter.formatRounded(dineIn?.grossSales ?: BigDecimal(0))
        
        // Take away
        (findViewCached(R.id.takeAwayCountText) as OcTextView).text = String.format("%d", takeAway?.transactionCount ?: 0)
        (findViewCached(R.id.takeAwayAmountText) as OcTextView).text = MoneyFormatter.formatRounded(takeAway?.grossSales ?: BigDecimal(0))
        
        (findViewCached(R.id.amountTabValue) as OcTextView).text = MoneyFormatter.formatRounded(
            if (type == DineType.DINE_IN.id) dineIn?.grossSales ?: BigDecimal(0) else takeAway?.grossSales ?: BigDecimal(0))
        (findViewCached(R.id.countTabValue) as OcTextView).text = String.format("%d",
            if (type == DineType.DINE_IN.id) dineIn?.transactionCount ?: 0 else takeAway?.transactionCount ?: 0)
        
        // For each metric the source is chosen by type: dine-in, take-away, or the overall summary
        // for any other type.
        val customerCount = (if (type == DineType.DINE_IN.id) dineIn?.customerCount ?: 0 else
            if (type == DineType.TAKE_AWAY.id) takeAway?.customerCount ?: 0 else summary.customerCount).toLong()
        // Used as the divisor for the per-order average below.
        val orderCount = if (type == DineType.DINE_IN.id) dineIn?.transactionCount ?: 0 else
            if (type == DineType.TAKE_AWAY.id) takeAway?.transactionCount ?: 0 else summary.transactionCount
        // The two-argument divide below keeps amount's own scale and passes 6 as the rounding
        // mode, which is half-even. For example, 1000.00 over 3 customers gives 333.33. A zero
        // count shows 0 and no division is done.
        val amount = if (type == DineType.DINE_IN.id) dineIn?.grossSales ?: BigDecimal(0) else
            if (type == DineType.TAKE_AWAY.id) takeAway?.grossSales ?: BigDecimal(0) else summary.grossSales ?: BigDecimal(0)
        (findViewCached(R.id.customerCountText) as OcTextView).text = CommonHelper.formatGroupedLong(customerCount)
        (findViewCached(R.id.averagePerCustomerText) as OcTextView).text = MoneyFormatter.formatRounded(if (customerCount > 0) (amount.divide(BigDecimal(customerCount), 6))else BigDecimal(0))
        (findViewCached(R.id.averagePerOrderText) as OcTextView).text = MoneyFormatter.formatRounded(if (orderCount > 0)(amount.divide(BigDecimal(orderCount), 6)) else BigDecimal(0))
        
        (findViewCached(R.id.taxText) as OcTextView).text = MoneyFormatter.formatRounded(if (type == DineType.DINE_IN.id) dineIn?.taxAmount ?: BigDecimal(0) else
            if (type == DineType.TAKE_AWAY.id) takeAway?.taxAmount ?: BigDecimal(0) else summary.taxAmount)
        
        (findViewCached(R.id.serviceChargeText) as OcTextView).text = MoneyFormatter.formatRounded(if (type == DineType.DINE_IN.id) dineIn?.serviceChargeAmount ?: BigDecimal(0) else
            if (type == DineType.TAKE_AWAY.id) takeAway?.serviceChargeAmount ?: BigDecimal(0) else summary.serviceChargeAmount)
        (findViewCached(R.id.roundingText) as OcTextView).text = MoneyFormatter.formatRounded(if (type == DineType.DINE_IN.id) dineIn?.roundingAmount ?: BigDecimal(0) else
            if (type == DineType.TAKE_AWAY.id) takeAway?.roundingAmount ?: BigDecimal(0) else summary.roundingAmount)
        (findViewCached(R.id.netAmountText) as OcTextView).text = MoneyFormatter.formatRounded(if (type == DineType.DINE_IN.id) dineIn?.sales ?: BigDecimal(0) else
            if (type == DineType.TAKE_AWAY.id) takeAway?.sales ?: BigDecimal(0) else summary.sales)
        (findViewCached(R.id.discountText) as OcTextView).text = MoneyFormatter.formatRounded( if (type == DineType.DINE_IN.id) dineIn?.discountAmount ?: BigDecimal(0) else
            if (type == DineType.TAKE_AWAY.id) takeAway?.discountAmount ?: BigDecimal(0) else summary.discountAmount)
        
        // The delivery breakdown is only built for take-away. Its container was already hidden
        // above for other types.
        if (type== DineType.TAKE_AWAY.id) {
            bindDeliveryBreakdown(takeAway)
        }
        
        // Charts are drawn after the summary views, and the tab bar is shown only once a summary
        // has been drawn.
        renderCharts(reportResponse)
        tabLayout!!.visibility = View.VISIBLE
    }
    
    /**
     * Highlights one tab and shows the previous-period value and the change for it. move true
     * selects amount and false selects order count. The change is current minus previous: for
     * example, 1500 now against 1200 before shows 300, and a drop gives a negative value.
     */
    private fun bindComparison(move: Boolean, previousTakeAway: SalesSummary?, takeAway: SalesSummary?) {
        if (move) {
            (findViewCached(R.id.amountTabTitle) as OcTextView).background = BottomArrowDrawable(context, -13776819)
            (findViewCached(R.id.countTabTitle) as OcTextView).background = null
            (findViewCached(R.id.comparisonValueText) as OcTextView).text = MoneyFormatter.formatRounded(previousTakeAway?.grossSales ?: BigDecimal(0))
            (findViewCached(R.id.comparisonDiffText) as OcTextView).text = MoneyFormatter.formatRounded(
                (takeAway?.grossSales ?: BigDecimal(0)).subtract(previousTakeAway?.grossSales ?: BigDecimal(0)))
        } else {
            (findViewCached(R.id.countTabTitle) as OcTextView).background = BottomArrowDrawable(context, -13776819)
            (findViewCached(R.id.amountTabTitle) as OcTextView).background = null
            (findViewCached(R.id.comparisonValueText) as OcTextView).text = String.format("%d", previousTakeAway?.transactionCount ?: 0)
            (findViewCached(R.id.comparisonDiffText) as OcTextView).text = String.format("%d", (takeAway?.transactionCount ?: 0) - (previousTakeAway?.transactionCount ?: 0))
        }
    }
    
    /**
     * Hides the delivery section when there are no providers, or when the only entry has the NA
     * provider id. Otherwise it lists one row per non-NA provider.
     */
    private fun bindDeliveryBreakdown(summary: SalesSummary?) {
        val providerSales = summary?.providers
        if (providerSales == null || providerSales.size == 0 ||
            (providerSales.size == 1 && providerSales.get(0).provider == DeliveryProvider.DELIVERY_PROVIDER_NA.id)) {
            (findViewCached(R.id.deliveryContainer) as ConstraintLayout).visibility = View.GONE
            return
        }
        
        (findViewCached(R.id.deliveryContainer) as ConstraintLayout).visibility = View.VISIBLE
        (findViewCached(R.id.deliveryProviderList) as LinearLayout).removeAllViews()
        // The totals add up only the listed providers, so NA sales are left out. For example,
        // providers with 300 and 200 and an NA entry with 50 give a total of 500.
        var totalAmount = BigDecimal(0)
        var totalCount = 0
        // The list is cleared above, so calling this again does not add duplicate rows.
        providerSales.map {
            if (it.provider != DeliveryProvider.DELIVERY_PROVIDER_NA.id) {
                val part = ProviderSalesRowView.create(context)
                part.bind(it, filterItems)
                totalAmount = totalAmount.add(it.sales)
                totalCount += it.transactionCount
                (findViewCached(R.id.deliveryProviderList) as LinearLayout).addView(part)
            }
        }
        (findViewCached(R.id.deliveryTotalAmountText) as OcTextView).text = MoneyFormatter.formatRounded(totalAmount)
        (findViewCached(R.id.deliveryTotalCountText) as OcTextView).text = String.format("%d", totalCount)
    }
    
    /**
     * Loads a new report when there is no filter or report yet, or when the time range changed.
     * Otherwise, if only the filter type changed, it redraws the stored report without loading
     * again.
     */
    override fun setFilter(filter: ReportFilter) {
        // Reload when time range is changed
        val currentFilter = currentFilter
        if (currentFilter == null || report == null || currentFilter.hasDifferentTimeRange(filter)) {
            this.currentFilter = filter.copy()
            // The requested filter types are rebuilt from scratch on each load, with 9 added only
            // when delivery is enabled on the filter.
            filterTypes.clear()
            filterTypes.add(1)
            filterTypes.add(13)
            filterTypes.add(14)
            filterTypes.add(16)
            if (this.currentFilter!!.isEnableDelivery()) {
                filterTypes.add(9)
            }
            // Passes the filter's range and working-window values through to the presenter, and
            // also asks for the delivery providers.
            presenter!!.loadReport(this.currentFilter!!.getStartTime(), this.currentFilter!!.getEndTime(),
                this.currentFilter!!.getStartWnd(), this.currentFilter!!.getEndWnd(), filterTypes, 0)
            presenter!!.loadDeliveryProviders()
            return
        }
        if (currentFilter.isFilterTypeChanged(filter)) {
            this.currentFilter = filter.copy()
            // The stored report is drawn again with the new filter type.
            showSummary(report!!)
        }
    }
    
    /**
     * Builds the chart data for the current filter type, shows or hides both chart containers,
     * turns hourly sums into per-day averages, and rebuilds the popup. The helpers' own container
     * visibility choices are overridden here.
     */
    private fun renderCharts(reportResponse: ReportResponse) {
        val filter = currentFilter!!
        // The filter times are multiplied by 1000 to get milliseconds. endTime drops one second,
        // so an end given as the next midnight is labeled as the day before. The take-away and
        // all-types helpers replace both values.
        startTime = filter.getStartTime() * 1000L
        endTime = (filter.getEndTime() - 1) * 1000L
        val series = ArrayList<AverageHourlySalesChartView.Series>()
        val dailySales = ArrayList<BigDecimal?>()
        // Stays 0 when a helper finds no daily data. Every branch returns a non-null Int, so ?.let
        // always assigns here.
        var numDays = 0
        when (currentFilter!!.getFilterType()) {
            DineType.DINE_IN.id -> {
                dineInCharts(reportResponse, series, dailySales)?.let {
                    numDays = it
                }
            }
            DineType.TAKE_AWAY.id-> {
                takeAwayCharts(reportResponse, series, dailySales)?.let {
                    numDays = it
                }
            }
            else -> {
                allCharts(reportResponse, series, dailySales)?.let {
                    numDays = it
                }
            }
        }
        
        // Daily sales chart
        if (endTime - startTime < 1000L * 60 * 60 * 24 || numDays == 0) {
            (findViewCached(R.id.dailySalesContainer) as RelativeLayout).visibility = View.GONE
        } else {
            (findViewCached(R.id.dailySalesContainer) as RelativeLayout).visibility = View.VISIBLE
            (findViewCached(R.id.dailySalesAmountText) as OcTextView).visibility = View.INVISIBLE
            (findViewCached(R.id.dailySalesDateText) as OcTextView).text = String.format("%s - %s",
                DialogHelper2.dayMonthFormat.format(Date(startTime)),
                DialogHelper2.dayMonthFormat.format(Date(endTime)))
            val dsc = findViewCached(R.id.dailySalesChart) as DailySalesChartView
            dsc.setData(dailySales, startTime)
        }
        // With no day that has transactions there is nothing to average, so the hourly chart is
        // hidden too and the popup is not rebuilt.
        if (numDays == 0) {
            (findViewCached(R.id.hourlySalesContainer) as ConstraintLayout).visibility = View.GONE
            return
        }
        
        (findViewCached(R.id.hourlySalesContainer) as ConstraintLayout).visibility = View.VISIBLE
        // A range of up to one day is labeled hourly sales, and a longer range is labeled average
        // hourly sales. Either way the values below are divided by numDays.
        if (endTime - startTime <= 1000L * 60 * 60 * 24){
            (findViewCached(R.id.hourlySalesTitleText) as OcTextView).text = context.getString(R.string.oc_label_hourly_sales)
        } else {
            (findViewCached(R.id.hourlySalesTitleText) as OcTextView).text = context.getString(R.string.oc_label_average_hourly_sales)
        }
        // Replaces each hour's total and entries with per-day averages at 3 decimals, half-even.
        // For example, 1000 over 3 days gives 333.333. With one day the values only change scale.
        series.map {
            it.total = it.total.divide(BigDecimal(numDays), 3, BigDecimal.ROUND_HALF_EVEN)
            val tmpSale = ArrayList<BigDecimal>()
            it.sales?.map { sale ->
                tmpSale.add(sale.divide(BigDecimal(numDays), 3, BigDecimal.ROUND_HALF_EVEN))
            }
            it.sales = tmpSale
        }
        
        // Set working hours
        val f = currentFilter!!
        // If either working-window bound is 0, the chart runs from settle hour to settle hour.
        // Otherwise the hours come from the window times, read in the device's default time zone.
        if (f.getStartWnd() == 0L || f.getEndWnd() == 0L) {
            (findViewCached(R.id.averageHourlySalesChart) as AverageHourlySalesChartView).setData(series, f.getSettleHour(), f.getSettleHour())
        } else {
            val startCal = Calendar.getInstance()
            startCal.setTimeInMillis(f.getStartWnd() * 1000L)
            val endCal = Calendar.getInstance()
            endCal.setTimeInMillis(f.getEndWnd() * 1000L)
            var startHour = startCal[Calendar.HOUR_OF_DAY]
            var endHour = endCal[Calendar.HOUR_OF_DAY]
            // When the window crosses midnight, the end hour moves up by one and wraps. For
            // example, start 22 and end 2 becomes start 22 and end 3.
            if (endHour < startHour) {
                endHour += 1
                endHour %= 24
            }
            (findViewCached(R.id.averageHourlySalesChart) as AverageHourlySalesChartView).setData(series, startHour, endHour)
        }
        // A fresh popup is inflated on each render, and the listener from onViewsReady reuses it
        // through the field.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.oc_view_chart_popup, null) as ViewGroup
        popupWindow = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The popup is neither focusable nor touchable, so touches keep going to the chart while
        // it is shown. An outside touch can close it.
        popupWindow!!.isFocusable = false
        popupWindow?.isTouchable = false
        popupWindow?.isOutsideTouchable = true
        // A transparent background drawable.
        popupWindow?.setBackgroundDrawable(ColorDrawable(0))
        // When the popup closes, the chart's highlighted hour is cleared, but only while the chart
        // is visible.
        popupWindow?.setOnDismissListener {
            if ((findViewCached(R.id.averageHourlySalesChart) as AverageHourlySalesChartView).visibility == View.VISIBLE) {
                (findViewCached(R.id.averageHourlySalesChart) as AverageHourlySalesChartView).clearSelection()
            }
        }
        DialogHelper2.setImmersiveMode(popupWindow?.contentView)
    }

    /**
     * Builds one single-entry series per hour from the dine-in hourly summaries, up to 24 hours,
     * and hides the legend because there is only one color. It fills dailySales from the daily
     * dine-in summaries and returns how many days had transactions. It does not change startTime
     * or endTime, so the range stays as it came from the filter.
     */
    private fun dineInCharts(reportResponse: ReportResponse, series: ArrayList<AverageHourlySalesChartView.Series>,
                             dailySales: ArrayList<BigDecimal?>) :Int{
        var numDays = 0
        val hourly = reportResponse.groupByHourDineInSummaries
        if (hourly != null && !hourly.isEmpty()) {
            (findViewCached(R.id.hourlySalesContainer)as ConstraintLayout).visibility = View.VISIBLE
            // Hours beyond the list length are skipped, so a shorter list gives fewer bars.
            // Entries past index 23 are ignored.
            for (i in 0..23) {
                if (i < hourly.size) {
                    val s = AverageHourlySalesChartView.Series()
                    s.sales.add(hourly[i].sales)
                    s.labels.add(context.getString(R.string.oc_label_dine_in))
                    s.colors.add(R.color.oc_dine_in_color)
                    s.unselectedColors.add(R.color.oc_unselected_dine_in_color)
                    s.total = hourly[i].sales
                    series.add(s)
                }
            }
            (findViewCached(R.id.firstLegendText) as OcTextView).visibility = View.GONE
            (findViewCached(R.id.secondLegendText) as OcTextView).visibility = View.GONE
        } else {
            (findViewCached(R.id.hourlySalesContainer) as ConstraintLayout).visibility = View.GONE
        }
        // Each day's sales are added even when the day had no transactions. numDays counts only
        // days with at least one transaction, so 7 days with 5 active ones give 5 and the averages
        // divide by 5.
        val daily = reportResponse.groupByDayDineInSummaries
        if (daily != null && !daily.isEmpty()) {
            (findViewCached(R.id.dailySalesContainer) as RelativeLayout).visibility = View.VISIBLE
            for (periodSummary in daily) {
                dailySales.add(periodSummary.sales)
                if (periodSummary.transactionCount > 0) {
                    numDays += 1
                }
            }
        } else {
            (findViewCached(R.id.dailySalesContainer) as RelativeLayout).visibility = View.GONE
        }
        return numDays
    }
    
    /**
     * Splits each hour's take-away sales into customer collect and delivery, and shows a two-entry
     * legend. The daily list works like the dine-in one, but here startTime and endTime are also
     * reset from the response.
     */
    private fun takeAwayCharts(reportResponse: ReportResponse, series: ArrayList<AverageHourlySalesChartView.Series>,
                               dailySales: ArrayList<BigDecimal?> ) :Int {
        var numDays = 0
        val hourly = reportResponse.groupByHourTakeAwaySummaries
        if (hourly != null && !hourly.isEmpty()) {
            (findViewCached(R.id.hourlySalesContainer)as ConstraintLayout).visibility = View.VISIBLE
            for (i in 0..23) {
                if (i < hourly.size) {
                    val s = AverageHourlySalesChartView.Series()
                    // Read with the same index as the hourly list, so the user take-away hourly
                    // list must have at least as many entries.
                    val customerCollect = reportResponse.groupByHourUserTakeAwaySummaries[i].sales
                    s.sales.add(customerCollect)
                    // Delivery is the hour's total minus customer collect. For example, 500 total
                    // with 200 collected gives 300 delivery.
                    s.sales.add(hourly[i].sales.subtract(customerCollect))
                    s.labels.add(context.getString(R.string.oc_label_customer_collect))
                    s.labels.add(context.getString(R.string.oc_title_delivery))
                    s.colors.add(R.color.oc_customer_collect_color)
                    s.colors.add(R.color.oc_delivery_color)
                    s.unselectedColors.add(R.color.oc_unselected_customer_collect_color)
                    s.unselectedColors.add(R.color.oc_unselected_delivery_color)
                    // total is the full take-away amount for the hour, which equals the sum of the
                    // two entries.
                    s.total = hourly[i].sales
                    series.add(s)
                }
            }
            (findViewCached(R.id.firstLegendText) as OcTextView).visibility = View.VISIBLE
            (findViewCached(R.id.secondLegendText) as OcTextView).visibility = View.VISIBLE
            (findViewCached(R.id.firstLegendText) as OcTextView).text = context.getString(R.string.oc_label_customer_collect)
            (findViewCached(R.id.secondLegendText) as OcTextView).text = context.getString(R.string.oc_title_delivery)
            (findViewCached(R.id.firstLegendText) as OcTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_bg_oval_customer_collect, 0, 0, 0)
            (findViewCached(R.id.secondLegendText) as OcTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_bg_oval_delivery, 0, 0, 0)
        } else {
            (findViewCached(R.id.hourlySalesContainer) as ConstraintLayout).visibility = View.GONE
        }
        val daily = reportResponse.groupByDayTakeAwaySummaries
        if (daily != null && !daily.isEmpty()) {
            (findViewCached(R.id.dailySalesContainer) as RelativeLayout).visibility = View.VISIBLE
            for (periodSummary in daily) {
                dailySales.add(periodSummary.sales)
                if (periodSummary.transactionCount > 0) {
                    numDays += 1
                }
            }
            // The range becomes the start of the first and the last day group, so the default
            // daily label covers the days present in the response.
            startTime = daily[0].group.startTime
            endTime = daily[daily.size - 1].group.startTime
        } else {
            (findViewCached(R.id.dailySalesContainer) as RelativeLayout).visibility = View.GONE
        }
        return numDays
    }
    
    /**
     * Stacks dine-in and take-away sales for each hour, with the overall hourly summary as the
     * total, and shows a two-entry legend. The daily handling matches the take-away builder,
     * including the range reset.
     */
    private fun allCharts(reportResponse: ReportResponse, series: ArrayList<AverageHourlySalesChartView.Series>,
                            dailySales: ArrayList<BigDecimal?> ) :Int {
        var numDays = 0
        val hourly = reportResponse.groupByHourSummaries
        if (hourly != null && !hourly.isEmpty()) {
            (findViewCached(R.id.hourlySalesContainer)as ConstraintLayout).visibility = View.VISIBLE
            for (i in 0..23) {
                if (i < hourly.size) {
                    val s = AverageHourlySalesChartView.Series()
                    // The dine-in and take-away hourly lists are read with the same index as the
                    // overall list, so each must hold at least as many entries.
                    s.sales.add(reportResponse.groupByHourDineInSummaries[i].sales)
                    s.sales.add(reportResponse.groupByHourTakeAwaySummaries[i].sales)
                    s.labels.add(context.getString(R.string.oc_label_dine_in))
                    s.labels.add(context.getString(R.string.oc_label_take_away))
                    s.colors.add(R.color.oc_dine_in_color)
                    s.colors.add(R.color.oc_take_away_color)
                    s.unselectedColors.add(R.color.oc_unselected_dine_in_color)
                    s.unselectedColors.add(R.color.oc_unselected_take_away_color)
                    s.total = hourly[i].sales
                    series.add(s)
                }
            }
            (findViewCached(R.id.firstLegendText) as OcTextView).visibility = View.VISIBLE
            (findViewCached(R.id.secondLegendText) as OcTextView).visibility = View.VISIBLE
            (findViewCached(R.id.firstLegendText) as OcTextView).text = context.getString(R.string.oc_label_dine_in)
            (findViewCached(R.id.secondLegendText) as OcTextView).text = context.getString(R.string.oc_label_take_away)
            (findViewCached(R.id.firstLegendText) as OcTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_bg_oval_dine_in, 0, 0, 0)
            (findViewCached(R.id.secondLegendText) as OcTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_bg_oval_take_away, 0, 0, 0)
        } else {
            (findViewCached(R.id.hourlySalesContainer) as ConstraintLayout).visibility = View.GONE
        }
        
        // Bind daily sales chart
        val daily = reportResponse.groupByDaySummaries
        // Uses the overall daily summaries, counting days with transactions in the same way as the
        // other builders.
        if (daily != null && !daily.isEmpty()) {
            (findViewCached(R.id.dailySalesContainer) as RelativeLayout).visibility = View.VISIBLE
            for (periodSummary in daily) {
                dailySales.add(periodSummary.sales)
                if (periodSummary.transactionCount > 0) {
                    numDays += 1
                }
            }
            startTime = daily[0].group.startTime
            endTime = daily[daily.size - 1].group.startTime
        } else {
            (findViewCached(R.id.dailySalesContainer) as RelativeLayout).visibility = View.GONE
        }
        return numDays
    }
    
    /**
     * Looks a view up by id once and keeps it for later calls, since this file looks up the same
     * views many times per render. A missing view is returned as null and is not stored.
     */
    override fun findViewCached(id: Int): View? {
        var itemView = viewCache[id]
        if (itemView == null) {
            itemView = findViewById(id)
            if (itemView != null) viewCache.put(id, itemView)
        }
        return itemView
    }
}
