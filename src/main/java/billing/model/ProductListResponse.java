/*
 * Adds the parsed "products" list to BaseResponse2's fields; getProducts returns null when the key
 * is absent.
 */
package billing.model;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ProductListResponse extends BaseResponse2 {

  @SerializedName("products")
  private List<Product> products;

  public final List<Product> getProducts() {
    return products;
  }
}
