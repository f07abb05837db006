/*
 * Request body that pairs paging parameters with a sync filter, serialized under the page and
 * filter keys.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class UnpaidOrdersRequest(
    @SerializedName("page")
    val page: UnpaidOrderSyncPage,
    @SerializedName("filter")
    val filter: UnpaidOrderSyncFilter,
) {
    override fun toString(): String {
        return "UnpaidOrderSyncRequest(page=$page, filter=$filter)"
    }
}
