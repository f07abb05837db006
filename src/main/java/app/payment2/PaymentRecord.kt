/*
 * Stores one payment's type and amounts, including rounding and tips, plus an optional note.
 */
package app.payment2

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import java.math.BigDecimal

class PaymentRecord(
    val paymentType: OrderPaymentType,
    val moneyToPay: BigDecimal,
    val moneyRounding: BigDecimal,
    val moneyCollected: BigDecimal,
    val moneyTips: BigDecimal,
    val note: String?
)
