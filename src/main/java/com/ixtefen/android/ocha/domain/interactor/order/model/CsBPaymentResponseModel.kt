/*
 * A Gson response that extends BaseResponse2 with a QR code, a private QR code URL, and English
 * and localized hints that default to null.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

data class CsBPaymentResponseModel(
    @SerializedName("qr_code") var qrCode: String,
    @SerializedName("qr_code_url") private var qrCodeUrl: String,
    @SerializedName("hint_en") var hintEn: String? = null,
    @SerializedName("hint_localize") var hintLocalize: String? = null,

) : BaseResponse2()
