/*
 * Pairs an optional cart item with its optional list of discount holders.
 */
package app.cart.task

import app.model.discount.DiscountHolder
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem

data class CartItemAndDiscountData(
    val cartItem: CartItem?,
    val discountList: List<DiscountHolder>?
)
