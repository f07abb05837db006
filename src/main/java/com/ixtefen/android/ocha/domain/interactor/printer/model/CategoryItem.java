/*
 * Gson-mapped report row holding a category name, a BigDecimal amount and an integer count.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CategoryItem {

    @SerializedName("name")
    public String name;

    @SerializedName("amount")
    public BigDecimal amount;

    @SerializedName("count")
    public int count;
}
