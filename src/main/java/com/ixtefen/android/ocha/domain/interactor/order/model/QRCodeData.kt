/*
 * A plain holder for a QR code and its English and localized hints, all of them non-null.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model

data class QRCodeData(
    val qrCode: String,
    val hintEn: String,
    val hintLocalize: String
)
