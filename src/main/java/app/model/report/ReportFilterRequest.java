/*
 * Gson request body that filters reports by a start and end time, a shop id, a device key and a
 * list of filter strings.
 */
package app.model.report;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportFilterRequest {

    @SerializedName(value = "start_time")
    public long startTime;

    @SerializedName(value = "end_time")
    public long endTime;

    @SerializedName(value = "shop_id")
    public long shopId;

    @SerializedName(value = "device_key")
    public String deviceKey;

    @SerializedName(value = "filters")
    public ArrayList<String> filters;
}
