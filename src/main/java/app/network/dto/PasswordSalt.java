/*
 * Response that adds one salt string, under the JSON key salt, to the BaseResponse2 fields.
 */
package app.network.dto;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public final class PasswordSalt extends BaseResponse2 {
  @SerializedName("salt")
  private String salt;

  public final String getSalt() {
    return this.salt;
  }

  public final void setSalt(String salt) {
    this.salt = salt;
  }
}
