/*
 * Request body that carries a list of order updates under order_updates and an optional receipt
 * count. By default, Gson leaves out a null receiptCount.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class UnpaidOrderUpdateRequest(
    @SerializedName("order_updates")
    val orderDataPacks: List<OrderUpdateData>,
    @SerializedName("receipt_count")
    val receiptCount: Int?,
) {
    override fun toString(): String {
        return "UnpaidOrderUpdateRequestModel(orderDataPacks=$orderDataPacks, receiptCount=$receiptCount)"
    }
}
