/*
 * One Gson-mapped sales row for an item at one price, identified by itemCid and priceCid. It
 * carries quantity and money totals, points per unit and in total, the item's category, and its
 * weight, type and stock unit. Both CategoryReport and ItemReport list rows of this type.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ItemSales {
    @SerializedName("item_cid")
    public String itemCid;

    @SerializedName("price_cid")
    public String priceCid;

    @SerializedName("unit_price")
    public BigDecimal unitPrice;

    @SerializedName("unit_point")
    public int unitPoint;

    @SerializedName("item_name")
    public String itemName;

    @SerializedName("price_name")
    public String priceName;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("points_quantity")
    public int pointsQuantity;

    @SerializedName("money_nominal")
    public BigDecimal moneyNominal;

    @SerializedName("category_cid")
    public String categoryCid;

    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("weight")
    public BigDecimal weight;

    @SerializedName("item_type")
    public int itemType;

    @SerializedName("stock_unit_name")
    public String stockUnitName;

    @SerializedName("stock_unit_cid")
    public String stockUnitCid;
}
