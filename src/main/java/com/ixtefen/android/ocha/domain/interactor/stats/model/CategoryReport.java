/*
 * Gson model of the category sales report: categories holds the money, quantity and points totals
 * for each category, and items holds the per-item ItemSales rows; the comparison and group fields
 * come from ReportGroupComparison.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class CategoryReport extends ReportGroupComparison {
    @SerializedName("categories")
    public List<CategoryItem> categories;

    @SerializedName("items")
    public List<ItemSales> items;

    public static class CategoryItem {
        @SerializedName("category_cid")
        public String categoryCid;

        @SerializedName("category_name")
        public String categoryName;

        @SerializedName("money_nominal")
        public BigDecimal moneyNominal;

        @SerializedName("quantity")
        public int quantity;

        @SerializedName("points_quantity")
        public int pointsQuantity;
    }
}
