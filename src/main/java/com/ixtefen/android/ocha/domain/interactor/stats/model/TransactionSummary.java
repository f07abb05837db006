/*
 * Holds a transaction count with sales and collected amounts, decoded from JSON as BigDecimal so
 * that decimal amounts stay exact.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class TransactionSummary {

    @SerializedName("transaction_count")
    public int transactionCount;
    @SerializedName("sales")
    public BigDecimal sales;
    @SerializedName("amount_collected")
    public BigDecimal amountCollected;
}
