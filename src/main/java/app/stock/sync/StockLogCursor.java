/*
 * Gson paging request for stock logs, with a log version, a nullable last server id, and a maximum
 * count.
 */
package app.stock.sync;

import com.google.gson.annotations.SerializedName;

public class StockLogCursor {
    @SerializedName("log_version")
    public long logVersion;
    @SerializedName("last_server_id")
    public Long lastServerId;
    @SerializedName("max_count")
    public int maxCount;
}
