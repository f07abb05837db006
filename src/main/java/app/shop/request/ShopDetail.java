/*
 * Same fields as ShopCreateRequest except that shop_id replaces from_shop_id; it does not extend
 * BaseResponse2.
 */
package app.shop.request;

import address.selection.Address;
import address.selection.ShopOwner;
import com.google.gson.annotations.SerializedName;

public class ShopDetail {

    /**
     * This is a primitive long, so it is 0 when the JSON omits it.
     */
    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("address")
    public Address address;

    @SerializedName("branch_owner")
    public ShopOwner branchOwner;

    @SerializedName("mobile_otp")
    public String mobileOtp;
}
