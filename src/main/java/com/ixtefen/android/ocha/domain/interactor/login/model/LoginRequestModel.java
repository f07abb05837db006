/*
 * Bundles login credentials for serialization: owner mobile, username, a final password hash with
 * its salt, and an embedded token response. The constructor takes ownerMobile first and salt
 * before tokenResponseModel, unlike the field order.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequestModel {
  @SerializedName("username")
  public String username;

  @SerializedName("final_password_hash")
  public String finalPasswordHash;

  @SerializedName("token_response_model")
  public GetLoginTokenResponseModel tokenResponseModel;

  @SerializedName("salt")
  public String salt;

  @SerializedName("owner_mobile")
  public String ownerMobile;

  public LoginRequestModel(String ownerMobile, String username, String finalPasswordHash, String salt, GetLoginTokenResponseModel tokenResponseModel) {
    this.ownerMobile = ownerMobile;
    this.username = username;
    this.finalPasswordHash = finalPasswordHash;
    this.tokenResponseModel = tokenResponseModel;
    this.salt = salt;
  }
}
