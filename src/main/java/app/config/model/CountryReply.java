/*
 * Gson reply model holding one Country under the country key, beside the base response fields.
 */
package app.config.model;

import address.selection.Country;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class CountryReply extends BaseResponse2 {
  @SerializedName("country")
  public Country country;
}
