/*
 * ShopInfoResponse without shop_id and shop_type: the base response fields plus the branch list,
 * setting and account versions.
 */
package app.shop.request;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class ShopVersionInfo extends BaseResponse2 {
    @SerializedName("branch_list_info_version")
    public long branchListInfoVersion;

    @SerializedName("setting_version")
    public long settingVersion;

    @SerializedName("account_version")
    public long accountVersion;
}
