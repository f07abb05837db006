/*
 * A Gson request body that sends a payment method cid, a BigDecimal amount and a buyer code under
 * snake_case JSON keys.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class BsCPaymentRequestModel(
    @SerializedName("order_payment_method_cid") private val opmCid: String,
    @SerializedName("payment_amount") private val amount: BigDecimal,
    @SerializedName("buyer_code") private val code: String,
)
