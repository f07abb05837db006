/*
 * Response carrying otp_send_time on top of the BaseResponse2 fields.
 */
package app.shop.request;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class OtpSendStatus extends BaseResponse2 {

    @SerializedName("otp_send_time")
    public long otpSendTime;
}
