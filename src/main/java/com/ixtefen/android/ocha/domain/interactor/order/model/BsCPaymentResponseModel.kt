/*
 * A Gson response that extends BaseResponse2 with a payment status, which defaults to 0, plus a
 * plain message and a localized message.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

data class BsCPaymentResponseModel(
    @SerializedName("payment_status") var status: Int = 0,
    @SerializedName("payment_message") var message: String,
    @SerializedName("payment_message_localize") var messageLocalize: String,
) : BaseResponse2()
