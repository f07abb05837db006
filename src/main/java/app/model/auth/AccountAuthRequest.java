package app.model.auth;

import app.model.version.ServerUrls;

import com.google.gson.annotations.SerializedName;

/**
 * Authenticate the account by sending a request with the mobile number and account type.
 */
public class AccountAuthRequest {
    /**
     * Account type, 101 by default
     */
    @SerializedName(value = "account_type")
    public int accountType = 101;

    @SerializedName(value = "account")
    public String account ;

    @SerializedName(value = "auth_type")
    public int authType =0;

    /**
     * Client type, from {@link ServerUrls} primaryEnv
     */
    @SerializedName(value = "client_type")
    public int clientType = ServerUrls.primaryEnv ;

    /**
     * Client version, from {@link ServerUrls} secondaryEnv
     */
    @SerializedName(value = "client_version")
    public int clientVersion = ServerUrls.secondaryEnv;

    @SerializedName(value = "shop_mobile_no")
    public String shopMobileNo;

    /**
     * Only account and shop number vary per request; type, auth type and client fields keep their
     * defaults.
     */
    public AccountAuthRequest(String shopMobileNumber,String mobile) {

        this.account = mobile;
        this.shopMobileNo = shopMobileNumber;
    }
}
