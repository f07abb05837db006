/*
 * Gson-mapped response carrying a list of cart packs and a list of order packs, each list paired
 * with its own PageResult giving paging state and a has_more flag.
 */
package app.delivery.cart;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JalraTroResponse extends BaseResponse2 {
  @SerializedName("cart_packs")
  public List<IxreVexData> cartPacks;

  @SerializedName("order_packs")
  public List<IxreVexData> orderPacks;

  @SerializedName("cart_page_result")
  public PageResult cartPageResult;

  @SerializedName("order_page_result")
  public PageResult orderPageResult;
}
