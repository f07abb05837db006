/*
 * Order-side discount record built from a cart discount and mapped to JSON by Gson, with its
 * per-item shares held in itemDiscounts.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.HostSyncEntity;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class OrderDiscount2 extends HostSyncEntity {
    @SerializedName("discount_cid")
    public String discountId;
    @SerializedName("name")
    public String name;
    @SerializedName("discount_type")
    public int discountType;
    @SerializedName("value")
    public BigDecimal value;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("discounted_value")
    public BigDecimal discountedValue;
    @SerializedName("item_discounts")
    public List<OrderItemDiscount> itemDiscounts;

    /**
     * Copies the id, name, value, type, quantity and discounted value from the cart discount.
     * itemDiscounts is not set here and stays null.
     */
    public OrderDiscount2(CartDiscount cartDiscount) {
        discountId = cartDiscount.discountId;
        name = cartDiscount.name;
        value = cartDiscount.value;
        discountType = cartDiscount.discountType;
        quantity = cartDiscount.quantity;
        discountedValue = cartDiscount.discountedValue;
    }

    
    public OrderDiscount2() {
    }

    /**
     * Any discountType other than the percentage id is treated as a fixed-value discount,
     * including unknown ids.
     */
    public DiscountType getType() {
        return discountType == DiscountType.DISCOUNT_PERCENTAGE.id ? DiscountType.DISCOUNT_PERCENTAGE : DiscountType.DISCOUNT_FIXED_VALUE;
    }
}
