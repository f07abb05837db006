package cartdiscount;

import static org.junit.Assert.assertEquals;

import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;

import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

/**
 * The discounts an item may take: never a fixed-value one; a discount without category rules fits
 * every item, one with rules only items of a named category.
 */
public class DiscountHelperTest {

    private static Discount discount(DiscountType type, String... categories) {
        Discount discount = new Discount();
        discount.type = type.id;
        if (categories.length > 0) {
            discount.rules = new java.util.ArrayList<>();
            for (String category : categories) {
                discount.rules.add(new DiscountCategoryRule(discount.clientId, category));
            }
        }
        return discount;
    }

    @Test
    public void fixedValueNeverAndCategoryRulesMustName() {
        Discount everyItem = discount(DiscountType.DISCOUNT_PERCENTAGE);
        Discount drinksOnly = discount(DiscountType.DISCOUNT_PERCENTAGE, "food", "drinks");
        Discount fixed = discount(DiscountType.DISCOUNT_FIXED_VALUE);

        assertEquals(new HashSet<>(Arrays.asList(everyItem.clientId, drinksOnly.clientId)),
                DiscountHelper.getNonFixedDiscountIds("drinks", Arrays.asList(everyItem, drinksOnly, fixed)));
        assertEquals(Collections.singleton(everyItem.clientId),
                DiscountHelper.getNonFixedDiscountIds("dessert", Arrays.asList(everyItem, drinksOnly, fixed)));
        assertEquals(Collections.singleton(everyItem.clientId),
                DiscountHelper.getNonFixedDiscountIds(null, Arrays.asList(everyItem, drinksOnly)));
    }
}
