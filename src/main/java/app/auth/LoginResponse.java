/*
 * Gson-built login reply whose JSON keys uid, shop_id and token fill the public fields below, on
 * top of BaseResponse2.
 */
package app.auth;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse2 {
    @SerializedName("uid")
    public long uid;
    @SerializedName("shop_id")
    public long shopId;
    @SerializedName("token")
    public LoginToken token;
}
