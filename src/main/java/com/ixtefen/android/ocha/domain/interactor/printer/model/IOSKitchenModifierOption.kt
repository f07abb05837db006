/*
 * JSON model of one modifier option inside a CartItemJson. Every field may be null. quantity is a
 * string that toCartItem parses, defaulting to 1.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class IOSKitchenModifierOption(
    @SerializedName("setName")
    var setName: String?,
    @SerializedName("optionName")
    var optionName: String?,
    @SerializedName("unitPrice")
    var unitPrice: BigDecimal?,
    @SerializedName("quantity")
    var quantity: String?,
) {
    override fun toString(): String {
        return "IOSKitchenModifierOption(setName=$setName, optionName=$optionName, unitPrice=$unitPrice, quantity=$quantity)"
    }
}
