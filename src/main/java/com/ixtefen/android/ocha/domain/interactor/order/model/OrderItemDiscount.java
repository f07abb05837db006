/*
 * Per-item share of an order discount, linked to its item by the item's client id.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.SyncEntity;
import app.report.RoundingUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderItemDiscount extends SyncEntity {
    @SerializedName("name")
    public String name;
    @SerializedName("discounted_value")
    public BigDecimal discountedValue;
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("order_item_cid")
    public String orderItemId;

    public OrderItemDiscount(OrderItem item, OrderDiscount2 discount, BigDecimal discountedValue) {
        orderItemId = item.clientId;
        name = discount.name;
        this.discountedValue = discountedValue;
    }

    /**
     * Treats discount.value as a percentage of the item's amountBase. Example: amountBase 190 with
     * value 10 gives 190 × 10 × 0.01 = 19, rounded to six decimals. Neither constructor sets
     * sequence.
     */
    public OrderItemDiscount(OrderItem item, OrderDiscount2 discount) {
        orderItemId = item.clientId;
        name = discount.name;
        discountedValue = RoundingUtils.roundSixDecimals(item.amountBase.multiply(discount.value).multiply(new BigDecimal("0.01")));
    }

    public OrderItemDiscount() {}
}
