/*
 * Holds a private list of carts next to an optional primary cart and an optional secondary cart,
 * either of which may be null.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model

class CartGroup(
    private val carts: List<Cart>,
    val primaryCart: Cart?,
    val secondaryCart: Cart?,
)
