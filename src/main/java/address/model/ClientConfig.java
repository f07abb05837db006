/*
 * Gson-mapped configuration response that extends BaseResponse2. It carries endpoint strings, a
 * time zone string and nested versioned blocks for shop categories, product categories, locations,
 * member presets, free trial and performance monitoring. Each field is filled from the JSON key in
 * its annotation and stays null when that key is absent.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import app.base.BaseResponse2;
import app.member.model.MemberPresetData;

import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckResponseModel;

public class ClientConfig extends BaseResponse2 {
    /**
     * GFS related configurations
     **/
    @SerializedName("gfs_uri")
    public String gfsUri;

    /**
     * Report related configurations
     **/
    @SerializedName("report_uri")
    public String reportUri;

    /**
     * Device rental related configurations
     **/
    @SerializedName("device_rental_uri")
    public String deviceRentalUri;

    /**
     * Release info is read into VersionCheckResponseModel here, while FeatureFlags maps the same
     * client_release key to ClientInfoModel.
     */
    @SerializedName("client_release")
    public VersionCheckResponseModel clientRelease;

    @SerializedName("shop_category")
    public ShopCategoryConfig shopCategory;

    @SerializedName("product_category")
    public ProductCategoryConfig productCategory;

    @SerializedName("location_list")
    public LocationListConfig locationList;

    @SerializedName("time_zone")
    public String timeZone;

    /**
     * Separate from location_list: this block holds a list of tree nodes rather than a single
     * Country.
     */
    @SerializedName("location_v2")
    public LocationConfig locationV2;

    /**
     * Foody integration related configurations
     **/
    @SerializedName("foody_integration_endpoint")
    public String foodyIntegrationEndpoint;

    @SerializedName("member_preset")
    public MemberPresetData memberPreset;

    @SerializedName("free_trial")
    public FreeTrialConfig freeTrial;

    @SerializedName("performance_monitor")
    public HamsterConfig performanceMonitor;

}
