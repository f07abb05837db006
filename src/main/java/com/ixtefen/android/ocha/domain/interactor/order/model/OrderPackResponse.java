/*
 * Sync response that carries one page of order bundles, its pagination data and a boxed receipt
 * count; Gson accepts either "order_packs" or "orders" as the key for the list.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.api.model2.PageBeginsResponse;
import app.base.SyncResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderPackResponse extends SyncResponse {
    @SerializedName(value = "order_packs", alternate = "orders")
    public List<OrderBundle> orderPacks;
    @SerializedName("pagination")
    public PageBeginsResponse pagination;
    @SerializedName("receipt_count")
    public Integer receiptCount;
}
