/*
 * Gson-mapped flat configuration entry with an id, internal and local names, enabled and
 * visibility flags, a level, and add and update times stored as longs.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

public class ConfigItem {

    @SerializedName("id")
    public String itemId;

    @SerializedName("internal_name")
    public String internalName;

    @SerializedName("local_name")
    public String localName;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("is_visible")
    public boolean visible;

    @SerializedName("level")
    public int level;

    @SerializedName("add_time")
    public long addTime;

    @SerializedName("upd_time")
    public long updTime;
}
