/*
 * Exposes the current session's login details to JavaScript running in a WebView as one JSON
 * string. fullLoginInfo fills device data and login info from DeviceInfo, SessionState and
 * ServerUrls, then wraps both in a LoginRequest. Gson serialises that request using the
 * @SerializedName keys.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.common.DeviceInfo;
import app.report.SessionState;
import app.model.version.ServerUrls;

public class JsLoginBridge {

    /**
     * The annotation makes the method callable from page scripts once this object is registered on
     * a WebView. The session is read again on every call, so the JSON reflects the login that is
     * current at that moment.
     */
    @JavascriptInterface
    public String fullLoginInfo() {
        DeviceData deviceData = new DeviceData();
        deviceData.key = DeviceInfo.getDeviceKey();
        deviceData.name = DeviceInfo.getDeviceBrandModel();
        deviceData.deviceType = DeviceInfo.getDeviceTypeId();

        LoginInfo loginInfo = new LoginInfo();
        // The numeric uid is turned into a string because the account key is declared as a String.
        // The token id and login token come from the same login response.
        loginInfo.account = String.valueOf(SessionState.getLoginResponse().token.uid);
        loginInfo.clientVersion = ServerUrls.secondaryEnv;
        // authType and accountType are fixed at 1 and 0 whatever the session holds.
        loginInfo.authType = 1;
        loginInfo.tokenId = SessionState.getLoginResponse().token.tokenId;
        loginInfo.clientType = ServerUrls.primaryEnv;
        loginInfo.accountType = 0;
        loginInfo.token = SessionState.getLoginResponse().token.loginToken;

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.loginInfo = loginInfo;
        loginRequest.deviceData = deviceData;
        return new Gson().toJson(loginRequest);
    }

    /**
     * The fields are package-private, but Gson reads them by reflection, so both still appear
     * under the keys "deviceData" and "loginInfo".
     */
    public static class LoginRequest {
        @SerializedName("deviceData")
        DeviceData deviceData;

        @SerializedName("loginInfo")
        LoginInfo loginInfo;

    }

    public static class DeviceData {
        @SerializedName("key")
        public String key;
        @SerializedName("name")
        public String name;
        @SerializedName("deviceType")
        public int deviceType;
    }

    public static class LoginInfo {
        @SerializedName("account")
        public String account;
        @SerializedName("clientVersion")
        public long clientVersion;
        @SerializedName("authType")
        public int authType;
        /**
         * The JSON key is "tokenID" while the Java field is tokenId. Code that reads the JSON must
         * use the annotated key.
         */
        @SerializedName("tokenID")
        public long tokenId;
        @SerializedName("clientType")
        public int clientType;
        @SerializedName("accountType")
        public int accountType;
        @SerializedName("token")
        public String token;
    }

}
