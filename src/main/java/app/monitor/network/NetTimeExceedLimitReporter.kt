/*
 * Reports slow requests as NET/NET_TIME_EXCEED_LIMIT metrics. report applies the inherited URL
 * filter, then sends the request URL with errorCode -1 only when totalCost exceeds 15000 and the
 * request shows no error. A failed request is therefore never reported here as slow.
 */
package app.monitor.network

import app.log5.Logger3
import com.ixtefen.android.ocha.framework.monitor.MonitorService
import com.ixtefen.android.ocha.framework.monitor.ReportAppMonitorMetricReq
import com.ixtefen.android.ocha.framework.monitor.network.MetricReporter
import com.ixtefen.android.ocha.framework.monitor.network.data.NetworkMetricsData
import com.ixtefen.android.ocha.presentation.app.OchaApp

class NetTimeExceedLimitReporter: DalneViaReportFilter(), MetricReporter {
    override fun getName() = "NetTimeExceedLimitReporter"

    private fun reportTimeExceed(data: NetworkMetricsData) {
        val reportData = ReportAppMonitorMetricReq(
            errorMsg = data.requestUrl,
            category = "NET", // 大类
            subCategory = "NET_TIME_EXCEED_LIMIT", // 上报类型
            errorCode = -1, // 错误码
        )
        // The send path matches the error reporter's: a null return from the service sends
        // nothing, and failures are only logged.
        OchaApp.getInstance().appComponent.retrofit.create(MonitorService::class.java).reportAppMonitorMetric(reportData)
            ?.doOnError { e ->
                Logger3.e(name, "report error, data=${data.requestUrl}, error=${e.message}")
            }
            ?.subscribe({ result ->
                Logger3.i(name, "report success, data=${data.requestUrl}, result=$result")
            }, { })

    }

    override fun report(data: NetworkMetricsData) {
        if (isFiltered(data.requestUrl)) {
            return
        }

        // 当请求时间大于15s，上报 tag 并带上 api
        // 已经有error的，不上报超时的
        if (isTimeExceeded(data) && !hasError(data)) {
            Logger3.d(name, "report, data=$data")
            reportTimeExceed(data)
        }
    }

    private fun hasError(data:NetworkMetricsData): Boolean {
        // Any nonzero errorCode, negative values included, counts as an error here.
        return data.errorCode != 0 || data.statusCode >= 400
    }

    private fun isTimeExceeded(data: NetworkMetricsData): Boolean {
        return data.totalCost > 15*1000
    }

    override fun isReportableUrl(url: String) : Boolean {
        return true
    }

}
