/*
 * Gson-mapped response carrying a merchant's restaurant name, account name and status, read from
 * the JSON keys named in its annotations.
 */
package app.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class MerchantInfo extends BaseResponse2 {
    @SerializedName("restaurant_name")
    public String restaurantName;

    @SerializedName("foody_account_name")
    public String foodyAccountName;

    @SerializedName("status")
    public int status;
}
