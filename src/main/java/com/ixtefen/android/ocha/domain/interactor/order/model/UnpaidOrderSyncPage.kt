/*
 * Paging parameters that Gson writes as page_size and server_id. serverId defaults to 0 when a
 * Kotlin caller leaves it out.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class UnpaidOrderSyncPage(
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("server_id")
    val serverId: Long = 0
) {
    override fun toString(): String {
        return "UnpaidOrderSyncPage(size=$pageSize, serverId=$serverId)"
    }
}
