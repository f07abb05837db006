/*
 * Gson-mapped holder for just the enum_config_version number, with an empty constructor.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

public class EnumConfigVersion {
    @SerializedName("enum_config_version")
    public long enumConfigVersion;

    public EnumConfigVersion() {
    }
}
