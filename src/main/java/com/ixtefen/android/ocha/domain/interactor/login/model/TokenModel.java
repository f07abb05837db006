/*
 * A base response extended with a single string token field.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class TokenModel extends BaseResponse2 {

  @SerializedName("token")
  public String token;
}
