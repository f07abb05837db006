/*
 * Request body holding one cart client id under "cart_client_id".
 */
package cart;

import com.google.gson.annotations.SerializedName;

public class CartClientId {
  @SerializedName("cart_client_id")
  public String cartClientId;

  public CartClientId(String cartClientId) {
    this.cartClientId = cartClientId;
  }
}
