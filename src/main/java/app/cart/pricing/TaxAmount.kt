/*
 * Holds one tax's total for the whole cart; inclusive means the amount was taken out of prices,
 * not added on top.
 */
package app.cart.pricing

import java.math.BigDecimal
import tax.model.Tax

internal class TaxAmount(
    val tax: Tax,
    val inclusive: Boolean,
    val amount: BigDecimal,
)
