/*
 * Old and new values of one changed field, serialized as old and new. Either side may be null.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.google.gson.annotations.SerializedName

data class StringPair(
    @SerializedName("old")
    val oldValue: String?,
    @SerializedName("new")
    val newValue: String?,
) {
    override fun toString(): String {
        return "ChangedValue(oldValue=$oldValue, newValue=$newValue)"
    }
}
