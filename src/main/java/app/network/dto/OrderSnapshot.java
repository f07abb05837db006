/*
 * Response that adds a cart, an order bundle and a receipt count to BaseResponse2. It uses the
 * same three fields and JSON keys as CheckoutRequest, without the add-on edits or the charge
 * flags.
 */
package app.network.dto;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.google.gson.annotations.SerializedName;

public final class OrderSnapshot extends BaseResponse2 {
  @SerializedName("cart")
  private CartDetail cart;
  @SerializedName("order")
  private OrderBundle orderInfo;
  /**
   * Stays 0 when the JSON has no receipt_count key.
   */
  @SerializedName("receipt_count")
  private int receiptCount;

  public final CartDetail getCart() {
    return this.cart;
  }

  public final OrderBundle getOrder() {
    return this.orderInfo;
  }

  public final int getReceiptCount() {
    return this.receiptCount;
  }

  public final void setCart(CartDetail cart) {
    this.cart = cart;
  }

  public final void setOrder(OrderBundle orderInfo) {
    this.orderInfo = orderInfo;
  }

  public final void setReceiptCount(int receiptCount) {
    this.receiptCount = receiptCount;
  }
}
