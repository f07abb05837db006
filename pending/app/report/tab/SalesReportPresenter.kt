package app.report.tab

import address.model.EnumConfig.EnumValue
import android.view.View
import app.common.NetworkUtils2
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.report.task.FilteredReportTask
import app.sync.DeliveryProviderListTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportGroupComparison.ProviderSales
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse
import com.ixtefen.android.ocha.domain.interactor.stats.model.SalesSummary
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.report.ReportListView
import com.ochapos.th.R
import rx.Subscriber
import java.math.BigDecimal
import javax.inject.Inject

/**
 * Loads sales reports and delivery providers, then folds the incoming figures into the loaded
 * totals before showing them.
 */
class SalesReportPresenter(view: ReportListView) : BasePresenter<ReportListView>(view) {
    @Inject
    lateinit var mLoadDeliveryProviderTask: DeliveryProviderListTask

    @Inject
    lateinit var mGetReportByTypeTask: FilteredReportTask

    /**
     * Both tasks must be dropped so no callback reaches a destroyed view.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        mGetReportByTypeTask.unsubscribe()
        mLoadDeliveryProviderTask.unsubscribe()
    }

    fun loadReport(startTime: Long, endTime: Long, startWnd: Long, endWnd: Long, type: ArrayList<Int>, groupType: Int) {
        // Offline, the load is skipped entirely and only an error dialog is shown.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showInfoDialog((view as View).context, R.string.oc_error_network)
            return
        }
        view.setRefreshing(true)
        view.setLoading(false)
        mGetReportByTypeTask.apply {
            this.filterIds = type
            this.groupType = groupType
            this.startTime = startTime
            // The end bound is made inclusive by stepping back one unit, so a range ending at 1000
            // queries up to 999.
            this.endTime = endTime - 1
            this.pageStart = startWnd
            this.pageEnd = endWnd
            forceRefresh = true
        }.executeWithUnsubscribe(object : Subscriber<ReportResponse>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view.setRefreshing(false)
                view.onError(e)
            }

            override fun onNext(reportResponse: ReportResponse?) {
                view.setRefreshing(false)
                if (reportResponse != null) {
                    mergeReport(reportResponse)
                    view.showSummary(reportResponse)
                }
            }
        }, true)
    }

    fun loadDeliveryProviders() {
        mLoadDeliveryProviderTask.execute(object : ProgressSubscriber2<List<EnumValue>>() {
            override fun onNext(list: List<EnumValue>?) {
                if (list != null) {
                    view.showItems(list)
                }
            }
        })
    }

    // Adds the incoming figures to the delivery, overall, hourly and daily summaries of the report.
    private fun mergeReport(report: ReportResponse) {
        // A missing incoming summary adds zero to amount, count and quantity.
        report.deliverySummary?.let { deliverySummary ->
            val incomingSummary = report.incomingSummary
            val incomingAmount = incomingSummary?.grossSales ?: BigDecimal.ZERO
            val updatedAmount = deliverySummary.grossSales.add(incomingAmount)
            deliverySummary.grossSales = updatedAmount
            deliverySummary.count += if (incomingSummary != null) incomingSummary.count else 0
            deliverySummary.quantity += if (incomingSummary != null) incomingSummary.quantity else 0
            // Incoming sales are credited to the NOW provider, created when absent, and only when
            // there was at least one incoming order.
            if (incomingSummary != null && incomingSummary.count > 0) {
                var isProvidersContainNow = false
                deliverySummary.providers?.forEach {
                    if (it.providerId == DeliveryProvider.DELIVERY_PROVIDER_NOW.id) {
                        it.amount = it.amount.add(incomingAmount)
                        it.count += incomingSummary.count
                        isProvidersContainNow = true
                    }
                }
                if (!isProvidersContainNow) {
                    ProviderSales().apply {
                        providerId = DeliveryProvider.DELIVERY_PROVIDER_NOW.id
                        amount = incomingAmount
                        count = incomingSummary.count
                    }.let {
                        // A null providers list is replaced by a new list holding just this entry.
                        deliverySummary.providers?.add(it)
                            ?: mutableListOf(it).also { list ->
                                deliverySummary.providers = list
                            }
                    }
                }
            }
            // Providers are ordered by amount, largest first.
            if (deliverySummary.providers?.size ?: 0 > 1) {
                deliverySummary.providers?.sortWith(compareByDescending<ProviderSales> { it.amount })
            }
        }
        report.summary?.let { summary ->
            val incomingSummary = report.incomingSummary
            val incomingAmount = incomingSummary?.grossSales ?: BigDecimal.ZERO
            summary.grossSales = summary.grossSales.add(incomingAmount)
            summary.count = summary.count + (if (incomingSummary != null) incomingSummary.count else 0)
            summary.quantity = summary.quantity + (if (incomingSummary != null) incomingSummary.quantity else 0)
        }
        // Only the first 24 hours are merged, and an hour is skipped wherever either list is
        // shorter; for example 10 incoming hours update hours 0 to 9.
        report.incomingHourly?.let {
            for (i in 0..23) {
                if (i >= it.size) break
                report.hourlySummaries?.let { hourly ->
                    if (i < hourly.size)
                        hourly[i].netSales = hourly[i].netSales.add(it[i].netSales)
                }
                report.hourlyTakeAwaySummaries?.let { takeAways ->
                    if (i < takeAways.size)
                        takeAways[i].netSales = takeAways[i].netSales.add(it[i].netSales)
                }
            }
        }
        // Daily figures of groupByDayAll are added into the dine-in and take-away day lists by
        // matching timestamp.
        report.groupByDayAll?.let { groupByDayAll ->
            val groupByDay = HashMap<Long?, SalesSummary?>()
            val groupByTakeAway = HashMap<Long?, SalesSummary?>()
            val groupByAll = HashMap<Long?, SalesSummary?>()
            // The maps are filled before any list is changed, so days appended below do not count
            // as matches.
            report.groupByDay?.forEach {
                groupByDay[it.date.timestamp] = it
            }
            report.groupByDayTakeAway?.forEach {
                groupByTakeAway[it.date.timestamp] = it
            }
            groupByDayAll.forEach {
                groupByAll[it.date.timestamp] = it
            }
            report.groupByDay?.forEach {
                groupByAll[it.date.timestamp]?.let { allSummary ->
                    it.count += allSummary.count
                    it.netSales = it.netSales.add(allSummary.netSales)
                }
            }
            report.groupByDayTakeAway?.forEach {
                groupByAll[it.date.timestamp]?.let { allSummary ->
                    it.count += allSummary.count
                    it.netSales = it.netSales.add(allSummary.netSales)
                }
            }
            // Days present only in groupByDayAll are appended as they are, and then both lists are
            // sorted by ascending timestamp.
            groupByDayAll.forEach {
                if (groupByDay[it.date.timestamp] == null) {
                    report.groupByDay?.add(it)
                }
                if (groupByTakeAway[it.date.timestamp] == null) {
                    report.groupByDayTakeAway?.add(it)
                }
            }
            // Called without a null check on the list, unlike the adds above.
            report.groupByDay.sortWith { first, second -> first.date.timestamp.compareTo(second.date.timestamp) }
            report.groupByDayTakeAway.sortWith { first, second -> first.date.timestamp.compareTo(second.date.timestamp) }
        }
    }
}
