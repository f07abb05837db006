/*
 * Sends failed requests as NET/NET_ERROR metrics. report first applies the inherited filter, where
 * every URL counts as reportable here. It then derives an error code and sends it through the
 * monitor service with the request URL as the message, logging the outcome.
 */
package app.monitor.network

import app.log5.Logger3
import com.ixtefen.android.ocha.framework.monitor.MonitorService
import com.ixtefen.android.ocha.framework.monitor.ReportAppMonitorMetricReq
import com.ixtefen.android.ocha.framework.monitor.network.MetricReporter
import com.ixtefen.android.ocha.framework.monitor.network.data.NetworkMetricsData
import com.ixtefen.android.ocha.presentation.app.OchaApp

/**
 * Reports failed network requests as NET_ERROR metrics, after the URL filters in
 * DalneViaReportFilter have passed.
 */
class MsNetExceptionReporter : DalneViaReportFilter(), MetricReporter {
    override fun getName() = "MSNetExceptionReporter"

    override fun report(data: NetworkMetricsData) {
        if (isFiltered(data.requestUrl)) {
            return
        }

        // The HTTP status takes priority: status 404 with errorCode 7 reports 404, status 200 with
        // errorCode 7 reports 7, and status 200 with errorCode -1 gives 0.
        val code = when {
            data.statusCode >= 400 -> data.statusCode
            data.errorCode != -1 -> data.errorCode
            else -> 0
        }
        // Zero and negative codes, including any negative errorCode, end here without a request.
        if (code <= 0) {
            return
        }

        val reportData = ReportAppMonitorMetricReq(
            errorMsg = data.requestUrl,
            category = "NET",
            subCategory = "NET_ERROR",
            errorCode = code,
        )
        // A new client call is made and subscribed on each report. If reportAppMonitorMetric
        // returns null, nothing is sent. doOnError logs the failure, and the empty error consumer
        // keeps subscribe from raising it.
        OchaApp.getInstance().appComponent.retrofit.create(MonitorService::class.java).reportAppMonitorMetric(reportData)
            ?.doOnError { e ->
                Logger3.e(name, "report error, data=${data.requestUrl}, error=${e.message}")
            }
            ?.subscribe({ result ->
                Logger3.i(name, "report success, data=${data.requestUrl}, result=$result")
            }, { _ -> })
    }

    override fun isReportableUrl(url: String): Boolean {
        return true
    }
}
