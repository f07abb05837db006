/*
 * Gson maps the discounts and category_discounts JSON keys to the two lists. The category rules
 * sit in their own list rather than inside each discount.
 */
package discount;

import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the discount update: the discounts and, beside them, the category rules of all of them.
 */
public class DiscountBundle {
    @SerializedName("discounts")
    public List<Discount> discounts;

    @SerializedName("category_discounts")
    public List<DiscountCategoryRule> categoryDiscounts;
}
