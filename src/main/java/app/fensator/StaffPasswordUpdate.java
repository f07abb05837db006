/*
 * Sync response for a staff password change: the staff uid, the final_pwd_hash string and upd_time
 * as a long.
 */
package app.fensator;

import app.base.SyncResponse;

import com.google.gson.annotations.SerializedName;

public class StaffPasswordUpdate extends SyncResponse {

    @SerializedName("staff_uid")
    public long staffUid;

    @SerializedName("final_pwd_hash")
    public String finalPwdHash;

    @SerializedName("upd_time")
    public long updTime;
}
