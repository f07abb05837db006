/*
 * Holds the bill details for a table QR order and passes them between Android components as a
 * Parcelable. The secondary constructor reads the six strings in the same order that writeToParcel
 * writes them. fromSettingAndCart builds an instance from the shop settings and the cart, and
 * leaves tableName empty for the caller to set.
 */
package com.ixtefen.android.ocha.presentation.view.table.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2

import address.selection.CompactSetting

@Keep
data class QrOrderData(
    var shopName: String = "",
    var tableName: String = "",
    var billTime: String = "",
    var qrcodeUrl: String? = null,
    var instructions: String? = null,
    var cartId: String = ""
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other shifts every value. A null read for a non-null field becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shopName)
        parcel.writeString(tableName)
        parcel.writeString(billTime)
        parcel.writeString(qrcodeUrl)
        parcel.writeString(instructions)
        parcel.writeString(cartId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Parcelable can find it, and it also holds the
     * factory.
     */
    companion object CREATOR : Parcelable.Creator<QrOrderData> {
        fun fromSettingAndCart(
            setting: CompactSetting,
            cart: Cart
        ): QrOrderData {
            val qrOrderBillData = QrOrderData()
            // If there is no shop profile, the shop name is left empty.
            qrOrderBillData.shopName = setting.shopProfile?.name ?: ""
            // clientTime is scaled by 1000, so it is taken as seconds and passed on as
            // milliseconds. For example, 1700000000 becomes 1700000000000.
            qrOrderBillData.billTime = DateTimeUtils.getFormatDatetimeString(
                DialogHelper2.shortDateTimeSecondsFormat, cart.clientTime * 1000
            )
            qrOrderBillData.qrcodeUrl = cart.qrCodeUrl
            qrOrderBillData.instructions = setting.onlineMenuSetting.instruction
            // A null cart clientId is stored as an empty string.
            qrOrderBillData.cartId = cart.clientId ?: ""
            return qrOrderBillData
        }

        override fun createFromParcel(parcel: Parcel): QrOrderData {
            return QrOrderData(parcel)
        }

        override fun newArray(size: Int): Array<QrOrderData?> {
            return arrayOfNulls(size)
        }
    }
}
