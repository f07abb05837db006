/*
 * Paging cursor for one list, sent as server_id, delivery_order_version and page_size.
 */
package app.delivery.cart;

import com.google.gson.annotations.SerializedName;

public class PageCursor {

  @SerializedName("server_id")
  public long serverId;

  @SerializedName("delivery_order_version")
  public long deliveryOrderVersion;

  @SerializedName("page_size")
  public int pageSize;
}
