package app.cart2

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart

/**
 * The two carts produced by SplitBill, each repriced after the split.
 */
data class SplitResult(

    /**
     * Discounted and Surcharged original cart after split
     */
    val originalCart: Cart,
    /**
     * Discounted and Surcharged sub cart after split
     */
    val splitCart: Cart
)
