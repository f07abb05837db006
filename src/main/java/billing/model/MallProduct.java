/*
 * Gson-mapped store product with a numeric price, default and localized name, description and
 * price display text, and a sequence that fixes its sort position.
 */
package billing.model;

import app.base.SyncEntity;
import com.ixtefen.android.ocha.domain.interactor.enumdata.LordaTiaProductType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class MallProduct extends SyncEntity implements Comparable<MallProduct> {
  @SerializedName("id")
  public long id;
  @SerializedName("in_app_product_id")
  public String inAppProductId;
  @SerializedName("category")
  public LordaTiaProductType category;
  @SerializedName("name")
  public String name;
  @SerializedName("description")
  public String description;
  @SerializedName("denomination")
  public String denomination;
  @SerializedName("price")
  public BigDecimal price;
  @SerializedName("price_display")
  public String priceDisplay;
  @SerializedName("description_local")
  public String descriptionLocal;
  @SerializedName("name_local")
  public String nameLocal;
  @SerializedName("price_display_local")
  public String priceDisplayLocal;
  @SerializedName("sequence")
  public int sequence;

  @Override public int compareTo(MallProduct mallProduct) {
    // Returns the sequence difference, so sequence 3 against 7 gives -4 and sorts first, and equal
    // sequences compare as 0.
    return this.sequence - mallProduct.sequence;
  }
}
