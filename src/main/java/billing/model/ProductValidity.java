/*
 * Gson-mapped version number, add time, expiry and update time, kept private with no accessors.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;

public final class ProductValidity {

  @SerializedName("ver_num")
  private long verNum;
  @SerializedName("add_time")
  private long addTime;
  @SerializedName("expiry")
  private long expiry;
  @SerializedName("upd_time")
  private long updTime;
}
