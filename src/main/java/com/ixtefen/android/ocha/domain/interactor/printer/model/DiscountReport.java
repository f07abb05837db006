/*
 * Gson-mapped discount section of SalesReport: overall amount and count plus per-discount
 * DiscountItem rows, null when absent.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class DiscountReport {

    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("count")
    public int count;

    @SerializedName("discounts")
    public List<DiscountItem> discounts;
}
