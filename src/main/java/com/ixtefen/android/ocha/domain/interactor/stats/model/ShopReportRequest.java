/*
 * Gson request for reports across several shops, given as a list of shop ids, over a time range
 * and a time window.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopReportRequest {

    /**
     * Not created with the request, so a ShopFilter must be assigned before any of its fields are
     * set.
     */
    @SerializedName("filter")
    public ShopFilter filter;

    public static class ShopFilter {
        @SerializedName("shop_ids")
        public List<Long> shopIds;

        @SerializedName("start_time")
        public long startTime;

        @SerializedName("end_time")
        public long endTime;

        @SerializedName("time_window_start_time")
        public long timeWindowStartTime;

        @SerializedName("time_window_end_time")
        public long timeWindowEndTime;
    }
}
