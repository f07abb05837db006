/*
 * refreshAmounts takes no amount, so a page must keep the value setDefaultAmounts last gave it in
 * order to redraw.
 */
package app.charge.contract

import java.math.BigDecimal

/**
 * A payment page of the charge screen (cash, transfer, others, AirPay); the screen pushes the
 * amount to pay into the page on show and redraws it after the view is recreated.
 */
interface ChargeDetailView {
    fun setDefaultAmounts(moneyToPay: BigDecimal)

    fun refreshAmounts()
}
