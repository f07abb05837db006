/*
 * Gson request body for a one-time-password login, carrying the hashed OTP, a login mode, device
 * data and a data key.
 */
package app.model.auth;

import com.google.gson.annotations.SerializedName;

public class OtpLoginRequest {
    /**
     * Hashed otp
     */
    @SerializedName(value = "otp_hash")
    public String otpHash ;


    @SerializedName(value = "login_mode")
    public int loginMode;

    @SerializedName(value = "device_data")
    public DeviceInfo deviceData;

    @SerializedName(value = "data_key")
    public String dataKey ;


}
