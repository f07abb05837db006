/*
 * Page request for an order query: the result count, the page size, and a PageBegin that marks
 * where the page starts.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.google.gson.annotations.SerializedName;

public class PaginationRequest {
    @SerializedName("pagination_result_count")
    public int resultCount;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("page_begin")
    public PageBegin pageBegin;
}
