/*
 * Represents a discount applied to a cart. It is built from a catalog Discount, copied from
 * another cart discount, or cloned for a new session. Copies go through the private copyFrom,
 * which shares the rules list; copyAllFrom runs the base-class copy first. Percentage discounts
 * sort ahead of fixed-value ones, and discounts of the same type sort by name.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.base.HostSyncEntity;
import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;
import app.report.SessionState;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartDiscount extends HostSyncEntity implements Comparable<CartDiscount> {

    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("uid")
    public long uid;
    @SerializedName("discount_cid")
    public String discountId;
    @SerializedName("value")
    public BigDecimal value;
    @SerializedName("discounted_value")
    public BigDecimal discountedValue;
    @SerializedName("name")
    public String name;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("discount_type")
    public int discountType;

    /**
     * Transient like cartId and rules, so these three fields stay out of the JSON.
     */
    public transient String sessionKey;
    public transient String cartId;
    // Rules copied from the source discount.
    public transient List<DiscountCategoryRule> rules;

    public CartDiscount() {
    }

    /**
     * Quantity starts at 1. Rules are copied into a new list only when the source has any;
     * otherwise rules stays null. The list is new, but the rule objects in it are the same ones.
     */
    public CartDiscount(Discount discount) {
        this.discountId = discount.clientId;
        this.name = discount.name;
        this.value = discount.value;
        this.discountType = discount.type;
        this.quantity = 1;
        this.uid = SessionState.getShopId();
        this.deviceId = SessionState.getCompanyId();
        if (discount.hasRules()) {
            rules = new ArrayList<>();
            rules.addAll(discount.rules);
        }
    }

    /**
     * Runs the base-class copy constructor first, then copies the discount fields.
     */
    public CartDiscount(CartDiscount obj) {
        super(obj);
        copyFrom(obj);
    }

    /**
     * Copies the base fields and host id like HostSyncEntity.copyAllFrom, then every discount field.
     */
    public void copyAllFrom(CartDiscount obj) {
        super.copyAllFrom(obj);
        if (obj != null) {
            copyFrom(obj);
        }
    }

    /**
     * The rules list is shared by reference, so a change made through one copy shows in the other.
     * enabled is a base field and is copied here too.
     */
    private void copyFrom(CartDiscount obj) {
        this.discountId = obj.discountId;
        this.name = obj.name;
        this.value = obj.value;
        this.discountType = obj.discountType;
        this.quantity = obj.quantity;
        this.uid = obj.uid;
        this.deviceId = obj.deviceId;
        this.sessionKey = obj.sessionKey;
        this.enabled = obj.enabled;
        this.rules = obj.rules;
    }

    /**
     * Fills a fresh discount through copyFrom only, so no base field except enabled comes from
     * obj. It then moves the copy to sessionKey and restamps uid and deviceId from the current
     * session.
     */
    public static CartDiscount copyForSession(CartDiscount obj, String sessionKey) {
        CartDiscount discount = new CartDiscount();
        discount.copyFrom(obj);
        discount.sessionKey = sessionKey;
        discount.uid = SessionState.getShopId();
        discount.deviceId = SessionState.getCompanyId();
        return discount;
    }

    public int getDiscountType() {
        return discountType;
    }

    @Override
    public int compareTo(CartDiscount o) {
        int compare;
        if (discountType != o.discountType) {
            // Percentage discounts come before fixed value discounts.
            if (discountType == DiscountType.DISCOUNT_PERCENTAGE.id && o.discountType == DiscountType.DISCOUNT_FIXED_VALUE.id) {
                compare = -1;
            }
            else {
                compare = 1;
            }
        }
        else {
            // Same type, so order by name, case-sensitive.
            compare = name.compareTo(o.name);
        }

        return compare;
    }
}
