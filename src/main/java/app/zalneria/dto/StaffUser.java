/*
 * Gson model of a staff user, with an id, full name, role code, enabled flag, contact number, and
 * add and update times. Missing numbers read as 0 and a missing enabled reads as false.
 */
package app.zalneria.dto;

import com.google.gson.annotations.SerializedName;

public class StaffUser {

    @SerializedName("upd_time")
    public long updateTime;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("add_time")
    public long addTime;

    @SerializedName("uid")
    public long userId;

    @SerializedName("user_role")
    public int role;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("contact_number")
    public String contactNumber;

}
