/*
 * Gson model of sales by item modifier, with totals per modifier set in itemModSets and per option
 * in itemModOpts; the comparison and group fields come from ReportGroupComparison.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ItemModReport extends ReportGroupComparison {
    @SerializedName("item_mod_sets")
    public List<ModSetItem> itemModSets;

    @SerializedName("item_mod_opts")
    public List<ModOptionItem> itemModOpts;

    public static class ModSetItem {
        @SerializedName("mod_set_cid")
        public String modSetCid;

        @SerializedName("mod_set_name")
        public String modSetName;

        @SerializedName("money_nominal")
        public BigDecimal moneyNominal;

        @SerializedName("quantity")
        public int quantity;
    }

    /**
     * Repeats the set's cid and name next to its own, so an option row can be tied back to its
     * ModSetItem through modSetCid; moneyNominal is read as given beside unitPrice and quantity,
     * not computed here.
     */
    public static class ModOptionItem {
        @SerializedName("mod_set_cid")
        public String modSetCid;

        @SerializedName("mod_set_name")
        public String modSetName;

        @SerializedName("mod_opt_cid")
        public String modOptCid;

        @SerializedName("mod_opt_name")
        public String modOptName;

        @SerializedName("unit_price")
        public BigDecimal unitPrice;

        @SerializedName("quantity")
        public int quantity;

        @SerializedName("money_nominal")
        public BigDecimal moneyNominal;
    }

}
