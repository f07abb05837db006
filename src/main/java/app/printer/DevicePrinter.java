/*
 * Gson record linking a printer cid to a device key, with an enabled flag, a numeric status, and
 * update and add times.
 */
package app.printer;

import com.google.gson.annotations.SerializedName;

public class DevicePrinter {
    @SerializedName("printer_cid")
    public String printerCid;

    @SerializedName("device_key")
    public String deviceKey;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("status")
    public int status;

    @SerializedName("upd_time")
    public long updTime;

    @SerializedName("add_time")
    public long addTime;
}
