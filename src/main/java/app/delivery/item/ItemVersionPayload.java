/*
 * Gson-mapped body carrying only an item_version number.
 */
package app.delivery.item;

import com.google.gson.annotations.SerializedName;

public class ItemVersionPayload {
  @SerializedName("item_version")
  public long itemVersion;
}
