/*
 * Token fields as read by Gson; isOfflineToken compares the token string to a literal marker and
 * returns false when loginToken is null.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginToken {
  @SerializedName("token_id")
  public long tokenId;

  @SerializedName("login_token")
  public String loginToken;

  @SerializedName("uid")
  public long uid;

  @SerializedName("token_type")
  public int tokenType;

  @SerializedName("expiry_time")
  public long expiryTime;

  public boolean isOfflineToken() {
    return "offline_token".equals(loginToken);
  }
}
