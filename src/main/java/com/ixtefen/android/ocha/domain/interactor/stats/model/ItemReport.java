/*
 * Gson model of the item sales report: a list of ItemSales rows plus the inherited comparison and
 * group fields.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemReport extends ReportGroupComparison {
    @SerializedName("items")
    public List<ItemSales> items;
}
