/*
 * Carries a sales summary decoded from JSON, with each JSON key mapped to a field through
 * @SerializedName. Every amount and count arrives as a String, so callers must parse a value
 * before doing arithmetic on it. The daily field holds rows of strings.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesSummary2 {

    /**
     * Each inner list is one row of strings; this class fixes no column layout, so readers index
     * into the rows by their own convention.
     */
    @SerializedName("daily")
    public List<List<String>> daily;
    @SerializedName("cash_rounding")
    public String cashRounding;
    @SerializedName("gross_sales")
    public String grossSales;
    @SerializedName("discounts")
    public String discounts;
    @SerializedName("money_from_member_point")
    public String moneyFromMemberPoint;
    @SerializedName("net_sales")
    public String netSales;
    @SerializedName("amount_collected")
    public String amountCollected;
    @SerializedName("service_charge")
    public String serviceCharge;
    @SerializedName("service_charge_collected")
    public String serviceChargeCollected;
    @SerializedName("tax")
    public String tax;
    @SerializedName("tax_collected")
    public String taxCollected;
    @SerializedName("full_refunds")
    public String fullRefunds;
    @SerializedName("full_refund_item_value")
    public String fullRefundItemValue;
    @SerializedName("full_refund_others")
    public String fullRefundOthers;
    @SerializedName("full_refund_service_charge")
    public String fullRefundServiceCharge;
    @SerializedName("full_refund_tax")
    public String fullRefundTax;
    @SerializedName("partial_refunds")
    public String partialRefunds;
    @SerializedName("customer_count")
    public String customerCount;
    @SerializedName("receipt_count")
    public String receiptCount;
    @SerializedName("tips")
    public String tips;
    /**
     * The JSON key n_order is exposed under the Java name orderCount, so code that searches for
     * the key must look here.
     */
    @SerializedName("n_order")
    public String orderCount;
}
