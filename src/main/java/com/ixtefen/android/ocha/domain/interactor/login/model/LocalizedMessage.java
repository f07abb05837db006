/*
 * One message text with its language code, serializable and mapped to the Gson keys text and
 * language.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalizedMessage implements Serializable {

  @SerializedName("text")
  public String message;

  @SerializedName("language")
  public String language;
}
