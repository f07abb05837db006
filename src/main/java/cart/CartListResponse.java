/*
 * A batch of carts, with "has_more" saying whether more remain and "cart_version" giving the cart
 * version, on top of BaseResponse2's fields.
 */
package cart;

import app.base.BaseResponse2;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartListResponse extends BaseResponse2 {
  @SerializedName("cart_list")
  public List<Cart> cartList;
  @SerializedName("has_more")
  public boolean hasMore;
  @SerializedName("cart_version")
  public long cartVersion;
}
