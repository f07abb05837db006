/*
 * Request body that combines the time and type filter, a column filter and pagination settings for
 * an order query.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

public class OrderQueryRequest {
    @SerializedName("filter")
    public OrderFilter2 filter;
    @SerializedName("column_filter")
    public OrderFilter columnFilter;
    @SerializedName("pagination")
    public PaginationRequest pagination;
}
