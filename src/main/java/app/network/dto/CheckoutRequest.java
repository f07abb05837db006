/*
 * Checkout request body for Gson, holding a cart, its add-on edits, the order details, a receipt
 * count, and flags for direct charge and for converting unpaid. Setters fill the body and getters
 * read it back, except convertUnpaid, which has only a setter.
 */
package app.network.dto;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CheckoutRequest {
  @SerializedName("cart")
  private CartDetail cart;
  @SerializedName("cart_editings")
  private List<? extends CartAddOn> cartEditings;
  /**
   * The field is named orderInfo, but its JSON key is order and its accessors are getOrder and
   * setOrder.
   */
  @SerializedName("order")
  private OrderBundle orderInfo;
  @SerializedName("direct_charge")
  private boolean directCharge;
  @SerializedName("receipt_count")
  private int receiptCount;
  @SerializedName("convert_unpaid")
  private boolean convertUnpaid;

  /**
   * Casts the stored wildcard list to List<CartAddOn>; reading from it yields CartAddOn elements
   * whichever subtype list was set.
   */
  public final List<CartAddOn> getCartEditings() {
    return (List<CartAddOn>)this.cartEditings;
  }

  public final CartDetail getCart() {
    return this.cart;
  }

  public final OrderBundle getOrder() {
    return this.orderInfo;
  }

  public final int getReceiptCount() {
    return this.receiptCount;
  }

  public final boolean isDirectCharge() {
    return this.directCharge;
  }

  public final void setCartEditings(List<? extends CartAddOn> cartEditings) {
    this.cartEditings = cartEditings;
  }

  public final void setCart(CartDetail cart) {
    this.cart = cart;
  }

  public final void setConvertUnpaid(boolean convertUnpaid) {
    this.convertUnpaid = convertUnpaid;
  }

  public final void setDirectCharge(boolean directCharge) {
    this.directCharge = directCharge;
  }

  public final void setOrder(OrderBundle orderInfo) {
    this.orderInfo = orderInfo;
  }

  public final void setReceiptCount(int receiptCount) {
    this.receiptCount = receiptCount;
  }
}
