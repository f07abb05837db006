/*
 * Gson body for the sign-up call, pairing a mobile number with an OTP hash under snake_case JSON
 * keys.
 */
package com.ixtefen.android.ocha.framework.service.signup.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SignUpRequestData {

    @SerializedName("mobile_number")
    public String mobileNumber;

    @SerializedName("otp_hash")
    public String otpHash;
}
