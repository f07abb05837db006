/*
 * Gson report query giving a time range and time window, a chain, shop, device and user scope, and
 * lists of order, dine and report types.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportQuery {

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("time_window_start_time")
    public long timeWindowStartTime;

    @SerializedName("time_window_end_time")
    public long timeWindowEndTime;

    @SerializedName("chain_id")
    public int chainId;

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("device_id")
    public long deviceId = 0;

    @SerializedName("uid")
    public long uid;

    @SerializedName("order_types")
    public List<Integer> orderTypes;

    @SerializedName("dine_type_list")
    public List<Integer> dineTypes;

    /**
     * Starts as an empty list, unlike orderTypes and dineTypes, which start null; with Gson's
     * default settings the null lists are left out of the JSON, while this one is sent as [].
     */
    @SerializedName("report_types")
    public List<Integer> reportTypes = new ArrayList<>();
}
