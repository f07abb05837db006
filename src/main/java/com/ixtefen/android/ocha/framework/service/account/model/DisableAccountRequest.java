/*
 * Request body carrying the OTP hash, which Gson serializes under otp_hash.
 */
package com.ixtefen.android.ocha.framework.service.account.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DisableAccountRequest {
    @SerializedName("otp_hash")
    public String otpHash;
}
