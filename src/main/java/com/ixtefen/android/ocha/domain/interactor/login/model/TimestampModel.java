/*
 * A base response extended with one long timestamp field.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class TimestampModel extends BaseResponse2 {

  @SerializedName("timestamp")
  public long timestamp;
}
