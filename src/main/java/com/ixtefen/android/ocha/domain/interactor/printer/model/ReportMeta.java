/*
 * Gson-mapped header of SalesReport naming the shop, chain and user and carrying server, start and
 * end times as raw longs with no conversion.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

public class ReportMeta {

    @SerializedName("server_time")
    public long serverTime;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("chain_id")
    public long chainId;

    @SerializedName("user_full_name")
    public String userFullName;

    @SerializedName("uid")
    public long uid;
}
