/*
 * Sync response, extending SyncResponse, whose payload is a list of ItemDetail under item_packs.
 */
package app.delivery.item;

import app.base.SyncResponse;
import app.item.ItemDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemPacksResponse extends SyncResponse {
  @SerializedName("item_packs")
  public List<ItemDetail> itemPacks;
}
