/*
 * Gson body for the sign-up prepare call, carrying a mobile number plus appDf, which each new
 * instance fills from SecuritySDK's fingerprint.
 */
package com.ixtefen.android.ocha.framework.service.signup.model;

import androidx.annotation.Keep;

import com.ixtefen.android.ocha.framework.security.SecuritySDK;
import com.google.gson.annotations.SerializedName;

@Keep
public class SignUpPrepareRequestData {

    @SerializedName("mobile_number")
    public String mobileNumber;

    @SerializedName("app_df")
    public String appDf = SecuritySDK.INSTANCE.getFingerPrint();
}
