/*
 * Gson-mapped response returning a cart pack together with an order pack, under the keys cart_pack
 * and order_pack.
 */
package app.delivery.cart;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.google.gson.annotations.SerializedName;

public class PackPairResponse extends BaseResponse2 {
  @SerializedName("cart_pack")
  public IxreVexData cartPack;

  @SerializedName("order_pack")
  public IxreVexData orderPack;
}
