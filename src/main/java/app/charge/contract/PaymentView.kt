/*
 * Gathers the charge screen's tax-invoice fields, progress and loading state, payment result pages
 * and order display into one view contract, inheriting onPaymentStart from PaymentCallback. Only
 * submitReference has a body, and it delegates to showPaymentResult, so an implementer that
 * overrides showPaymentResult also changes what reference payments show.
 */
package app.charge.contract

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter
import java.math.BigDecimal

/**
 * The charge screen as its payment pages, result page and tax-invoice form see it.
 */
interface PaymentView : PaymentCallback {
    fun showLoading()

    fun setCustomerTaxName(customerTaxName: CharSequence)

    fun setCustomerTaxId(customerTaxId: CharSequence)

    fun showChangeAmount(tips: BigDecimal, printReceipt: Boolean)

    fun setConfirmEnabled(enabled: Boolean)

    fun setProgressVisible(visible: Boolean)

    fun showOrder(order: Order?)

    fun setPaymentType(type: OrderPaymentType)

    fun finishCharge()

    fun showPaymentSuccess(order: Order?)

    fun setCustomerTaxAddress(address: CharSequence)

    fun showPaymentResult(refNumber: String, cashReceived: BigDecimal)

    /**
     * A payment by reference number (transfer, e-wallet, AirPay): the result page with no cash
     * received.
     */
    fun submitReference(refNumber: String) {
        // BigDecimal.ZERO rather than null keeps cashReceived non-null; a transfer with reference
        // "A1" shows as ("A1", 0).
        showPaymentResult(refNumber, BigDecimal.ZERO)
    }

    fun setQuickCashAmounts(amounts: List<BigDecimal>?)

    fun showOrderItem(orderDraft: OrderDraft?)

    fun setLoading(loading: Boolean)

    fun showPaymentOptions(presenterCallback: ChargePresenter.PresenterCallback)

    fun setChargingPayment(paymentCid: String)

    fun showError()
}
