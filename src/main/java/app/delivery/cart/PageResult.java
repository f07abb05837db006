/*
 * Paging state returned with one list: its server id, delivery order version and a has_more flag
 * for further pages.
 */
package app.delivery.cart;

import com.google.gson.annotations.SerializedName;

public class PageResult {

  @SerializedName("server_id")
  public long serverId;

  @SerializedName("delivery_order_version")
  public long deliveryOrderVersion;

  @SerializedName("has_more")
  public boolean hasMore;
}
