/*
 * A Gson payload that describes a payment outcome: status, messages, order id, payment method,
 * receipt number and the BigDecimal amount to pay.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Some property names differ from their JSON keys: orderCid reads order_id, and refNumber reads
 * receipt_number_v2.
 */
data class OnlinePaymentUpdate(
    @SerializedName("payment_status") var status: Int = 0,
    @SerializedName("payment_message") var message: String,
    @SerializedName("payment_message_localize") var messageLocalize: String,
    @SerializedName("order_id") var orderCid: Long = 0,
    @SerializedName("order_payment_method") var orderPaymentMethod: OrderPaymentMethod,
    @SerializedName("receipt_number_v2") var refNumber: String,
    @SerializedName("money_to_pay") var amount: BigDecimal

)
