/*
 * Carries one page of order packs from a sync response together with its pagination; the list is
 * read from the JSON key order_packs, or from orders when that key is used instead.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.order.model;

import app.api.model2.PageBeginsResponse;
import app.base.SyncResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderPackList extends SyncResponse {

    @SerializedName("pagination")
    public PageBeginsResponse pagination;

    @SerializedName(value = "order_packs", alternate = "orders")
    public List<OrderPack> orderPacks;
}
