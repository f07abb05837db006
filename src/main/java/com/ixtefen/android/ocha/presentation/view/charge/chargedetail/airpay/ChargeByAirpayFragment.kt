/*
 * Runs a charge screen that offers three payment modes on a swipe-locked pager with three pages:
 * static QR, dynamic QR and code scanning. The option buttons call the select methods. Each one
 * moves the pager, records the chosen OrderPaymentType and tells the host PaymentView. The dynamic
 * and scan paths also push the stored amount, order id, cart and member data into their page
 * before asking it for a code. Most ChargeDetailView callbacks forward straight to the
 * PaymentView, so they do nothing until setPaymentView has been called. setupPager must run once
 * the view exists, because it creates the pages that the select and status methods reach through
 * their fields.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.charge.contract.ChargeDetailView
import app.charge.contract.PaymentView
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcViewPager
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment
import com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter
import com.ochapos.th.R
import app.member.model.OrderMemberData
import address.selection.ShopSetting
import java.math.BigDecimal

open class ChargeByAirpayFragment : BaseFragment(), ChargeDetailView, AirpayPaymentView {
    /**
     * Set by the pager adapter when the page at the default position is created, and not read
     * anywhere else in this class.
     */
    private var referenceView: ChargeReferenceView? = null
    /**
     * Despite its name, this holds the dynamic QR page created at dynamicPageIndex, and status
     * updates for the dynamic mode go to it.
     */
    private var staticView: AirpayStaticView? = null
    private var bscView: AirpayQrScanView? = null
    private var paymentView: PaymentView? = null
    private var isBillSaved = false
    private var memberData: OrderMemberData? = null

    private var stagingCart: StagingCart? = null

    /**
     * Starts as the static mode, which matches the reset that setUserVisibleHint applies each time
     * the fragment becomes visible.
     */
    private var paymentType =
        OrderPaymentType.PAY_AIRPAY_CSB_STATIC

    override fun showLoading() {
        // Both layouts are looked up through the nullable view first, so this is a no-op when the
        // view is gone or either layout is missing, instead of throwing in requireView.
        if (view?.findViewById<View>(R.id.staticOptionLayout) != null && view?.findViewById<View>(
                R.id.dynamicOptionLayout
            ) != null
        ) {
            requireView().findViewById<View>(R.id.staticOptionLayout)
                .setEnabled(true)
            requireView().findViewById<View>(R.id.dynamicOptionLayout)
                .setEnabled(true)
        }
        paymentView?.showLoading()
    }

    private var mTotalAmount: BigDecimal = BigDecimal.ZERO

    override fun setDefaultAmounts(moneyToPay: BigDecimal) {
        // The amount is stored before the isAdded check. A call made while the fragment is
        // detached is not lost, and setupPager or refreshAmounts shows it later.
        mTotalAmount = moneyToPay
        if (!isAdded) return
        (requireView().findViewById<View>(R.id.totalPriceEdit) as OcPriceEditText).setText(
            MoneyFormatter.formatMoneyWithSymbol(moneyToPay)
        )
        (requireView().findViewById<View>(R.id.chargePriceEdit) as OcPriceEditText).setText(
            MoneyFormatter.formatMoneyWithSymbol(moneyToPay)
        )
    }

    fun selectDynamicPayment() {
        // compareTo is used rather than equals because BigDecimal equality includes scale. A total
        // of 0.00 compares as 0 here and returns early, leaving the current selection, pager page
        // and payment type unchanged.
        if (mTotalAmount.compareTo(BigDecimal.ZERO) <= 0) {
            return
        }
        // requireView and context!! throw if the fragment is detached, so the select methods may
        // only be called while the view exists.
        requireView().findViewById<View>(R.id.staticOptionLayout).isSelected = false
        requireView().findViewById<View>(R.id.dynamicOptionLayout).isSelected = true
        (requireView().findViewById<View>(R.id.dynamicOptionText) as OcTextView).setTextColor(
            ContextCompat.getColor(
                context!!, R.color.oc_text_dark
            )
        )
        requireView().findViewById<View>(R.id.bscOptionLayout).isSelected = false
        (requireView().findViewById<View>(R.id.paymentPager) as OcViewPager).setCurrentItem(
            dynamicPageIndex,
            false
        )
        paymentView?.setConfirmEnabled(true)
        paymentType = OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC
        paymentView?.setPaymentType(this.paymentType)
        // Every stored input is pushed into the page before requestQrCode, so the request sees the
        // current bill state, member, cart, amount and order id. Values changed later through the
        // setters reach the page only on the next selection.
        staticView?.setIsBillSaved(isBillSaved)
        staticView?.setMemberData(memberData)
        staticView?.setStagingCart(stagingCart)
        staticView?.setTotalAmount(mTotalAmount)
        // orderId is 0 until setOrderId is called, so a selection made before then passes 0 to the
        // page.
        staticView?.setCurrentOrderId(orderId)
        staticView?.requestQrCode()
        paymentView?.setChargingPayment("0")
    }

    private var orderId: Long = 0

    override fun setOrderId(orderId: Long) {
        this.orderId = orderId
    }

    override fun refreshView() {
        paymentView?.showError()
    }

    override fun hideLoading() {
        if (view?.findViewById<View>(R.id.staticOptionLayout) != null && view?.findViewById<View>(
                R.id.dynamicOptionLayout
            ) != null
        ) {
            requireView().findViewById<View>(R.id.staticOptionLayout)
                .isEnabled = false
            requireView().findViewById<View>(R.id.dynamicOptionLayout)
                .isEnabled = false
        }
        paymentView?.onPaymentStart()
    }

    override fun closeView() {
        paymentView?.finishCharge()
    }

    /**
     * Unlike the other two modes, there is no amount guard here, and confirm is disabled rather
     * than enabled. No data is pushed into the static page.
     */
    fun selectStaticPayment() {
        requireView().findViewById<View>(R.id.staticOptionLayout).isSelected = true
        (requireView().findViewById<View>(R.id.staticOptionText) as OcTextView).setTextColor(
            ContextCompat.getColor(
                context!!, R.color.oc_text_dark
            )
        )
        requireView().findViewById<View>(R.id.dynamicOptionLayout).isSelected = false
        requireView().findViewById<View>(R.id.bscOptionLayout).isSelected = false
        (requireView().findViewById<View>(R.id.paymentPager) as OcViewPager).setCurrentItem(
            staticPageIndex,
            false
        )
        paymentView?.setConfirmEnabled(false)
        paymentType = OrderPaymentType.PAY_AIRPAY_CSB_STATIC
        paymentView?.setPaymentType(this.paymentType)
        paymentView?.setChargingPayment("0")
    }

    // Pager pages: static QR, dynamic QR, merchant-scanned code
    private var staticPageIndex = 0
    private val dynamicPageIndex = 1
    private val bscPageIndex = 2

    /**
     * offscreenPageLimit 3 with three pages keeps every page instantiated, so staticView and
     * bscView point at live pages rather than ones removed by destroyItem. Swipe locking means
     * pages change only through the select methods.
     */
    fun setupPager() {
        (requireView().findViewById<View>(R.id.paymentPager) as OcViewPager).setSwipeLocked(true)
        (requireView().findViewById<View>(R.id.paymentPager) as OcViewPager).offscreenPageLimit = 3
        (requireView().findViewById<View>(R.id.paymentPager) as OcViewPager).adapter = object :
            PagerAdapter() {
            // instantiateItem returns the page view itself as the key, so identity of view and key
            // is the whole test.
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Any position other than 1 or 2 falls to the static page, which covers position
                // 0.
                return when (position) {
                    dynamicPageIndex -> {
                        staticView = CsbDynamicView.createView(container.context)
                        staticView?.setChargeViewListener(this@ChargeByAirpayFragment)
                        container.addView(staticView)
                        staticView!!
                    }

                    bscPageIndex -> {
                        bscView = BscView.createView(container.context)
                        bscView?.setChargeViewListener(this@ChargeByAirpayFragment)
                        container.addView(bscView)
                        bscView!!
                    }

                    else -> {
                        referenceView = CsbStaticView.createView(container.context)
                        referenceView?.setChargeViewListener(this@ChargeByAirpayFragment)
                        container.addView(referenceView)
                        referenceView!!
                    }
                }
            }

            override fun getCount(): Int {
                return 3
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }

        // Re-applies the stored total to both price fields, so an amount set before the view
        // existed shows up once the pager is ready.
        setDefaultAmounts(mTotalAmount)
    }

    override fun setButtonsEnabled(visible: Boolean) {
        // The nullable lookups make this a silent no-op when the view or the container is missing.
        view?.findViewById<FrameLayout>(R.id.buttonContainer)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun selectBscPayment() {
        // Same guard as the dynamic path: a zero or negative total keeps the scan page from being
        // selected.
        if (mTotalAmount.compareTo(BigDecimal.ZERO) <= 0) {
            return
        }
        requireView().findViewById<View>(R.id.staticOptionLayout).isSelected = false
        requireView().findViewById<View>(R.id.dynamicOptionLayout).isSelected = false
        (requireView().findViewById<View>(R.id.bscOptionText) as OcTextView).setTextColor(
            ContextCompat.getColor(context!!, R.color.oc_text_dark)
        )
        requireView().findViewById<View>(R.id.bscOptionLayout).isSelected = true
        (requireView().findViewById<View>(R.id.paymentPager) as OcViewPager).setCurrentItem(
            bscPageIndex,
            false
        )
        paymentView?.setConfirmEnabled(true)
        paymentType = OrderPaymentType.PAY_AIRPAY_BSC
        paymentView?.setPaymentType(this.paymentType)
        bscView?.setMemberData(memberData)
        bscView?.setStagingCart(stagingCart)
        bscView?.setTotalAmount(mTotalAmount)
        bscView?.setCurrentOrderId(orderId)
        bscView?.requestQrCode()
        paymentView?.setChargingPayment("0")
    }

    fun updatePaymentVisibility(list: List<ShopSetting>?) {
        // The scan option is hidden first and shown again only if its setting appears. For
        // example, a list holding only the dynamic setting leaves scan hidden and dynamic visible.
        // The dynamic option is only ever made visible here and is never hidden, and a null list
        // changes nothing but hiding scan.
        requireView().findViewById<View>(R.id.bscOptionLayout).visibility = View.GONE
        if (list != null) {
            for (setting in list) {
                if (setting.field == ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC.id) {
                    requireView().findViewById<View>(R.id.dynamicOptionLayout).visibility = View.VISIBLE
                } else if (setting.field == ShopSettingField.SETTING_AIRPAY_BSC.id) {
                    requireView().findViewById<View>(R.id.bscOptionLayout).visibility = View.VISIBLE
                }
            }
        }
    }

    fun showPaymentStatus(code: Int, paymentMsg: String) {
        // Identity comparison is reliable for enum constants. In static mode the status is
        // dropped, because no page receives it.
        if (paymentType === OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC) {
            staticView?.showPaymentStatus(code, paymentMsg)
        } else if (paymentType === OrderPaymentType.PAY_AIRPAY_BSC) {
            bscView?.showPaymentStatus(code, paymentMsg)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the fragment becomes visible, the selection resets to static mode, which
        // overrides whatever mode was chosen before.
        if (isVisibleToUser) {
            selectStaticPayment()
        }
    }

    fun setScannerState(visible: Boolean) {
        bscView?.updateQr(visible)
    }

    override fun refreshAmounts() {
        setDefaultAmounts(mTotalAmount)
    }

    override fun showPaymentResult(refNumber: String) {
        paymentView?.submitReference(refNumber)
    }

    fun dispatchKeyEvent(keyEvent: KeyEvent?): Boolean {
        // Returns false when the scan page does not exist, so the caller treats the key event as
        // not consumed.
        return bscView?.handleKeyEvent(keyEvent) ?: false
    }

    fun submitCode(code: String?) {
        bscView?.submitCode(code)
    }

    fun setPaymentView(listener: PaymentView) {
        this.paymentView = listener
    }

    override fun showOrder(orderDraft: OrderDraft?) {
        paymentView?.showOrderItem(orderDraft)
    }

    /**
     * These setters only store values. The dynamic and scan selection paths read them when a mode
     * is chosen.
     */
    fun setBillSaved(isBillSaved: Boolean) {
        this.isBillSaved = isBillSaved
    }

    fun setMemberData(memberData: OrderMemberData?) {
        this.memberData = memberData
    }

    fun setStagingCart(stagingCart: StagingCart?) {
        this.stagingCart = stagingCart
    }

    override fun showPaymentInfo(order: Order?) {
        paymentView?.showOrder(order)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setRefreshing(loading: Boolean) {
        paymentView?.setLoading(loading)
    }

    override fun showPaymentMethod(listener: ChargePresenter.PresenterCallback) {
        paymentView?.showPaymentOptions(listener)
    }

    override fun setChargingPayment(paymentCid: String) {
        paymentView?.setChargingPayment(paymentCid)
    }

}
