/*
 * Gson-mapped body holding a list of ItemDetail under the key item_packs.
 */
package app.delivery.item;

import app.item.ItemDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemPacksPayload {
  @SerializedName("item_packs")
  public List<ItemDetail> itemPacks;
}
