/*
 * Request body listing cart ids under "cart_ids".
 */
package cart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartIdsRequest {
  @SerializedName("cart_ids")
  public List<Long> cartIds;
}
