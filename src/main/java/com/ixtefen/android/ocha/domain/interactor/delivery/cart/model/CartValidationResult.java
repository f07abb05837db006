/*
 * Result of a cart validation as Gson reads it. It groups out-of-stock items and modifier options,
 * price changes, integer reject reason codes, busy info and commission info, reusing the model
 * classes of this package.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartValidationResult implements Serializable {

    /**
     * Gson leaves any list whose key is missing as null, so callers must null-check each list
     * before iterating.
     */
    @SerializedName("out_of_stock_items")
    public List<OutOfStockItem> outOfStockItems;

    @SerializedName("out_of_stock_item_mod_opts")
    public List<OutOfStockModOpt> outOfStockModOpts;

    @SerializedName("price_updated_items")
    public List<PriceUpdatedItem> priceUpdatedItems;

    @SerializedName("price_updated_item_mod_opts")
    public List<PriceUpdatedModOpt> priceUpdatedModOpts;

    @SerializedName("reject_reasons")
    public List<Integer> rejectReasons;

    @SerializedName("busy_info")
    public BusyInfo busyInfo;

    @SerializedName("commission_info")
    public CommissionInfo commissionInfo;
}
