/*
 * Runs an e-wallet QR payment panel. On attach it builds an AirpayPaymentPresenter, injects it
 * from the app's host component, gives it the staging cart and asks it for the shop name. The
 * presenter then reports back through the AirpayQrCodeView callbacks, which this class mostly
 * passes on to the AirpayPaymentView listener. Member data, total amount, payment type and cart
 * are kept in fields and read when a QR code is requested. Payment status codes are turned into
 * states of the error layout, and the QR drawing callbacks are left to subclasses.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ochapos.th.R
import app.member.model.OrderMemberData
import app.report.OrderBuilder
import app.report.StringUtils
import java.math.BigDecimal

/**
 * Base view for an e-wallet QR payment: it owns the presenter for as long as it is attached to a
 * window and forwards payment events to the AirpayPaymentView listener.
 */
open class AirpayDynamicView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), AirpayQrCodeView {

    protected var mMemberData: OrderMemberData? = null
    protected var mOrderPaymentType: OrderPaymentType = OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC
    protected var mTotalAmount: BigDecimal = BigDecimal.ZERO
    /**
     * Lookup results keyed by view id. getOrPut treats a stored null as missing, so an id that was
     * not found is looked up again on the next call.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    protected var mListener: AirpayPaymentView? = null
    protected var mShopName: String = ""

    protected var mBasePresenter: AirpayPaymentPresenter? = null
    protected var mStagingCart: StagingCart? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Without a host component the method stops here. No presenter is created and the retry
        // button gets no listener, so every later presenter call is skipped by its null-safe
        // access.
        val component = OchaApp.getInstance().hostComponent ?: return
        mBasePresenter = AirpayPaymentPresenter(this).also {
            component.inject(it)
        }
        mBasePresenter?.loadShopName()
        // Applies a cart that setStagingCart stored before the presenter existed.
        mBasePresenter?.pendingCart = mStagingCart

        // Retry takes the same path as an expired QR: it clears the order state and requests a new
        // code.
        findCachedView<OcTextView>(R.id.retryButton).setOnClickListener {
            onQrExpired()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter reference is kept after detach. The next attach replaces it with a new
        // instance.
        mBasePresenter?.unsubscribe2()
    }

    /**
     * Clears the presenter's current order and server order id before requestQrCode, so the new
     * request is not tied to the previous order.
     */
    override fun onQrExpired() {
        mListener?.hideLoading()

        mBasePresenter?.also {
            it.currentOrder = null
            it.orderServerId = 0
        }

        requestQrCode()
    }

    override fun hideQrCode() {
        findCachedView<FrameLayout>(R.id.errorLayout).visibility = View.GONE
    }

    override fun setChargingPayment(paymentCid: String) {
        mListener?.setChargingPayment(paymentCid)
    }

    /**
     * These four callbacks do nothing here. AirpayStaticView overrides each of them to show order
     * info and draw the QR code.
     */
    override fun showOrderInfo(order: Order?) {

    }

    override fun showQrImage(bitmap: Bitmap?) {

    }

    override fun showQrLoading() {

    }

    override fun setQRCodeDynamic(qrCodeData: QRCodeData) {

    }

    override fun setOrderId(orderId: Long) {
        mListener?.setOrderId(orderId)
    }

    /**
     * Only stores the name. A subclass that wants to redraw its text with it must override this
     * method.
     */
    override fun showQrCodeUrl(shopName: String) {
        this.mShopName = shopName
    }

    /**
     * Also handles success. STATUS_SUCCEEDED passes the presenter's current order to the listener,
     * but only when OrderBuilder.isAirpayBscOrDynamic accepts the payment type id, and then shows
     * the payment result with an empty string. Every other status goes to showPaymentStatus.
     */
    override fun showErrorMessage(status: Int, errorMessage: String) {
        if (status == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id) {
            if (OrderBuilder.isAirpayBscOrDynamic(mOrderPaymentType.id)){
                mListener?.showOrder(mBasePresenter?.currentOrder)
            }
            mListener?.showPaymentResult("")
        } else {
            showPaymentStatus(status, errorMessage)
        }
    }

    /**
     * Network failure shows the offline icon with retry. Pending is handled only when this view is
     * an AirpayQrScanView. An amount below the minimum shows the failed icon without retry. Any
     * other status, including pending on a view that is not an AirpayQrScanView, shows as a
     * failure with retry.
     */
    fun showPaymentStatus(
        status: Int,
        errorMessage: String,
    ) {
        if (status == OrderPaymentMethodStatus.STATUS_NETWORK_FAIL.id) {
            findCachedView<FrameLayout>(R.id.errorLayout).visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.failedIcon).visibility = View.GONE
            findCachedView<ImageView>(R.id.offlineIcon).visibility = View.VISIBLE
            findCachedView<OcTextView>(R.id.errorTitle).text = context.getString(R.string.oc_label_device_is_offline)
            findCachedView<OcTextView>(R.id.errorMessageText).text = context.getString(R.string.oc_label_airpay_payment_fail_network)
            findCachedView<OcTextView>(R.id.retryButton).visibility = View.VISIBLE
        } else if (status == OrderPaymentMethodStatus.STATUS_PENDING.id && this is AirpayQrScanView) {
            findCachedView<FrameLayout>(R.id.errorLayout).visibility = View.GONE
            // The `is` check smart-casts this, so AirpayQrScanView's showStatusMessage can be
            // called. An empty message falls back to the confirm-on-e-wallet text.
            showStatusMessage(if (StringUtils.isEmpty(errorMessage)) context.getString(R.string.oc_label_ask_customer_confirm_payment_on_e_wallet) else errorMessage)
        } else if (status == OrderPaymentMethodStatus.PAYMENT_AMOUNT_LESS_THAN_MIN.id) {
            findCachedView<FrameLayout>(R.id.errorLayout).visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.failedIcon).visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.offlineIcon).visibility = View.GONE
            findCachedView<OcTextView>(R.id.errorTitle).text = context.getString(R.string.title_epayment_failed_message_1thb)
            findCachedView<OcTextView>(R.id.errorMessageText).text = context.getString(R.string.content_epayment_failed_message_1thb)
            findCachedView<OcTextView>(R.id.retryButton).visibility = View.GONE
        } else {
            findCachedView<FrameLayout>(R.id.errorLayout).visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.failedIcon).visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.offlineIcon).visibility = View.GONE
            // Only a canceled status gets its own title. All other failures share the
            // payment-failed title.
            if (status == OrderPaymentMethodStatus.STATUS_CANCELED.id) {
                findCachedView<OcTextView>(R.id.errorTitle).text = context.getString(R.string.oc_label_payment_cancelled)
            } else {
                findCachedView<OcTextView>(R.id.errorTitle).text = context.getString(R.string.oc_label_payment_failed)
            }
            if (StringUtils.isEmpty(errorMessage)) {
                findCachedView<OcTextView>(R.id.errorMessageText).text = context.getString(R.string.oc_label_airpay_payment_failed_hint)
            } else {
                findCachedView<OcTextView>(R.id.errorMessageText).text = errorMessage
            }
            findCachedView<OcTextView>(R.id.retryButton).visibility = View.VISIBLE
        }
    }

    override fun setLoading(loading: Boolean) {
        // The loading flag is inverted, so buttons are disabled while loading.
        mListener?.setButtonsEnabled(!loading)
    }

    /**
     * The cast is unchecked. Asking for the wrong view type for an id fails only where the result
     * is used. The method is open so a subclass can route lookups to its own map.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun <T : View?> findCachedView(id: Int): T {
        return viewCache.getOrPut(id) {
            findViewById(id)
        } as T
    }

    fun setChargeViewListener(listener: AirpayPaymentView) {
        this.mListener = listener
    }

    /**
     * Does nothing until onAttachedToWindow has created the presenter.
     */
    fun setCurrentOrderId(orderId: Long) {
        this.mBasePresenter?.orderServerId = orderId
    }

    /**
     * Stored in a field as well, so the cart still reaches a presenter created at the next attach.
     */
    fun setStagingCart(stagingCart: StagingCart?) {
        mStagingCart = stagingCart
        mBasePresenter?.pendingCart = stagingCart
    }

    fun setMemberData(memberData: OrderMemberData?) {
        mMemberData = memberData
    }

    open fun setTotalAmount(totalAmount: BigDecimal) {
        mTotalAmount = totalAmount
    }

    /**
     * Sends the member data, total and payment type as they stand at call time.
     */
    open fun requestQrCode() {
        mBasePresenter?.payWithEPayment(mMemberData, mTotalAmount, mOrderPaymentType)
    }
}
