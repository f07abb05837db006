/*
 * Out-of-stock items and modifier options returned together with a cancel reason id. When a key is
 * missing, Gson leaves the lists null and cancelReasonId at 0.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OutOfStockResult implements Serializable {

    @SerializedName("out_of_stock_items")
    public List<OutOfStockItem> outOfStockItems;

    @SerializedName("out_of_stock_item_mod_opts")
    public List<OutOfStockModOpt> outOfStockModOpts;

    @SerializedName("cancel_reason_id")
    public int cancelReasonId;
}
