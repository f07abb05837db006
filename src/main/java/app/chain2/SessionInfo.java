/*
 * Gson model pairing a session id with a shop device id under snake_case keys.
 */
package app.chain2;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @SerializedName("session_id")
    public long sessionId;

    @SerializedName("shop_device_id")
    public long shopDeviceId;
}
