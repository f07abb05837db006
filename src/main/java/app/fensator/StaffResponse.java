/*
 * Gson-mapped holder of a single StaffUser under the staff key, with no base response.
 */
package app.fensator;

import com.google.gson.annotations.SerializedName;

import staff.StaffUser;

public class StaffResponse {

    @SerializedName("staff")
    public StaffUser staff;
}
