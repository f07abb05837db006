/*
 * Holds one payment step of a cart: the items it covers, the payment type, its amounts and an
 * optional note.
 */
package app.payment2

import app.printing.model.PrintJobModel
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import java.math.BigDecimal

/**
 * The order and printJob fields are mutable; PaymentCollector.addPayment later sets order on the
 * latest batch.
 */
class PaymentBatch(
    val itemsToPay: List<CartItem>,
    val paymentType: OrderPaymentType,
    val moneyPayable: BigDecimal,

    val moneyToPay: BigDecimal,
    val moneyCollected: BigDecimal,
    val moneyTips: BigDecimal,
    var order: TaxInvoice?,
    val note: String?,
    var printJob: PrintJobModel?,
    val payments: MutableList<PaymentRecord>?
) {
    private var remark = ""

    private var reference = ""
}
