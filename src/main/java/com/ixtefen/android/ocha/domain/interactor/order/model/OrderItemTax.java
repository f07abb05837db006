/*
 * Holds one tax amount applied to an order item as a Gson-mapped record, linking to its item only
 * through the item's clientId string instead of holding the OrderItem itself.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderItemTax extends OrderBase {

    @SerializedName("order_item_cid")
    public String orderItemId;

    @SerializedName("taxed_value")
    public BigDecimal taxedValue;

    @SerializedName("taxed_value_original")
    public BigDecimal taxedValueOriginal;

    @SerializedName("sequence")
    public int sequence;

    public OrderItemTax() {
    }

    /**
     * Copies just the item's clientId; sequence is left at 0 unless a caller sets it afterwards.
     */
    public OrderItemTax(OrderItem orderItem, BigDecimal taxedValue, BigDecimal taxedValueOriginal) {
        this.orderItemId = orderItem.clientId;
        this.taxedValue = taxedValue;
        this.taxedValueOriginal = taxedValueOriginal;
    }
}
