/*
 * Holds the item lists and field changes of one cart edit. Every field is nullable, so JSON keys
 * that are absent come through as null. KitchenPrintTaskRequest reads these fields to fill
 * PrintCartDiff, and toString gives the item lists shorter labels.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.google.gson.annotations.SerializedName

data class KitchenPrintCartDiff(
    @SerializedName("deletedItems")
    val deletedItems: List<CartItem>?,

    @SerializedName("addedItems")
    val addedItems: List<CartItem>?,

    @SerializedName("returnedItems")
    val returnedItems: List<CartItem>?,

    @SerializedName("customerCount")
    val customerCount: StringPair?,

    @SerializedName("tableNumber")
    val tableNumber: StringPair?,

    @SerializedName("note")
    val note: StringPair?,
) {
    override fun toString(): String {
        return "KitchenPrintCartDiff(deleted=$deletedItems, added=$addedItems, returned=$returnedItems, customerCount=$customerCount," +
                " tableNumber=$tableNumber, note=$note)"
    }
}
