/*
 * Describes a discount with a name, type, value and group, which can be limited to product
 * categories by a transient list of category rules. A null or empty rule list makes the discount
 * global, so appliesToCategory accepts every item. Otherwise only rules that are both enabled and
 * active count, both in getEnabledRules and when matching an item's categoryId. The int type field
 * reads back as percentage only when it equals the percentage id, and as fixed value for any other
 * number.
 */
package app.model.discount;

import app.base.SyncEntity;
import app.report.StringUtils;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountGroup;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Discount extends SyncEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;

    @SerializedName("value")
    public BigDecimal value;

    @SerializedName("group")
    public int group;

    /**
     * Gson skips transient fields, so the rules must be filled in separately, and the copy
     * constructor does not carry them over.
     */
    public transient List<DiscountCategoryRule> rules;

    public Discount() {
        super();
        // New discounts start in the global group.
        group = DiscountGroup.DISCOUNT_GROUP_GLOBAL.id;
    }

    public Discount(Discount copy){
        super(copy);
        this.name = copy.name;
        this.type = copy.type;
        this.value = copy.value;
        this.group = copy.group;
    }

    /**
     * Builds a new list on each call, which is empty when there are no rules.
     */
    public List<DiscountCategoryRule> getEnabledRules(){
        List<DiscountCategoryRule> enabledRules = new ArrayList<>();

        if(hasRules()){
            for(DiscountCategoryRule rule:rules){
                if(rule.enabled && rule.isActive){
                    enabledRules.add(rule);
                }
            }
        }

        return enabledRules;
    }

    public boolean hasRules(){
        return (rules!=null && !rules.isEmpty());
    }

    public DiscountType getDiscountType() {
        // Example: any stored id other than the percentage id, including an unknown one, maps to
        // fixed value.
        return type == DiscountType.DISCOUNT_PERCENTAGE.id ? DiscountType.DISCOUNT_PERCENTAGE : DiscountType.DISCOUNT_FIXED_VALUE;
    }

    public void setDiscountType(DiscountType type) {
        this.type = type.id;
    }

    public boolean appliesToCategory(CartItem item){
        // Once rules exist, an item matches only through a rule, so an item with no category is
        // always rejected.
        if(hasRules()){
            //if discount has rules, then the item must have category
            if(StringUtils.isEmpty(item.categoryId)){
                return false;
            }

            for(DiscountCategoryRule rule:rules){
                // A match needs an enabled, active rule with the same category id, and the first
                // match returns true.
                if(rule.enabled && rule.isActive && rule.categoryCid.contentEquals(item.categoryId)){
                    return true;
                }
            }

            return false;
        }else{
            //global discount, so it applies to all items, category is ignored
            return true;
        }
    }
}
