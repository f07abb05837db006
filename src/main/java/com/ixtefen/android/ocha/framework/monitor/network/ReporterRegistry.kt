/*
 * Process-wide list of reporters that reportMetrics sends each finished call's metrics to.
 */
package com.ixtefen.android.ocha.framework.monitor.network

object ReporterRegistry {
    private val registered = mutableListOf<MetricReporter>()
    fun register(report: MetricReporter) { registered.add(report) }
    val reporters: List<MetricReporter> get() = registered
}
