/*
 * Describes a cart change. It holds lists of deleted, added and returned items, plus old/new
 * StringPair values for customer count, table number and note. Every field is nullable and
 * mutable, so any key missing from the JSON stays null.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.google.gson.annotations.SerializedName

data class CartDiffJson(
    @SerializedName("deletedItems")
    var deletedItems: List<CartItemJson>?,
    @SerializedName("addedItems")
    var addedItems: List<CartItemJson>?,
    @SerializedName("returnedItems")
    var returnedItems: List<CartItemJson>?,
    @SerializedName("customerCount")
    var customerCount: StringPair?,
    @SerializedName("tableNumber")
    var tableNumber: StringPair?,
    @SerializedName("note")
    var note: StringPair?,
) {
    override fun toString(): String {
        return "IOSKitchenPrintCartDiff(deleted=$deletedItems, added=$addedItems, returned=$returnedItems, " +
            "customerCount=$customerCount, tableNumber=$tableNumber, note=$note)"
    }
}
