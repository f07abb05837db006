/*
 * Gson-mapped sales report built from meta, receipt, sales, payment, discount, category, modifier
 * and extra fee sections, plus local fields that parsing leaves unset.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SalesReport {

    @SerializedName("meta")
    public ReportMeta meta;

    @SerializedName("receipt")
    public ReceiptSummary receipt;

    @SerializedName("sales")
    public SalesSummary sales;

    @SerializedName("payment")
    public PaymentSummary payment;

    @SerializedName("discount")
    public DiscountReport discount;

    @SerializedName("category")
    public CategoryReport category;

    @SerializedName("modifier")
    public ModifierReport modifier;

    @SerializedName("extra_fee")
    public ExtraFeeReport extraFee;

    /**
     * Transient fields are skipped by Gson in both directions, so they start at defaults until
     * code assigns them.
     */
    public transient long startTime;
    public transient long endTime;

    public transient boolean hasData;

    public transient String shopName;
    public transient String currency;

    public transient BigDecimal totalAmountFromShop;
    public transient BigDecimal totalAmountFromDelivery;

    /**
     * These totals are neither transient nor annotated, so Gson uses the field names as keys.
     */
    public BigDecimal grossTotal;
    public BigDecimal netTotal;
}
