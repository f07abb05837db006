/*
 * Gson-mapped holder of the staff_version number alone; a missing value stays 0.
 */
package app.fensator;

import com.google.gson.annotations.SerializedName;

public class StaffVersionBase {

    @SerializedName("staff_version")
    public long staffVersion;
}
