/*
 * Gson-mapped payment section of SalesReport: total amount and count, with PaymentItem rows kept
 * in separate lists for plain and split payments.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class PaymentSummary {

    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("count")
    public int count;

    @SerializedName("payments")
    public List<PaymentItem> payments;

    @SerializedName("split_payments")
    public List<PaymentItem> splitPayments;
}
