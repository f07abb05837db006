/*
 * Gson-mapped totals for one period or group: transaction, item and customer counts, plus
 * BigDecimal sales, tax, discount, rounding, refund, tip, service charge, gross, extra fee and
 * collected amounts. A missing money key leaves its field null, and a missing count leaves 0.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class SalesSummary extends ReportGroupComparison {

    @SerializedName("transaction_count")
    public int transactionCount;

    @SerializedName("sales")
    public BigDecimal sales;

    @SerializedName("tax_amount")
    public BigDecimal taxAmount;

    @SerializedName("discount_amount")
    public BigDecimal discountAmount;

    @SerializedName("rounding_amount")
    public BigDecimal roundingAmount;

    @SerializedName("refund_amount")
    public BigDecimal refundAmount;

    @SerializedName("tip_amount")
    public BigDecimal tipAmount;

    @SerializedName("amount_collected")
    public BigDecimal amountCollected;

    @SerializedName("service_charge_amount")
    public BigDecimal serviceChargeAmount;

    @SerializedName("gross_sales")
    public BigDecimal grossSales;

    @SerializedName("extra_fee_amount")
    public BigDecimal extraFeeAmount;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("customer_count")
    public int customerCount;

    /**
     * Transaction count and sales for each provider code, as ProviderSales rows from
     * ReportGroupComparison.
     */
    @SerializedName("providers")
    public List<ProviderSales> providers;
}
