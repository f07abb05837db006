/*
 * Sync response carrying one StaffUser, which Gson reads from the staff key.
 */
package app.fensator;

import app.base.SyncResponse;

import com.google.gson.annotations.SerializedName;

import staff.StaffUser;

public class StaffDetailResponse extends SyncResponse {

    @SerializedName("staff")
    public StaffUser staff;

}
