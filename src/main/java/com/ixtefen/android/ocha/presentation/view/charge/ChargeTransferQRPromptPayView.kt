/*
 * Shows a PromptPay QR payment screen and forwards the cashier's actions to a
 * ChargeTransferListener. The init block inflates the layout, wires the two buttons and creates
 * and injects a PromptPayPresenter. setTotalAmount stores the amount and asks the presenter to
 * load the setting. loadPromptQrPayView then fills in the account details and hint, and builds a
 * payload from the account number and that stored amount. The presenter turns the payload into the
 * QR bitmap, which arrives through setPromptQrCode. Call setTotalAmount, setIsBillSaved and
 * setIsHidePrintQROnBillButton before the setting is delivered, because loadPromptQrPayView reads
 * all three.
 */
package com.ixtefen.android.ocha.presentation.view.charge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ochapos.th.R

import app.common.ThrottledClickListener
import app.charge.contract.ChargeTransferListener
import app.charge.contract.PromptPayPresenter
import app.charge.contract.PromptPayView
import app.dimen.DimenConstants
import app.log5.Logger3
import app.payment3.PaymentQrBuilder
import address.selection.PromptPaySetting

import java.math.BigDecimal

class ChargeTransferQRPromptPayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PromptPayView {

    private lateinit var mView: View
    private var mPromptPayPresenter: PromptPayPresenter? = null

    private lateinit var mPromptQrCodeImg: ImageView

    private lateinit var mConfirmButton: OcTextView
    private lateinit var mPrintQROnBillButton: OcTextView
    private lateinit var mPromptNameTips: OcTextView
    private lateinit var mPromptNumberTips: OcTextView
    private lateinit var mPromptQrHint: OcTextView
    private var mChargeViewListener: ChargeTransferListener? = null
    private var mPromptPaySetting: PromptPaySetting? = null
    private var mShopName: String? = null
    private var mIsHidePrintButton = false
    private var mIsBillSaved = false
    private val TAG = ChargeTransferQRPromptPayView::class.java.simpleName
    /**
     * Used in both the hint text and the QR payload, so it stays zero until setTotalAmount is
     * called.
     */
    private var mTotalAmount: BigDecimal = BigDecimal.ZERO

    init {
        setPadding(
            DimenConstants.dp1 * 16,
            DimenConstants.dp1 * 16,
            DimenConstants.dp1 * 16,
            DimenConstants.dp1 * 16
        )
        initView()
    }

    /**
     * The hint is one formatted string containing the amount and the shop name, and the same two
     * substrings are then styled bold and dark. formatMoneyWithSymbol must give identical text
     * both times for the span builder to find the amount.
     */
    private fun loadPaymentDetail(promptPaySetting: PromptPaySetting) {

        Logger3.debug(TAG, "loadPaymentDetail promptPaySetting: $promptPaySetting")

        mPromptNameTips.text = context.getString(R.string.ocha_promptpay_name2).format(promptPaySetting.accountName)
        mPromptNumberTips.text = context.getString(R.string.ocha_promptpay_no2).format(promptPaySetting.accountNumber)

        val tipForPayment = context.getString(R.string.ocha_promptpay_tip_for_payment).format(
            MoneyFormatter.formatMoneyWithSymbol(mTotalAmount), mShopName
        )

        val clickableSpanBuilder = OcClickSpannableBuilder(tipForPayment)

        clickableSpanBuilder.setClickableSpan(
            MoneyFormatter.formatMoneyWithSymbol(mTotalAmount),
            false,
            ContextCompat.getColor(context, R.color.oc_text_dark),
            Typeface.DEFAULT_BOLD,
            null
        )

        clickableSpanBuilder.setClickableSpan(
            mShopName,
            false,
            ContextCompat.getColor(context, R.color.oc_text_dark),
            Typeface.DEFAULT_BOLD,
            null
        )

        mPromptQrHint.text = clickableSpanBuilder

    }

    fun initView() {
        mView = inflate(context, R.layout.ocha_view_charge_transfer_qr_prompt_pay, this)

        mPromptQrCodeImg = mView.findViewById(R.id.iv_prompt_qr)
        mPromptNameTips = mView.findViewById(R.id.oc_account_name_title)
        mPromptNumberTips = mView.findViewById(R.id.oc_prompt_number_title)
        mPromptQrHint = mView.findViewById(R.id.oc_prompt_qr_hint)

        mPrintQROnBillButton = mView.findViewById(R.id.oc_btn_print_qr_on_bill)
        // Does nothing until setChargeViewListener has been called.
        mPrintQROnBillButton.setOnClickListener(ThrottledClickListener {
            mChargeViewListener?.onPaymentRequested()
        })


        mConfirmButton = mView.findViewById(R.id.oc_btn_confirm_payment)
        mConfirmButton.setOnClickListener(ThrottledClickListener {
            // Submits an empty string if no setting has been loaded yet.
            mChargeViewListener?.onReferenceNumberSubmitted(promptNumber)
        })

        // The presenter exists only when a host component is available. Otherwise it stays null
        // and every later presenter call is skipped.
        OchaApp.getInstance().hostComponent?.run {
            mPromptPayPresenter = PromptPayPresenter(this@ChargeTransferQRPromptPayView)
            inject(mPromptPayPresenter)
        }

    }

    override fun loadPromptQrPayView(promptPaySetting: PromptPaySetting, shopName: String) {
        Logger3.debug(
            TAG,
            "loadPromptQrPayView promptPaySetting: $promptPaySetting, shopName: $shopName mIsHidePrintButton $mIsHidePrintButton"
        )

        mShopName = shopName
        mPromptPaySetting = promptPaySetting

        // The button is shown only when all three hold: the setting is active, it was not hidden
        // and the bill is saved. For example, an active setting with an unsaved bill hides it.
        mPrintQROnBillButton.visibility =
            if (promptPaySetting.isActive && !mIsHidePrintButton && mIsBillSaved) View.VISIBLE else View.GONE


        // For an inactive setting the labels, hint and QR image keep whatever they showed before.
        if (promptPaySetting.isActive) {
            loadPaymentDetail(promptPaySetting)
            val qrData = PaymentQrBuilder.buildPayload(promptPaySetting.accountNumber, mTotalAmount)
            mPromptPayPresenter?.generateQrCode(qrData)
        }

    }

    fun setIsHidePrintQROnBillButton(hidePrintQROnbillButton: Boolean) {
        Logger3.debug(TAG , "setIsHidePrintQROnBillButton $hidePrintQROnbillButton mIsBillSaved $mIsBillSaved")
        mIsHidePrintButton = hidePrintQROnbillButton
        // This visibility depends only on the hide flag and the saved-bill flag; it does not
        // consult the setting.
        mPrintQROnBillButton.visibility =  if (!hidePrintQROnbillButton && mIsBillSaved) View.VISIBLE else View.GONE
    }

    fun setTotalAmount(totalAmount: BigDecimal) {
        Logger3.debug(TAG, "setTotalAmount $totalAmount")
        this.mTotalAmount = totalAmount
        // Asking the presenter to load the setting again leads back to loadPromptQrPayView, which
        // rebuilds the QR with the new amount.
        mPromptPayPresenter?.loadSetting()
    }

    private val promptNumber: String
        get() {
            return mPromptPaySetting?.accountNumber ?: ""
        }

    override fun setLoading(loading: Boolean) {
        mChargeViewListener?.showLoading(loading)
    }

    /**
     * A null bitmap leaves the image view empty.
     */
    override fun setPromptQrCode(image: Bitmap?) {
        mPromptQrCodeImg.setImageBitmap(image)
    }

    fun setChargeViewListener(listener: ChargeTransferListener) {
        this.mChargeViewListener = listener
    }


    fun setIsBillSaved(saved: Boolean) {
        // Only records the flag. The print button's visibility changes at the next
        // loadPromptQrPayView or setIsHidePrintQROnBillButton call.
        mIsBillSaved = saved
    }

    override fun onOrderUpdated(result: Order?) {
        mChargeViewListener?.onPaymentResult(result)
    }

}
