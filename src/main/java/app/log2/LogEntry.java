/*
 * One Gson log line: a time, zero by default, an action and detail text.
 */
package app.log2;

import com.google.gson.annotations.SerializedName;

public class LogEntry {
    @SerializedName("time")
    public long time = 0;

    @SerializedName("action")
    public String action;

    @SerializedName("detail")
    public String detail;
}
