/*
 * Gson-mapped pair of a cid_type integer and a grid_version long.
 */
package app.grid;

import com.google.gson.annotations.SerializedName;

public class GridInfo {
    @SerializedName("cid_type")
    public int cidType;
    @SerializedName("grid_version")
    public long gridVersion;
}
