/*
 * A Gson response that extends BaseResponse2 with a payment status defaulting to 0, plain and
 * localized messages, and the order payment method, which is kept private.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

data class OnlinePaymentCheckResponseModel(
    @SerializedName("payment_status") var status: Int = 0,
    @SerializedName("payment_message") var message: String,
    @SerializedName("payment_message_localize") var messageLocalize: String,
    @SerializedName("order_payment_method") private var orderPaymentMethod: OrderPaymentMethod
) : BaseResponse2()
