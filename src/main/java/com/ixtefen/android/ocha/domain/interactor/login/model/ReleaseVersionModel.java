/*
 * Describes one release: date, version number, changelog text defaulting to empty, and its
 * language. lastSupportDay and supportStatus have no serialized-name annotation, so Gson maps them
 * by their field names.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import app.report.TimeUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReleaseVersionModel implements Serializable {

  @SerializedName("release_date")
  public long releaseDate;

  @SerializedName("version_number")
  public int versionNumber;

  @SerializedName("changelog")
  public String changeLog = "";

  @SerializedName("changelog_language")
  public String language;

  public long lastSupportDay;

  public int supportStatus;

  // status 3 is always expired; status 2 expires once lastSupportDay has passed
  public boolean isSupportExpired() {
    return supportStatus == 3 || (supportStatus == 2 && TimeUtils.currentTime() > lastSupportDay);
  }

}
