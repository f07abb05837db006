/*
 * Response carrying a list of ItemDetail under item_packs together with an item_version number.
 */
package app.delivery.item;

import app.base.BaseResponse2;
import app.item.ItemDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemSyncPayload extends BaseResponse2 {
  @SerializedName("item_version")
  public long itemVersion;

  @SerializedName("item_packs")
  public List<ItemDetail> itemPacks;
}
