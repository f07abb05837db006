/*
 * The cart packs are parsed from JSON, while the transient localVersion and needsSync are skipped
 * by Gson and hold only values set in code.
 */
package cart;

import app.base.BaseResponse2;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartPackSyncResponse extends BaseResponse2 {
  @SerializedName("cart_packs")
  public List<CartDetail> cartPacks;

  public transient long localVersion;
  public transient boolean needsSync;
}
