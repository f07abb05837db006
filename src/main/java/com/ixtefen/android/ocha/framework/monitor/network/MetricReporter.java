/*
 * Contract for a named sink that receives NetworkMetricsData through report.
 */
package com.ixtefen.android.ocha.framework.monitor.network;

import com.ixtefen.android.ocha.framework.monitor.network.data.NetworkMetricsData;

public interface MetricReporter {
    String getName();

    void report(NetworkMetricsData networkMetricsData);
}
