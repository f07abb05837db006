/*
 * Gson response carrying a shop id and an expiry time string; only the expiry time is exposed, and
 * it is returned unparsed.
 */
package shop;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public final class ShopExpiryInfo extends BaseResponse2 {
    @SerializedName("shop_id")
    private long shopId;
    @SerializedName("expiry_time")
    private String expiryTime;

    public final String getExpiryTime() {
        return this.expiryTime;
    }
}
