/*
 * Links a payment to an order item by the item's client id and a quantity, with a copy that takes
 * its own client id.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.report.SessionState;

import com.google.gson.annotations.SerializedName;

public class OrderPaymentItem extends OrderBase {
    @SerializedName("order_item_cid")
    public String orderItemId;

    @SerializedName("quantity")
    public int quantity;

    public void copyFrom(OrderPaymentItem detail) {
        // After the base copy, clientId is overwritten from SessionState.generateId so the copy is
        // distinct. Status, orderItemId and quantity then come from the source.
        copyAllFrom(detail);

        //clientId
        this.clientId = SessionState.generateId();
        //status
        this.status = detail.status;
        //order_item_cid
        this.orderItemId = detail.orderItemId;
        //quantity
        this.quantity = detail.quantity;

    }

    public OrderPaymentItem() {}

    /**
     * Stores the order item's clientId as orderItemId, so payment items point at items by client
     * id. The quantity is taken as is.
     */
    public OrderPaymentItem(OrderItem detail) {
        orderItemId = detail.clientId;
        quantity = detail.quantity;
    }
}
