/*
 * Bare list of cart pack details under "cart_packs", without BaseResponse2's common fields.
 */
package cart;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartPacksResponse {
  @SerializedName("cart_packs")
  public List<CartDetail> cartPacks;
}
