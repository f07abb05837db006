/*
 * Callbacks for a submitted reference, the loading state, a payment request and its result; the
 * signature allows a null order in the result.
 */
package app.charge.contract

import com.ixtefen.android.ocha.domain.interactor.order.model.Order

/**
 * Events of the bank-transfer page's reference and PromptPay QR views.
 */
interface ChargeTransferListener {
    fun onReferenceNumberSubmitted(refNumber: String)

    fun showLoading(show: Boolean)

    fun onPaymentRequested()

    fun onPaymentResult(order: Order?)
}
