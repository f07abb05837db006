/*
 * Gson model of the discount report, with one DiscountItem per discount carrying its cid, name,
 * count, total amount, type code and value; the comparison and group fields come from
 * ReportGroupComparison.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class DiscountReport extends ReportGroupComparison {
    @SerializedName("discounts")
    public List<DiscountItem> discounts;

    public static class DiscountItem {
        @SerializedName("discount_cid")
        public String discountCid;

        @SerializedName("name")
        public String name;

        @SerializedName("count")
        public int count;

        @SerializedName("amount")
        public BigDecimal amount;

        @SerializedName("discount_type")
        public int discountType;

        @SerializedName("value")
        public BigDecimal value;
    }
}
