/*
 * Request body whose single app_df field is filled at construction from the security SDK's
 * fingerprint.
 */
package com.ixtefen.android.ocha.framework.service.account.model;

import androidx.annotation.Keep;

import com.ixtefen.android.ocha.framework.security.SecuritySDK;
import com.google.gson.annotations.SerializedName;

@Keep
public class DisableAccountPrepareRequest {
    @SerializedName("app_df")
    public String appDf = SecuritySDK.INSTANCE.getFingerPrint();
}
