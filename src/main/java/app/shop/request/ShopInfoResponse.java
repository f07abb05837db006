/*
 * Extends BaseResponse2 with the shop's id and integer type plus three version numbers: branch
 * list, setting and account.
 */
package app.shop.request;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class ShopInfoResponse extends BaseResponse2 {
    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("shop_type")
    public int shopType;

    @SerializedName("branch_list_info_version")
    public long branchListInfoVersion;

    @SerializedName("setting_version")
    public long settingVersion;

    @SerializedName("account_version")
    public long accountVersion;
}
