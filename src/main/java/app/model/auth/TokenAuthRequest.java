/*
 * Gson request body for token authentication. The constructor fills every field: it sends the
 * branch shop id as the account string and takes client type and version from ServerUrls.
 */
package app.model.auth;

import app.model.version.ServerUrls;

import com.google.gson.annotations.SerializedName;

public class TokenAuthRequest {

    @SerializedName(value = "token_id")
    public long tokenId;

    @SerializedName(value = "account")
    public String account ;

    @SerializedName(value = "account_type")
    public int accountType;

    @SerializedName(value = "auth_type")
    public int authType;

    @SerializedName(value = "client_type")
    public int clientType;

    @SerializedName(value = "client_version")
    public int clientVersion;

    public TokenAuthRequest(long branchShopId, long tokenId) {
        // The numeric shop id is sent as its decimal text, for example 42 becomes "42".
        account = String.valueOf(branchShopId);
        this.tokenId = tokenId;
        this.clientType = ServerUrls.primaryEnv;
        this.clientVersion = ServerUrls.secondaryEnv;
        this.accountType =0;
        this.authType = 1;
    }


}
