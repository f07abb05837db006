/*
 * Gson-mapped pair of a version type code and a version number.
 */
package version;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {
  @SerializedName("ver_type")
  public int verType;
  @SerializedName("ver_num")
  public long verNum;

}
