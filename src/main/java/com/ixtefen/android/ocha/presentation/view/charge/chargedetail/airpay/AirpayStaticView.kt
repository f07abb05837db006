/*
 * Adds the customer-scans-QR display on top of AirpayDynamicView. setTotalAmount and showQrCodeUrl
 * each rebuild the hint text with the formatted amount and the shop name in bold. requestQrCode
 * hides the QR and error layouts and stops totals under one before the presenter is called. The
 * presenter's setQRCodeDynamic callback keeps the QR data and asks the presenter to render it with
 * a logo, and showQrImage then shows the bitmap. showQrLoading reuses stored QR data when there is
 * any.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import com.ochapos.th.R
import app.dimen.DimenConstants
import app.report.StringUtils
import java.math.BigDecimal

open class AirpayStaticView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AirpayDynamicView(context, attrs, defStyleAttr) {

    private var qrCodeData: QRCodeData? = null

    /**
     * findCachedView is overridden, so lookups made by either class, the base class included, go
     * through this map.
     */
    private val viewCache2: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Sets equal padding of 16 DimenConstants.dp1 units on all four sides.
     */
    init {
        val dp = DimenConstants.dp1
        setPadding(dp * 16, dp * 16, dp * 16, dp * 16)
    }

    private fun updateHintText() {
        // mShopName starts as "", so the hint without a shop name is shown until showQrCodeUrl
        // supplies one. The amount and the name are then styled dark and bold with no click
        // handler.
        val spannable = OcClickSpannableBuilder(if (!StringUtils.isEmpty(mShopName)) getEWalletHint() else getEWalletWithoutShopNameHint())
        spannable.setClickableSpan(
            MoneyFormatter.formatMoneyWithSymbol(mTotalAmount), false,
            ContextCompat.getColor(context, R.color.oc_text_dark), Typeface.DEFAULT_BOLD, null
        )

        spannable.setClickableSpan(
            mShopName, false,
            ContextCompat.getColor(context, R.color.oc_text_dark), Typeface.DEFAULT_BOLD, null
        )

        findCachedView<OcTextView>(R.id.chargeHintText).text = spannable
    }

    private fun getEWalletHint(): String {
        val hintText = context.getString(R.string.oc_label_charge_airpay_dynamic_hint)
        // The template takes the formatted amount first and the shop name second, so the string
        // resource must use its arguments in that order.
        return String.format(
            hintText,
            MoneyFormatter.formatMoneyWithSymbol(mTotalAmount),
            mShopName
        )
    }

    private fun getEWalletWithoutShopNameHint(): String {
        val hintText = context.getString(R.string.oc_label_charge_airpay_dynamic_without_shop_name_hint)
        return String.format(
            hintText,
            MoneyFormatter.formatMoneyWithSymbol(mTotalAmount)
        )
    }

    /**
     * After the base class hides the error layout, the listener gets a callback that prepares a
     * new e-payment with the current total, type and member data.
     */
    override fun hideQrCode() {
        super.hideQrCode()
        mListener?.showPaymentMethod {
            mBasePresenter?.prepareEPayment(mTotalAmount, mOrderPaymentType, mMemberData)
        }
    }

    override fun showQrCodeUrl(shopName: String) {
        super.showQrCodeUrl(shopName)
        updateHintText()
    }

    override fun showQrImage(bitmap: Bitmap?) {
        findCachedView<FrameLayout>(R.id.qrCodeLayout).visibility = View.VISIBLE
        findCachedView<FrameLayout>(R.id.errorLayout).visibility = View.GONE
        findCachedView<ImageView>(R.id.qrCodeImage).setImageBitmap(bitmap)
    }

    override fun setQRCodeDynamic(qrCodeData: QRCodeData) {
        // The logo is decoded again on every call. The QR data is kept so showQrLoading can render
        // the same code again without a new request.
        val logo = BitmapFactory.decodeResource(resources, AirpayIconHelper.getLogoResId())
        this.qrCodeData = qrCodeData
        mBasePresenter?.generateQrCode(qrCodeData.qrCode, logo)
    }

    override fun setTotalAmount(totalAmount: BigDecimal) {
        super.setTotalAmount(totalAmount)
        updateHintText()
    }

    override fun requestQrCode() {
        findCachedView<FrameLayout>(R.id.qrCodeLayout).visibility = View.GONE
        findCachedView<FrameLayout>(R.id.errorLayout).visibility = View.GONE

        // Amounts below the minimum are rejected before asking for a QR code
        if (mTotalAmount < BigDecimal.ONE) {
            // Example: a total of 0.99 stops here with the minimum-amount error. 1.00 compares
            // equal to ONE (compareTo ignores scale), so it goes on to the presenter.
            showPaymentStatus(OrderPaymentMethodStatus.PAYMENT_AMOUNT_LESS_THAN_MIN.id, "")
        } else {
            super.requestQrCode()
        }
    }

    override fun showQrLoading() {
        // A stored QR is rendered again. Only when none has arrived yet is the presenter asked for
        // a new dynamic QR code.
        qrCodeData?.also {
            setQRCodeDynamic(it)
        } ?: mBasePresenter?.requestDynamicQrCode()
    }

    override fun showOrderInfo(order: Order?) {
        mListener?.showPaymentInfo(order)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findCachedView(id: Int): T {
        return viewCache2.getOrPut(id) {
            findViewById(id)
        } as T
    }

    /**
     * Here it only closes the view through the listener. Subclasses can override it.
     */
    open fun printQrOnBill() {
        mListener?.closeView()
    }

    /**
     * Restores the default type that requestQrCode and the hideQrCode callback send to the
     * presenter.
     */
    open fun resetPaymentType() {
        this.mOrderPaymentType = OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC
    }

    open fun setIsBillSaved(isShowBillSave: Boolean) {
        findCachedView<OcTextView>(R.id.billSavedLabel).visibility = if (isShowBillSave) VISIBLE else GONE
    }
}
