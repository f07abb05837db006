/*
 * Saved carts grouped under string keys, plus the current cart.
 */
package app.cart2

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart

data class SavedCarts(

    val map: HashMap<String, List<Cart>>?,
    val currentCart: Cart?
)
