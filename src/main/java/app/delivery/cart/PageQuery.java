/*
 * Request body pairing separate paging cursors for the cart list and the order list.
 */
package app.delivery.cart;

import com.google.gson.annotations.SerializedName;

public class PageQuery {

  @SerializedName("cart_page")
  public PageCursor cartPage;

  @SerializedName("order_page")
  public PageCursor orderPage;

}
