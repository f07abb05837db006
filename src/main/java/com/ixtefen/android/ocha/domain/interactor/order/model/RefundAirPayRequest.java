/*
 * Request body that Gson serializes as a JSON object whose "refund" field holds the refund record.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a refund request for an online (AirPay) payment: the refund record to add.
 */
public class RefundAirPayRequest {
    @SerializedName("refund")
    public OrderRefundRecord refund;

    public RefundAirPayRequest(OrderRefundRecord refund) {
        this.refund = refund;
    }
}
