/*
 * Holds one extra fee and the amount it added, summed over every item's taxable amount.
 */
package app.cart.pricing

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee
import java.io.Serializable
import java.math.BigDecimal

class ExtraFeeAmount(
    val extraFee: CartExtraFee,
    val amount: BigDecimal,
) : Serializable
