/*
 * A Gson filter body with a nullable device id and a list of cart cid strings.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class UnpaidOrderSyncFilter(
    @SerializedName("device_id") private val deviceId: Long?,
    @SerializedName("cart_cids") private val cartIds: List<String>
)
