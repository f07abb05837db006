/*
 * Holds only the cart version parsed from "cart_version".
 */
package cart;

import com.google.gson.annotations.SerializedName;

public class CartVersionResponse {
  @SerializedName("cart_version")
  public long cartVersion;
}
