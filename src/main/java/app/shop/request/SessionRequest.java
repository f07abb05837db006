/*
 * Extends BaseResponse2 and adds session_id and shop_device_id, both read as long numbers.
 */
package app.shop.request;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class SessionRequest extends BaseResponse2 {
    @SerializedName("session_id")
    public long sessionId;

    @SerializedName("shop_device_id")
    public long shopDeviceId;
}
