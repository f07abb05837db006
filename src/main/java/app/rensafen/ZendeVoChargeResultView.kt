/*
 * Shows the result of a charge on the dual-screen layout: tax-invoice customer details when
 * enabled, the total paid with the payment method's label, and the change for cash. The
 * constructor inflates the layout, keeps the child views and sets up the address row once.
 * bindChargeResult then picks the single or split path by ChargeState.isSplitAmount. Each path
 * sets the visibility of the invoice block and the change rows in both branches, so binding again
 * never leaves an earlier section showing.
 */
package app.rensafen

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import payment.ChargeInfo
import payment.ChargeState
import payment.SplitChargeInfo

class ZendeVoChargeResultView : LinearLayout {
  /**
   * The invoice block is shown only when the charge's isInvoiceEnabled is true.
   */
  private lateinit var issueTaxInvoiceView: View
  private lateinit var customerNameView: OcTitleEditRowView
  private lateinit var customerTaxIdView: OcTitleEditRowView
  private lateinit var customerAddressView: OcTitleEditRowView

  private lateinit var totalPaidText: TextView
  private lateinit var totalPaidAmountView: OcPriceTextView

  /**
   * The change divider and the change row are shown or hidden together, and are visible only for
   * PAY_CASH.
   */
  private lateinit var changeDividerView: View
  private lateinit var changeAmountView: OcPriceTextView
  private lateinit var changeView: View

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    View.inflate(context, R.layout.oc_view_dual_screen_charge_result, this)

    issueTaxInvoiceView = findViewById(R.id.oc_view_issue_tax_invoice)
    customerNameView = findViewById(R.id.oc_dual_screen_customer_name)
    customerTaxIdView = findViewById(R.id.oc_dual_screen_customer_tax_id)
    customerAddressView = findViewById(R.id.oc_dual_screen_customer_address)

    totalPaidText = findViewById(R.id.oc_text_total_paid)
    totalPaidAmountView = findViewById(R.id.oc_text_total_paid_amount)

    changeDividerView = findViewById(R.id.oc_change_divider)
    changeAmountView = findViewById(R.id.oc_text_change_amount)
    changeView = findViewById(R.id.oc_view_change)

    // This must run after customerAddressView is assigned above, because it reads that lateinit
    // view.
    configureAddressView()
  }

  private fun bindSingleResult(chargeInfo: ChargeInfo) {
    // When invoicing is off, the customer rows are hidden but keep whatever content they had
    // before.
    if (chargeInfo.isInvoiceEnabled) {
      customerNameView.setContent(chargeInfo.customerTaxName)
      customerTaxIdView.setContent(chargeInfo.customerTaxId)
      customerAddressView.setContent(chargeInfo.customerTaxAddress)

      issueTaxInvoiceView.visibility = View.VISIBLE
    } else {
      issueTaxInvoiceView.visibility = View.GONE
    }

    val totalPaid = context.getString(R.string.oc_label_dual_screen_total_paid).format(
      DialogHelper2.getZendeVoPaymentLabel(context, chargeInfo.orderPaymentType)
    )

    totalPaidText.text = totalPaid
    // This shows moneyCollected, the amount handed over, not the amount payable; for cash the
    // difference appears as moneyChange below.
    totalPaidAmountView.setPrice(chargeInfo.moneyCollected)

    if (chargeInfo.orderPaymentType == OrderPaymentType.PAY_CASH) {
      changeDividerView.visibility = View.VISIBLE
      changeView.visibility = View.VISIBLE
      changeAmountView.setPrice(chargeInfo.moneyChange)
    } else {
      changeDividerView.visibility = View.GONE
      changeView.visibility = View.GONE
    }
  }

  private fun bindSplitResult(chargeInfo: SplitChargeInfo) {
    // The split path does the same as bindSingleResult, but reads the same fields from
    // SplitChargeInfo.
    if (chargeInfo.isInvoiceEnabled) {
      customerNameView.setContent(chargeInfo.customerTaxName)
      customerTaxIdView.setContent(chargeInfo.customerTaxId)
      customerAddressView.setContent(chargeInfo.customerTaxAddress)

      issueTaxInvoiceView.visibility = View.VISIBLE
    } else {
      issueTaxInvoiceView.visibility = View.GONE
    }

    val totalPaid = context.getString(R.string.oc_label_dual_screen_total_paid).format(
      DialogHelper2.getZendeVoPaymentLabel(context, chargeInfo.orderPaymentType)
    )
    totalPaidText.text = totalPaid
    totalPaidAmountView.setPrice(chargeInfo.moneyCollected)

    if (chargeInfo.orderPaymentType == OrderPaymentType.PAY_CASH) {
      changeDividerView.visibility = View.VISIBLE
      changeView.visibility = View.VISIBLE
      changeAmountView.setPrice(chargeInfo.moneyChange)
    } else {
      changeDividerView.visibility = View.GONE
      changeView.visibility = View.GONE
    }
  }

  /**
   * The address row is allowed to wrap to at most two lines and is cut with an ellipsis at the
   * end, so a long address cannot stretch the result view.
   */
  private fun configureAddressView() {
    val contentView = customerAddressView.contentView
    contentView.setSingleLine(false)
    contentView.maxLines = 2
    contentView.ellipsize = TextUtils.TruncateAt.END
  }

  /**
   * This checks isSplitAmount, while ZendeVoChargeInfoView.bindChargeInfo checks
   * isShowSplitAmountView.
   */
  fun bindChargeResult(zendeVoChargeInfoData: ChargeState) {
    if (zendeVoChargeInfoData.isSplitAmount) {
      bindSplitResult(zendeVoChargeInfoData.splitChargeInfoData)
    } else {
      bindSingleResult(zendeVoChargeInfoData.chargeInfoData)
    }
  }

  companion object {
  }
}
