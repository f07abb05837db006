/*
 * Gson request body for a report upload, identifying the user, shop, chain and device and listing
 * report type codes.
 */
package app.model.report;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportUploadRequest {
    @SerializedName(value = "uid")
    public long uid ;
    @SerializedName(value = "shop_id")
    public long shopId ;
    @SerializedName(value = "chain_id")
    public int chainId ;
    @SerializedName(value = "device_id")
    public long deviceId =0 ;
    /**
     * Stamped when the object is constructed, not when it is sent, so a request kept around
     * carries its creation time.
     */
    @SerializedName(value = "client_time")
    public long clientTime = System.currentTimeMillis();
    @SerializedName(value = "report_types")
    public List<Integer> reportTypes = new ArrayList<>();
}
