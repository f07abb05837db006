/*
 * Request body that Gson writes as a single compact_setting object, taken from the compactSetting
 * field.
 */
package app.config.model;

import address.selection.CompactSetting;

import com.google.gson.annotations.SerializedName;

public class CompactSettingBody {
  @SerializedName("compact_setting")
  public CompactSetting compactSetting;
}
