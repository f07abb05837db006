/*
 * Gson fills the "data" field with the order bundle; the rest of the response comes from
 * BaseResponse2.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a refund request: the refunded order with its details.
 */
public class RefundAirPayResponse extends BaseResponse2 {
    @SerializedName("data")
    public OrderBundle data;
}
