/*
 * Same shape as OtpSendStatus: the base response fields plus otp_send_time.
 */
package app.shop.request;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class OtpSendTimeResponse extends BaseResponse2 {
    @SerializedName("otp_send_time")
    public long otpSendTime;
}
