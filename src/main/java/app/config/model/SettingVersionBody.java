/*
 * Body carrying one setting_version number; if the key is absent, the long keeps its default of 0.
 */
package app.config.model;

import com.google.gson.annotations.SerializedName;

public class SettingVersionBody {
    @SerializedName("setting_version")
    public long settingVersion;
}
