/*
 * Gson body that carries a token, shop and device ids, and its content as one string.
 */
package app.log2;

import com.google.gson.annotations.SerializedName;

public class SyncPayload {
    @SerializedName("token")
    public String token;

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("device_id")
    public long deviceId;

    @SerializedName("content")
    public String content;
}
