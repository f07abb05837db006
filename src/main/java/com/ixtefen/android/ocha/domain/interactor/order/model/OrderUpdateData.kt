/*
 * A Gson body that wraps an order bundle together with a to_delete_cart flag that defaults to
 * false.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class OrderUpdateData(
    @SerializedName("order_pack") private val orderDataPack: OrderBundle,
    @SerializedName("to_delete_cart") private val deleteCart: Boolean = false,
)
