/*
 * Two independent Gson flags that ask for report results grouped by hour, by day, or both.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

public class GroupByOptions {

    @SerializedName("group_by_time_hour")
    public boolean groupByTimeHour;

    @SerializedName("group_by_time_day")
    public boolean groupByTimeDay;
}
