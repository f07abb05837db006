/*
 * Gson-mapped response extending BaseResponse2 that carries a version number and the list of
 * EnumConfig enumerations.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.base.BaseResponse2;

public class EnumConfigResponse extends BaseResponse2 {

    @SerializedName("enum_config_version")
    public long enumConfigVersion;

    @SerializedName("enums")
    public List<EnumConfig> enums;

}
