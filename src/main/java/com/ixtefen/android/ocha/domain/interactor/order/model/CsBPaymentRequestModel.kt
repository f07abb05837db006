/*
 * A Gson request body like the buyer-code request, but it sends only the payment method cid and
 * the amount.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class CsBPaymentRequestModel(
    @SerializedName("order_payment_method_cid") private val opmCid: String,
    @SerializedName("payment_amount") private val amount: BigDecimal,
)
