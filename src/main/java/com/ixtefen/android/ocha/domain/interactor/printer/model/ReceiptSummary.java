/*
 * Gson-mapped receipt section of SalesReport, holding counts and per-receipt, per-customer and
 * per-delivery-order figures exactly as received; nothing here derives them, so each BigDecimal is
 * null when its key is missing.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ReceiptSummary {

    /**
     * Integer counts default to 0 when absent, so a missing count cannot be told apart from a real
     * zero.
     */
    @SerializedName("receipt_count")
    public int receiptCount;

    @SerializedName("customer_count")
    public int customerCount;

    @SerializedName("void_count")
    public int voidCount;

    @SerializedName("total_receipt_count")
    public int totalReceiptCount;

    @SerializedName("sales_per_receipt")
    public BigDecimal salesPerReceipt;

    @SerializedName("sales_per_customer")
    public BigDecimal salesPerCustomer;

    @SerializedName("total_sales_per_receipt")
    public BigDecimal totalSalesPerReceipt;

    @SerializedName("amount_collected_per_receipt")
    public BigDecimal amountCollectedPerReceipt;

    @SerializedName("amount_collected_per_customer")
    public BigDecimal amountCollectedPerCustomer;

    @SerializedName("total_amount_collected_per_receipt")
    public BigDecimal totalAmountCollectedPerReceipt;

    /**
     * Collected amounts are split by channel: dine-in, user take-away and delivery take-away.
     */
    @SerializedName("dine_in_amount_collected")
    public BigDecimal dineInAmountCollected;

    @SerializedName("user_take_away_amount_collected")
    public BigDecimal userTakeAwayAmountCollected;

    @SerializedName("delivery_take_away_amount_collected")
    public BigDecimal deliveryTakeAwayAmountCollected;

    /**
     * Delivery counts sit beside the per-delivery-order sales and collected figures below; no
     * check here ties them together.
     */
    @SerializedName("delivery_order_count")
    public int deliveryOrderCount;

    @SerializedName("cancelled_delivery_order_count")
    public int cancelledDeliveryOrderCount;

    @SerializedName("sales_per_delivery_order")
    public BigDecimal salesPerDeliveryOrder;

    @SerializedName("amount_collected_per_delivery_order")
    public BigDecimal amountCollectedPerDeliveryOrder;
}
