/*
 * Holds one discount line for JSON. copyFrom produces a copy with its own client id.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.report.SessionState;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderDiscount extends OrderBase {
    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public BigDecimal value;

    @SerializedName("discount_type")
    public int discountType;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("discounted_value")
    public BigDecimal discountedValue;

    public OrderDiscount() {}

    public void copyFrom(OrderDiscount discount) {
        // The base copy runs first, then clientId is overwritten with a value from
        // SessionState.generateId, so the copy does not keep the source's id. Status and all
        // discount fields are then taken from the source; the BigDecimal values are shared, not
        // cloned.
        copyAllFrom(discount);

        //clientId
        this.clientId = SessionState.generateId();
        //status
        this.status = discount.status;
        //name
        this.name = discount.name;
        //value
        this.value = discount.value;
        //discount type
        this.discountType = discount.discountType;
        //quantity
        this.quantity = discount.quantity;
        //discounted value
        this.discountedValue = discount.discountedValue;

    }
}
