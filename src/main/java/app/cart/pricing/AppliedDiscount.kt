/*
 * Records how much one cart discount took off the cart; itemized amounts are summed across items.
 */
package app.cart.pricing

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import java.math.BigDecimal

class AppliedDiscount(
    val discount: CartDiscount,
    val amount: BigDecimal,
)
