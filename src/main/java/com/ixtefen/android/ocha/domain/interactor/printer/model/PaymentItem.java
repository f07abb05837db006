/*
 * Gson-mapped payment row keyed by an integer payment type code, with its amount and count.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PaymentItem {

    @SerializedName("payment_type")
    public int paymentType;

    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("count")
    public int count;
}
