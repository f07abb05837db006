/*
 * Staff account data mapped to and from JSON by Gson, with each public field bound to the key in
 * its @SerializedName, and ordered by full name.
 */
package staff;

import com.google.gson.annotations.SerializedName;

import app.base.SyncEntity;

public class StaffUser extends SyncEntity implements Comparable<StaffUser> {

    @SerializedName("contact_number")
    public String contactNumber;

    @SerializedName("final_pwd_hash")
    public String finalPwdHash;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("pwd_md5")
    public String pwdMd5;

    @SerializedName("salt")
    public String salt;

    @SerializedName("staff_role")
    public int staffRole;

    @SerializedName("user_name")
    public String userName;

    @Override
    public int compareTo(StaffUser o) {
        // Uses case-sensitive String order, so "B" sorts before "a"; both fullName values must be
        // non-null.
        return this.fullName.compareTo(o.fullName);
    }
}
