/*
 * Filter part of a JSON request body, mapped by Gson: a shop id, start and end times, a time
 * window's start and end, and an editing time type code.
 */
package zalneria;

import com.google.gson.annotations.SerializedName;

public class ZalneRiaFilter {

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("time_window_start_time")
    public long timeWindowStartTime;

    @SerializedName("time_window_end_time")
    public long timeWindowEndTime;

    @SerializedName("editing_time_type")
    public int editingTimeType;
}
