/*
 * Gson-mapped modifier section of SalesReport: overall amount and count plus per-modifier
 * ModifierItem rows, null when absent.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ModifierReport {

    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("count")
    public int count;

    @SerializedName("modifiers")
    public List<ModifierItem> modifiers;
}
