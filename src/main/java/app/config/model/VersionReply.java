/*
 * Gson reply carrying one version number next to the base response fields.
 */
package app.config.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class VersionReply extends BaseResponse2 {
  @SerializedName("version")
  public long version;
}
