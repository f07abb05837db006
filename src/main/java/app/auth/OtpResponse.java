/*
 * Gson fills these public fields from a JSON reply's verify_code, otp_remaining_limit,
 * otp_send_time, new_mobile_no and messages keys. Implementing Serializable lets the object go
 * where Java serialization is required.
 */
package app.auth;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.login.model.LocalizedMessage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OtpResponse extends BaseResponse2 implements Serializable  {
    @SerializedName("verify_code")
    public String verifyCode;
    @SerializedName("otp_remaining_limit")
    public int optLimit;
    @SerializedName("otp_send_time")
    public long otpSendTime;
    @SerializedName("new_mobile_no")
    public String newMobile;
    @SerializedName("messages")
    public List<LocalizedMessage> messages;
}
