/*
 * Gson request body carrying a mobile number and an OTP purpose code, which defaults to
 * VERIFY_OLD_PHONE's code.
 */
package app.config.model

import com.ixtefen.android.ocha.framework.service.setting.model.OTPPurpose
import com.google.gson.annotations.SerializedName

class SendOtpRequest(
    @SerializedName("mobile")
    private var mobile: String = "",
    @SerializedName("purpose")
    private var purpose: Int = OTPPurpose.VERIFY_OLD_PHONE.getCode(),
)
