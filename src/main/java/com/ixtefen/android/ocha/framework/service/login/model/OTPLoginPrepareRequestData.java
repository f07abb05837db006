/*
 * Request body for the mobile OTP prepare call: Gson writes each field under its @SerializedName
 * key, and @Keep stops code shrinking from renaming or removing the fields.
 */
package com.ixtefen.android.ocha.framework.service.login.model;

import androidx.annotation.Keep;

import com.ixtefen.android.ocha.framework.security.SecuritySDK;
import com.google.gson.annotations.SerializedName;

import app.model.version.ServerUrls;

@Keep
public class OTPLoginPrepareRequestData {

    /**
     * Initialized per instance before the constructor body runs, so each request carries the
     * fingerprint SecuritySDK returns at that moment.
     */
    @SerializedName("app_df")
    public String appDf = SecuritySDK.INSTANCE.getFingerPrint();

    @SerializedName("mobile_no")
    public String mobileNumber;

    @SerializedName("client_type")
    public int clientType;

    @SerializedName("client_version")
    public int clientVersion;

    public OTPLoginPrepareRequestData(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        // Copied from ServerUrls static fields at construction, so later changes to those fields
        // do not reach a request already built.
        this.clientType = ServerUrls.primaryEnv;
        this.clientVersion = ServerUrls.secondaryEnv;
    }
}
