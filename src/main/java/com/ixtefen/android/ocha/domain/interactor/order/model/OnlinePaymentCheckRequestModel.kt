/*
 * A Gson request body that identifies a payment by its method cid and an integer payment type.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

data class OnlinePaymentCheckRequestModel(
    @SerializedName("order_payment_method_cid") private val paymentMethodCid: String,
    @SerializedName("payment_type") private val paymentType: Int,
)
