/*
 * Adds one start signal to BaseView; this interface has no matching end call.
 */
package app.charge.contract

import app.mvp.BaseView

/**
 * Told when a payment page starts a payment, so the charge screen locks its input until it ends.
 */
interface PaymentCallback : BaseView {
    fun onPaymentStart()
}
