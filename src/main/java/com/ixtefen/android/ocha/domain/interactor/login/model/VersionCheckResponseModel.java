/*
 * Version check response: support status, last support day and a list of newer releases, each of
 * which can evaluate isSupportExpired from its own fields.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VersionCheckResponseModel extends BaseResponse2 implements Serializable {
  @SerializedName("support_status")
  public int supportStatus;

  @SerializedName("last_support_day")
  public long lastSupportDay;

  @SerializedName("newer_releases")
  public List<ReleaseVersionModel> versionArray;
}
