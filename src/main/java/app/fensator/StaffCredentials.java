/*
 * Gson-mapped pair of a staff uid and a new password string, read from staff_uid and pwd_md5_new.
 */
package app.fensator;

import com.google.gson.annotations.SerializedName;

public class StaffCredentials {

    @SerializedName("staff_uid")
    public long staffUid;

    @SerializedName("pwd_md5_new")
    public String pwdMd5New;
}
