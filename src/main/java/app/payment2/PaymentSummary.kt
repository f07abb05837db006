/*
 * Keeps labelled amounts in insertion order, with a separate total starting at zero.
 */
package app.payment2

import java.math.BigDecimal

class PaymentSummary {
    val entries: ArrayList<Pair<String, BigDecimal>> = ArrayList()
    var total: BigDecimal = BigDecimal.ZERO
}
