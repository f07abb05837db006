/*
 * Gson body of the first text frame sent after the push socket opens, naming the login token,
 * shop, device and client build; see SocketListener.onOpen for where each field is filled.
 */
package com.ixtefen.android.ocha.framework.service.push;

import app.model.auth.DeviceInfo;

import com.google.gson.annotations.SerializedName;

public class ConnectRequest {

    @SerializedName("token_id")
    public long tokenId;

    @SerializedName("token")
    public String token;        // loginToken from LoginToken

    @SerializedName("branch_shop_id")
    public long branchShopId;

    @SerializedName("device_data")
    public DeviceInfo deviceData;

    @SerializedName("account")
    public String account;

    /**
     * Filled from ServerUrls.primaryEnv, while client_version below comes from
     * ServerUrls.secondaryEnv.
     */
    @SerializedName("client_type")
    public int clientType;

    @SerializedName("client_version")
    public long clientVersion;

    @SerializedName("app_type")
    public int appType;
}
