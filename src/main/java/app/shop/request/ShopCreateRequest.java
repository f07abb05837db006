/*
 * Gson body for creating a shop: a name, an Address, a source shop id, an owner and a mobile OTP.
 */
package app.shop.request;

import address.selection.Address;
import address.selection.ShopOwner;
import com.google.gson.annotations.SerializedName;

public class ShopCreateRequest {
    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("address")
    public Address address;

    /**
     * This is a primitive long, so an absent from_shop_id reads as 0.
     */
    @SerializedName("from_shop_id")
    public long fromShopId;

    @SerializedName("branch_owner")
    public ShopOwner branchOwner;

    @SerializedName("mobile_otp")
    public String mobileOtp;
}
