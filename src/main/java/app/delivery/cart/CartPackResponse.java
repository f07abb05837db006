/*
 * Gson-mapped response that carries one cart pack under cart_pack, in addition to what
 * BaseResponse2 maps.
 */
package app.delivery.cart;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.google.gson.annotations.SerializedName;

public class CartPackResponse extends BaseResponse2 {

  @SerializedName("cart_pack")
  public IxreVexData cartPack;

}
