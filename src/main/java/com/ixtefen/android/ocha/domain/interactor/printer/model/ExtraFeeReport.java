/*
 * Gson-mapped extra fee section of SalesReport: overall amount and count plus ExtraFeeItem rows
 * read from extra_fees.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ExtraFeeReport {

    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("count")
    public int count;

    @SerializedName("extra_fees")
    public List<ExtraFeeItem> extraFees;
}
