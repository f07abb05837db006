/*
 * Gson pair of a shop name and a mobile number, both strings.
 */
package app.shop.request;

import com.google.gson.annotations.SerializedName;

public class ShopContact {
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("mobile_number")
    public String mobileNumber;
}
