/*
 * Records one refund against an order payment. It holds the order, payment and payment method it
 * refers to, the user and device that made it, and the refund status, amount, type id, reason and
 * client time. The type is kept as a plain int for serialization, and getRefundType turns it back
 * into an OrderRefundType constant for callers.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderRefundType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderRefundRecord extends OrderBase {
    @SerializedName("order_cid")
    public String orderId;
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;

    @SerializedName("payment_cid")
    public String paymentId;

    @SerializedName("payment_type")
    public int paymentType;

    @SerializedName("payment_method_cid")
    public String methodCid;

    @SerializedName("refund_status")
    public int status;
    @SerializedName("refunded_value")
    public BigDecimal refundedValue;
    @SerializedName("type")
    public int type;
    @SerializedName("reason")
    public String reason;
    @SerializedName("client_time")
    public long clientTime;

    /**
     * Maps the stored type id to its refund type, REFUND_NA when none matches.
     */
    public OrderRefundType getRefundType() {
        // The ids are tested in a fixed order and the first match wins, so returned goods is
        // checked before accidental charge, canceled order and other.
        OrderRefundType returnedGoodsType = OrderRefundType.REFUND_RETURNED_GOODS;
        if (type == returnedGoodsType.id) {
            return returnedGoodsType;
        }

        OrderRefundType euRegulationType = OrderRefundType.REFUND_ACCIDENTAL_CHARGE;
        if (type == euRegulationType.id) {
            return euRegulationType;
        }

        OrderRefundType cancelOrderType = OrderRefundType.REFUND_CANCELED_ORDER;
        if (type == cancelOrderType.id) {
            return cancelOrderType;
        }

        OrderRefundType otherType = OrderRefundType.REFUND_OTHER;
        if (type == otherType.id) {
            return otherType;
        }

        // Reached for any stored id that matches none of the four constants above.
        return OrderRefundType.REFUND_NA;
    }
}
