/*
 * Gson request body for a password login, carrying the hashed password, a data key, a login mode,
 * a nested DeviceInfo and the branch shop id.
 */
package app.model.auth;

import com.google.gson.annotations.SerializedName;

public class PasswordLoginRequest {

    /**
     * Hashed password
     */
    @SerializedName(value = "password_hash")
    public String passwordHash;

    @SerializedName(value = "data_key")
    public String dataKey;

    @SerializedName(value = "login_mode")
    public int loginMode;

    @SerializedName(value = "device_data")
    public DeviceInfo deviceData;


    @SerializedName(value = "branch_shop_id")
    public long branchShopId;
}
