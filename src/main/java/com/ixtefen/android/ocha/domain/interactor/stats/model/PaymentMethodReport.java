/*
 * Gson model of the payment report, with the count and amount for each payment type code kept in
 * paymentMethods and, separately, in splitPaymentMethods.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class PaymentMethodReport extends ReportGroupComparison {
    @SerializedName("payment_methods")
    public List<PaymentItem> paymentMethods;

    @SerializedName("split_payment_methods")
    public List<PaymentItem> splitPaymentMethods;

    public static class PaymentItem {
        @SerializedName("payment_type")
        public int paymentType;

        @SerializedName("count")
        public int count;

        @SerializedName("amount")
        public BigDecimal amount;
    }
}
