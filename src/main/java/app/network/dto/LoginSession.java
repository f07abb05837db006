/*
 * Login response that adds two values to BaseResponse2: a LoginToken under token_model and a
 * session key string under session_key. Both are read and set through plain accessors.
 */
package app.network.dto;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.google.gson.annotations.SerializedName;

public final class LoginSession extends BaseResponse2 {
  @SerializedName("token_model")
  private LoginToken tokenModel;
  @SerializedName("session_key")
  private String sessionKey;

  public final String getSessionKey() {
    return this.sessionKey;
  }

  public final LoginToken getTokenModel() {
    return this.tokenModel;
  }

  public final void setSessionKey(String sessionKey) {
    this.sessionKey = sessionKey;
  }

  public final void setTokenModel(LoginToken tokenModel) {
    this.tokenModel = tokenModel;
  }
}
