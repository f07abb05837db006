/*
 * Gson request that wraps a ReportFilter holding a time range, a time window, a shop, a device and
 * order types.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportRequest {

    /**
     * Created together with the request, so callers can set filter fields without building a
     * filter first.
     */
    @SerializedName("filter")
    public ReportFilter filter = new ReportFilter();

    public static class ReportFilter {
        @SerializedName("start_time")
        public long startTime;

        @SerializedName("end_time")
        public long endTime;

        @SerializedName("time_window_start_time")
        public long timeWindowStartTime;

        @SerializedName("time_window_end_time")
        public long timeWindowEndTime;

        @SerializedName("shop_id")
        public long shopId;

        @SerializedName("device_id")
        public long deviceId;

        @SerializedName("order_types")
        public List<Integer> orderTypes;
    }
}
