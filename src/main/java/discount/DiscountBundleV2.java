/*
 * Has the same two lists under the same JSON keys as DiscountBundle, plus whatever SyncResponse
 * carries. A key missing from the JSON leaves its list null.
 */
package discount;

import app.base.SyncResponse;
import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to the discount update: the discounts and category rules as the server stored them,
 * with any other changes the server sends along.
 */
public class DiscountBundleV2 extends SyncResponse {
    @SerializedName("discounts")
    public List<Discount> discounts;

    @SerializedName("category_discounts")
    public List<DiscountCategoryRule> categoryDiscounts;
}
