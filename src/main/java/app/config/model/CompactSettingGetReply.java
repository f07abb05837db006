/*
 * Gson reply carrying a setting version and a compact setting, with a toString that also prints
 * the inherited error fields.
 */
package app.config.model;

import androidx.annotation.NonNull;

import address.selection.CompactSetting;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class CompactSettingGetReply extends BaseResponse2 {

    @SerializedName("setting_version")
    public long settingVersion;

    @SerializedName("compact_setting")
    public CompactSetting compactSetting;

    /**
     * Prints errorCode, errorMessage and reason from BaseResponse2 next to this class's fields; a
     * null compactSetting or message prints as null through string concatenation.
     */
    @NonNull
    @Override
    public String toString() {
        return "CompactSettingGetReply{" +
                "settingVersion=" + settingVersion +
                ", compactSetting=" + compactSetting +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
