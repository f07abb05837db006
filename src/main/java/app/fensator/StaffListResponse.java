/*
 * Response holding the staff_list array as StaffUser objects plus the staff_version number; a
 * missing version stays 0.
 */
package app.fensator;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import staff.StaffUser;

public class StaffListResponse extends BaseResponse2 {

    @SerializedName("staff_list")
    public List<StaffUser> staffList;

    @SerializedName("staff_version")
    public long staffVersion;
}
