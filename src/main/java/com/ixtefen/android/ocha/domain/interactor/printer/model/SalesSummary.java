/*
 * Gson-mapped sales section of SalesReport: gross sales alongside tax, service charge, extra fee,
 * discount, tips, rounding, refunds and delivery amounts, each null when its key is absent.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SalesSummary {

    @SerializedName("gross_sales")
    public BigDecimal grossSales;

    @SerializedName("tax")
    public BigDecimal tax;

    @SerializedName("service_charge")
    public BigDecimal serviceCharge;

    @SerializedName("extra_fee")
    public BigDecimal extraFee;

    @SerializedName("discount")
    public BigDecimal discount;

    @SerializedName("tips")
    public BigDecimal tips;

    @SerializedName("rounding")
    public BigDecimal rounding;

    @SerializedName("refund_partial")
    public BigDecimal refundPartial;

    /**
     * Full refunds come with item, tax, service charge, extra fee and other components in the
     * fields that follow; nothing here checks that they add up.
     */
    @SerializedName("refund_full")
    public BigDecimal refundFull;

    @SerializedName("refund_full_item")
    public BigDecimal refundFullItem;

    @SerializedName("refund_full_tax")
    public BigDecimal refundFullTax;

    @SerializedName("refund_full_service_charge")
    public BigDecimal refundFullServiceCharge;

    @SerializedName("refund_full_extra_fee")
    public BigDecimal refundFullExtraFee;

    @SerializedName("refund_full_others")
    public BigDecimal refundFullOthers;

    @SerializedName("delivery_extra_fee")
    public BigDecimal deliveryExtraFee;

    @SerializedName("delivery_commission")
    public BigDecimal deliveryCommission;

    @SerializedName("delivery_extra_charge")
    public BigDecimal deliveryExtraCharge;

    /**
     * Transient, so Gson never reads or writes it; netSales stays null until some code computes
     * it.
     */
    public transient BigDecimal netSales;
}
