/*
 * Gson-mapped set of flags that reuses the JSON keys of ClientConfig. The endpoint and
 * member_preset keys become booleans, the category and location keys carry version numbers, and
 * client_release maps to ClientInfoModel.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import com.ixtefen.android.ocha.domain.interactor.login.model.ClientInfoModel;

public class FeatureFlags {
    @SerializedName("client_release")
    public ClientInfoModel clientRelease;

    /**
     * The field initializers are the values kept when a key is missing: every boolean here starts
     * true except timeZoneEnabled, which starts false.
     */
    @SerializedName("gfs_uri")
    public boolean gfsEnabled = true;

    @SerializedName("report_uri")
    public boolean reportEnabled = true;

    @SerializedName("device_rental_uri")
    public boolean deviceRentalEnabled = true;

    @SerializedName("foody_integration_endpoint")
    public boolean foodyEnabled = true;

    @SerializedName("time_zone")
    public boolean timeZoneEnabled = false;

    @SerializedName("shop_category_version")
    public long shopCategoryVersion;

    @SerializedName("product_category_version")
    public long productCategoryVersion;

    @SerializedName("location_list_version")
    public long locationListVersion;

    @SerializedName("location_v2_version")
    public long locationV2Version;

    @SerializedName("member_preset")
    public boolean memberPresetEnabled = true;

}
