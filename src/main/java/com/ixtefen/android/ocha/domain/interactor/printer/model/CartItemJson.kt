/*
 * JSON model of one item in a cart diff, with toCartItem rebuilding a domain CartItem from it.
 * Quantities arrive as strings and are parsed leniently, so bad input becomes 1 instead of
 * failing. A missing weight becomes zero. A price object is created only when a price name is
 * present. Modifiers map one to one onto ModifierOption entries.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class CartItemJson(
    @SerializedName("itemCid")
    var itemCid: String,
    @SerializedName("itemName")
    var itemName: String,
    @SerializedName("unitPrice")
    var unitPrice: BigDecimal?,
    @SerializedName("priceName")
    var priceName: String?,
    @SerializedName("quantity")
    var quantity: String,
    @SerializedName("isWeight")
    var isWeight: Boolean?,
    @SerializedName("note")
    var note: String?,
    @SerializedName("weight")
    var weight: BigDecimal?,
    @SerializedName("unitName")
    var unitName: String?,
    @SerializedName("modifiers")
    var modifiers: List<IOSKitchenModifierOption>?,
) {
    fun toCartItem() : CartItem {
        val cartItem = CartItem()
        cartItem.clientId = this.itemCid
        // The JSON carries a single identifier, so itemCid fills both clientId and itemId.
        cartItem.itemId = this.itemCid
        cartItem.itemName = this.itemName
        // Only an explicit true marks a weighted item. False and null both give the normal type.
        cartItem.cartItemType = if (this.isWeight == true) ItemType.ITEM_TYPE_WEIGHT.id else ItemType.ITEM_TYPE_NORMAL.id
        cartItem.priceName = this.priceName
        // A CartItemPrice is built only when priceName is non-null. With a null priceName, this
        // method copies unitPrice nowhere.
        this.priceName?.let {
            cartItem.cartItemPrice = CartItemPrice().also { price ->
                price.clientId = cartItem.clientId
                price.price = this.unitPrice
                price.name = this.priceName
            }
        }
        cartItem.note = this.note
        // A value such as "2.5" or an empty string fails toInt and falls back to 1. Strings like
        // "0" or "-3" are kept as parsed.
        cartItem.quantity = try {
            this.quantity.toInt()
        } catch (e: Exception) {
            1
        }
        cartItem.weight = this.weight ?: BigDecimal.ZERO
        cartItem.unitName = this.unitName

        // modifierOptionList is assigned only for a non-empty list. Otherwise it keeps whatever
        // CartItem() starts with.
        if (!this.modifiers.isNullOrEmpty()) {
            val modifierOptionList = this.modifiers?.map {
                ModifierOption().also { modifierOption ->
                    modifierOption.modSetName = it.setName
                    modifierOption.modOptionName = it.optionName
                    // A null modifier quantity and an unparseable one both become 1.
                    modifierOption.modQuantity = try {
                        it.quantity?.toInt() ?: 1
                    } catch (e: Exception) {
                        1
                    }
                    modifierOption.unitPrice = it.unitPrice
                }
            }
            cartItem.modifierOptionList = modifierOptionList
        }
        return cartItem
    }

    override fun toString(): String {
        return "IOSKitchenPrintCartItemDiff(cid=$itemCid, name=$itemName, unitPrice=$unitPrice, priceName=$priceName, " +
            "quantity=$quantity, isWeight=$isWeight, note=$note, weight=$weight, unit=$unitName, modifier=$modifiers)"
    }
}
