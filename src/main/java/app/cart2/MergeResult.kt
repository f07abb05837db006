/*
 * Result of MergeCartUseCase: the disabled staging copy and the merged target.
 */
package app.cart2

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart

data class MergeResult(
    val currentCart: Cart?,
    val mergeTarget: Cart?,
)
