/*
 * Shows the amount due for a charge on the dual-screen layout, with one layout for a single charge
 * and one for a split charge, chosen from ChargeState. The constructor inflates the layout and
 * keeps every child view, so the bind methods only set text, prices, QR bitmaps and visibility.
 * Both bind paths set the visibility of the CSB and PromptPay sections in each branch, so binding
 * again with another payment type hides the earlier QR panel.
 */
package app.rensafen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.constant.orderImageToBitmap
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import payment.ChargeInfo
import payment.ChargeState
import payment.SplitChargeInfo

class ZendeVoChargeInfoView : LinearLayout {
  /**
   * Every lateinit view is set in the three-argument constructor, which the other two constructors
   * call, so all of them are set before any bind runs.
   */
  private lateinit var amountDueText: OcTextView
  private lateinit var paymentMethodText: OcTextView
  private lateinit var paymentAmountView: OcPriceTextView

  private lateinit var remainingView: View
  private lateinit var remainingAmountView: OcPriceTextView

  private lateinit var chargeTotalView: View
  private lateinit var chargeTotalAmountView: OcPriceTextView

  /**
   * The CSB group is shown only for PAY_AIRPAY_CSB_DYNAMIC payments.
   */
  private lateinit var csbView: View
  private lateinit var csbImage: ImageView
  private lateinit var csbNoteText: OcTextView

  // PromptPay
  private lateinit var promptPayView: View
  private lateinit var promptPayImage: ImageView
  private lateinit var accountNameText: OcTextView
  private lateinit var accountNumberText: OcTextView

  /**
   * This constructor passes null attributes on, and the next one passes a default style attribute
   * of 0.
   */
  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    // Inflating with this view as the root attaches the layout's children here, so the
    // findViewById calls below can find them.
    View.inflate(context, R.layout.oc_view_dual_screen_charge_info, this)

    amountDueText = findViewById(R.id.oc_text_amount_due)
    paymentMethodText = findViewById(R.id.oc_text_payment_method)
    paymentAmountView = findViewById(R.id.oc_text_payment_amount)

    remainingView = findViewById(R.id.oc_view_remaining)
    remainingAmountView = findViewById(R.id.oc_text_remaining_amount)

    chargeTotalView = findViewById(R.id.oc_charge_total_view)
    chargeTotalAmountView = findViewById(R.id.oc_text_charge_total_amount)

    csbView = findViewById(R.id.oc_charge_csb_view)
    csbImage = findViewById(R.id.oc_iv_charge_csb_dynamic)
    csbNoteText = findViewById(R.id.oc_text_charge_csb_dynamic_note)

    promptPayView = findViewById(R.id.oc_charge_prompt_pay)
    promptPayImage = findViewById(R.id.oc_iv_charge_prompt_pay)
    accountNameText = findViewById(R.id.oc_text_charge_account_name)
    accountNumberText = findViewById(R.id.oc_text_charge_account_number)
  }

  /**
   * The remaining and charge-total rows are hidden here, since a single charge has no split
   * amounts to show.
   */
  private fun bindSingleChargeInfo(chargeInfo: ChargeInfo) {
    remainingView.visibility = View.GONE
    chargeTotalView.visibility = View.GONE

    amountDueText.setText(R.string.oc_label_dual_screen_amount_due)

    // The payment-method format string is filled with the label that DialogHelper2 gives for the
    // order's payment type.
    val paymentMethod = context.getString(R.string.oc_label_dual_screen_payment_method).format(
      DialogHelper2.getZendeVoPaymentLabel(context, chargeInfo.orderPaymentType)
    )
    paymentMethodText.text = paymentMethod
    paymentAmountView.setPrice(chargeInfo.totalPayable)

    // The CSB QR image is decoded from the charge info, and its note repeats the payable total.
    if (chargeInfo.orderPaymentType == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC) {
      csbView.visibility = View.VISIBLE
      csbImage.setImageBitmap(orderImageToBitmap(chargeInfo.shopeePayQrCode))
      csbNoteText.text = context.getString(R.string.oc_label_dual_screen_shopee_pay_note).format(chargeInfo.totalPayable)
    } else {
      csbView.visibility = View.GONE
    }

    // The PromptPay panel shows the transfer QR and the account details from promptPaySetting.
    if (chargeInfo.orderPaymentType == OrderPaymentType.PAY_TRANSFER_PROMPT) {
      promptPayView.visibility = View.VISIBLE
      promptPayImage.setImageBitmap(orderImageToBitmap(chargeInfo.promptPayQrCode))
      // promptPaySetting may be null, and the safe call then passes null to format instead of
      // throwing.
      accountNameText.text = context.getString(R.string.ocha_promptpay_name2).format(chargeInfo.promptPaySetting?.accountName)
      accountNumberText.text = context.getString(R.string.ocha_promptpay_no2).format(chargeInfo.promptPaySetting?.accountNumber)
    } else {
      promptPayView.visibility = View.GONE
    }
  }

  /**
   * Unlike the single path, this path fills in and shows the remaining and charge-total rows,
   * which undoes the GONE set by bindSingleChargeInfo.
   */
  private fun bindSplitChargeInfo(chargeInfo: SplitChargeInfo) {
    amountDueText.setText(R.string.oc_label_dual_screen_split_amount_due)

    val paymentMethod = context.getString(R.string.oc_label_dual_screen_payment_method).format(
      DialogHelper2.getZendeVoPaymentLabel(context, chargeInfo.orderPaymentType)
    )

    paymentMethodText.text = paymentMethod
    paymentAmountView.setPrice(chargeInfo.totalPayable)

    // The remaining amount and the overall charge total are shown next to the part being paid now
    // (totalPayable).
    remainingAmountView.setPrice(chargeInfo.remainingAmount)
    chargeTotalAmountView.setPrice(chargeInfo.totalAmount)

    remainingView.visibility = View.VISIBLE
    chargeTotalView.visibility = View.VISIBLE

    // The QR sections follow the same rule as the single path, but read from SplitChargeInfo.
    if (chargeInfo.orderPaymentType == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC) {
      csbView.visibility = View.VISIBLE
      csbImage.setImageBitmap(orderImageToBitmap(chargeInfo.shopeePayQrCode))
      csbNoteText.text = context.getString(R.string.oc_label_dual_screen_shopee_pay_note).format(chargeInfo.totalPayable)
    } else {
      csbView.visibility = View.GONE
    }

    if (chargeInfo.orderPaymentType == OrderPaymentType.PAY_TRANSFER_PROMPT) {
      promptPayView.visibility = View.VISIBLE
      promptPayImage.setImageBitmap(orderImageToBitmap(chargeInfo.promptPayQrCode))
      accountNameText.text = context.getString(R.string.ocha_promptpay_name2).format(chargeInfo.promptPaySetting?.accountName)
      accountNumberText.text = context.getString(R.string.ocha_promptpay_no2).format(chargeInfo.promptPaySetting?.accountNumber)
    } else {
      promptPayView.visibility = View.GONE
    }
  }

  /**
   * The layout is chosen by isShowSplitAmountView, and only the matching charge data is read.
   */
  fun bindChargeInfo(zendeVoChargeInfoData: ChargeState) {
    if (zendeVoChargeInfoData.isShowSplitAmountView) {
      bindSplitChargeInfo(zendeVoChargeInfoData.splitChargeInfoData)
    } else {
      bindSingleChargeInfo(zendeVoChargeInfoData.chargeInfoData)
    }
  }
}
