/*
 * Gson body pairing an OTP with a phone number serialized under new_mobile.
 */
package app.config.model

import com.google.gson.annotations.SerializedName

class VerifyMobileRequest(
    @SerializedName("otp")
    private var otp: String = "",
    @SerializedName("new_mobile")
    private var phone: String = "",
)
