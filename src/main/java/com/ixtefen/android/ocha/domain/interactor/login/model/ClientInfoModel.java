/*
 * Carries the client's type, version number and language as a Gson-serialized object with
 * snake_case JSON keys, filled entirely through the constructor.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import com.google.gson.annotations.SerializedName;

public class ClientInfoModel {

  @SerializedName("client_type")
  public int clientType;

  @SerializedName("client_version")
  public int clientVersion;

  @SerializedName("language")
  public String language;

  public ClientInfoModel(int clientType, int clientVersion, String language) {
    this.clientType = clientType;
    this.clientVersion = clientVersion;
    this.language = language;
  }
}
