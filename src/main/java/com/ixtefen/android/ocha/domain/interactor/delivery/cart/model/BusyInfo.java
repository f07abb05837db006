/*
 * Gson-mapped busy period: a total in minutes, plus the times bound to the start_time and end_time
 * keys, with the field starTime holding start_time.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusyInfo implements Serializable {

    @SerializedName("total_minute")
    public int totalMinute;

    @SerializedName("start_time")
    public long starTime;

    @SerializedName("end_time")
    public long endTime;
}
