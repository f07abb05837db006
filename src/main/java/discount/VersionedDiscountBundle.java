/*
 * Gson fills discount_version and the two lists, and BaseResponse2 adds the status fields. When a
 * key is missing, the version stays 0 and the list stays null.
 */
package discount;

import app.base.BaseResponse2;
import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to the discount fetch: what changed since the version sent, and the current version.
 */
public class VersionedDiscountBundle extends BaseResponse2 {
    @SerializedName("discount_version")
    public long discountVersion;

    @SerializedName("discounts")
    public List<Discount> discounts;

    @SerializedName("category_discounts")
    public List<DiscountCategoryRule> categoryDiscounts;
}
