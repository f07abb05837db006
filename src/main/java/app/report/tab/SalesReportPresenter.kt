/*
 * Loads sales reports and delivery provider lists for a ReportListView through two injected tasks.
 * loadReport checks the network, sets the view's refreshing state and configures
 * FilteredReportTask with the filter window. On each response it first folds the incoming figures
 * into the report with mergeReport, then hands that same adjusted object to showSummary. The tasks
 * are injected after construction, so injection must happen before loadReport,
 * loadDeliveryProviders or unsubscribe2, or the lateinit fields throw.
 */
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

class SalesReportPresenter(view: ReportListView) : BasePresenter<ReportListView>(view) {
    @Inject
    lateinit var mLoadDeliveryProviderTask: DeliveryProviderListTask

    @Inject
    lateinit var mGetReportByTypeTask: FilteredReportTask

    override fun unsubscribe2() {
        super.unsubscribe2()
        mGetReportByTypeTask.unsubscribe()
        mLoadDeliveryProviderTask.unsubscribe()
    }

    fun loadReport(startTime: Long, endTime: Long, startWnd: Long, endWnd: Long, type: ArrayList<Int>, groupType: Int) {
        // Without a network it shows an error dialog and returns before the refreshing state is
        // set or the task starts.
        if (!NetworkUtils2.isNetworkAvailable()) {
            // The view must also be an Android View to supply a context; any other implementation
            // throws ClassCastException here.
            DialogHelper2.showInfoDialog((view as View).context, R.string.oc_error_network)
            return
        }
        view.setRefreshing(true)
        view.setLoading(false)
        mGetReportByTypeTask.apply {
            this.filterIds = type
            this.filter = groupType
            this.startTime = startTime
            // The end bound reaches the task one lower than given, e.g. an endTime of 1000 is sent
            // as 999.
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
                // A null response only clears the refreshing flag and leaves the shown summary
                // unchanged.
                if (reportResponse != null) {
                    // mergeReport changes the response in place, so it has to run before
                    // showSummary passes the same object to the view.
                    mergeReport(reportResponse)
                    view.showSummary(reportResponse)
                }
            }
        }, true)
    }

    /**
     * Provider values reach showItems only when the task emits a non-null list.
     */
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
        // Incoming gross sales, transaction count and quantity are added to the delivery summary;
        // a missing incomingSummary adds zero to each.
        report.deliverySummary?.let { deliverySummary ->
            val incomingSummary = report.incomingSummary
            val incomingAmount = incomingSummary?.grossSales ?: BigDecimal.ZERO
            val updatedAmount = deliverySummary.grossSales.add(incomingAmount)
            deliverySummary.grossSales = updatedAmount
            deliverySummary.transactionCount += if (incomingSummary != null) incomingSummary.transactionCount else 0
            deliverySummary.quantity += if (incomingSummary != null) incomingSummary.quantity else 0
            // Only when incoming transactions exist are they credited to the NOW provider: every
            // matching entry has its sales and count raised, and a new entry is built only when
            // none matched.
            if (incomingSummary != null && incomingSummary.transactionCount > 0) {
                var isProvidersContainNow = false
                deliverySummary.providers?.forEach {
                    if (it.provider == DeliveryProvider.DELIVERY_PROVIDER_NOW.id) {
                        it.sales = it.sales.add(incomingAmount)
                        it.transactionCount += incomingSummary.transactionCount
                        isProvidersContainNow = true
                    }
                }
                if (!isProvidersContainNow) {
                    ProviderSales().apply {
                        provider = DeliveryProvider.DELIVERY_PROVIDER_NOW.id
                        sales = incomingAmount
                        transactionCount = incomingSummary.transactionCount
                    }.let {
                        // If providers is null the add yields null, so a new one-element list is
                        // assigned instead.
                        deliverySummary.providers?.add(it)
                            ?: mutableListOf(it).also { list ->
                                deliverySummary.providers = list
                            }
                    }
                }
            }
            // Providers are ordered by sales, highest first; e.g. sales 50, 120 and 80 end up as
            // 120, 80, 50.
            if (deliverySummary.providers?.size ?: 0 > 1) {
                deliverySummary.providers?.sortWith(compareByDescending<ProviderSales> { it.sales })
            }
        }
        // The overall summary receives the same incoming amount, count and quantity as the
        // delivery summary.
        report.summary?.let { summary ->
            val incomingSummary = report.incomingSummary
            val incomingAmount = incomingSummary?.grossSales ?: BigDecimal.ZERO
            summary.grossSales = summary.grossSales.add(incomingAmount)
            summary.transactionCount = summary.transactionCount + (if (incomingSummary != null) incomingSummary.transactionCount else 0)
            summary.quantity = summary.quantity + (if (incomingSummary != null) incomingSummary.quantity else 0)
        }
        report.incomingHourly?.let {
            // Hour slots are merged by index, stopping at the end of the incoming list and
            // skipping slots missing from either target; e.g. with 10 incoming entries only hours
            // 0 to 9 change.
            for (i in 0..23) {
                if (i >= it.size) break
                report.groupByHourSummaries?.let { hourly ->
                    if (i < hourly.size)
                        hourly[i].sales = hourly[i].sales.add(it[i].sales)
                }
                report.groupByHourTakeAwaySummaries?.let { takeAways ->
                    if (i < takeAways.size)
                        takeAways[i].sales = takeAways[i].sales.add(it[i].sales)
                }
            }
        }
        // Days are matched by group startTime: days already in the day or take-away list get
        // groupByDayAll's count and sales added, and days missing from a list are appended as the
        // groupByDayAll object itself, so both lists can end up sharing one instance.
        report.groupByDayAll?.let { groupByDayAll ->
            val groupByDay = HashMap<Long?, SalesSummary?>()
            val groupByTakeAway = HashMap<Long?, SalesSummary?>()
            val groupByAll = HashMap<Long?, SalesSummary?>()
            report.groupByDaySummaries?.forEach {
                groupByDay[it.group.startTime] = it
            }
            report.groupByDayTakeAwaySummaries?.forEach {
                groupByTakeAway[it.group.startTime] = it
            }
            groupByDayAll.forEach {
                groupByAll[it.group.startTime] = it
            }
            report.groupByDaySummaries?.forEach {
                groupByAll[it.group.startTime]?.let { allSummary ->
                    it.transactionCount += allSummary.transactionCount
                    it.sales = it.sales.add(allSummary.sales)
                }
            }
            report.groupByDayTakeAwaySummaries?.forEach {
                groupByAll[it.group.startTime]?.let { allSummary ->
                    it.transactionCount += allSummary.transactionCount
                    it.sales = it.sales.add(allSummary.sales)
                }
            }
            groupByDayAll.forEach {
                if (groupByDay[it.group.startTime] == null) {
                    report.groupByDaySummaries?.add(it)
                }
                if (groupByTakeAway[it.group.startTime] == null) {
                    report.groupByDayTakeAwaySummaries?.add(it)
                }
            }
            // Appended days are put back in ascending startTime order; e.g. days starting at 3000,
            // 1000 and 2000 become 1000, 2000, 3000.
            report.groupByDaySummaries.sortWith { first, second -> first.group.startTime.compareTo(second.group.startTime) }
            report.groupByDayTakeAwaySummaries.sortWith { first, second -> first.group.startTime.compareTo(second.group.startTime) }
        }
    }
}
