/*
 * Gson-mapped pair of a server_id and a delivery_time, both long. PageRequest sends it as
 * page_begin.
 */
package app.notification2;

import com.google.gson.annotations.SerializedName;

public class NotificationInfo {
    @SerializedName("server_id")
    public long serverId;
    @SerializedName("delivery_time")
    public long deliveryTime;
}
