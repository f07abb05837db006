/*
 * A fragment for bank-transfer charges that shows the amounts plus a two-page pager: a
 * reference-code entry page and a PromptPay QR page, switched by tab clicks because swiping is
 * locked. Opening a tab sets the matching order payment type on the PaymentView listener.
 * setPromptPaySetting chooses which tab opens first. It uses views bound in onViewCreated, so it
 * must run after that. The total, the saved-bill flag and the print-button flag are kept in fields
 * and pushed into the QR view when the pager builds it or when its tab opens. Callbacks from the
 * page views arrive through ChargeTransferListener and are forwarded to the listener.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.charge.contract.ChargeDetailView
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay.ChargeReferenceView
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay.CsbStaticView
import app.charge.contract.ChargeTransferListener
import app.charge.contract.PaymentView
import address.selection.PromptPaySetting
import app.log5.Logger3
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcViewPager
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment
import com.ixtefen.android.ocha.presentation.view.charge.ChargeTransferQRPromptPayView
import com.ochapos.th.R
import java.math.BigDecimal

class ChargeByTransferFragment : BaseFragment(), ChargeDetailView, ChargeTransferListener {

    private val TAG = "ChargeByTransferFragment"

    /**
     * Pager positions; instantiateItem builds the QR page for any position other than
     * referencePageIndex.
     */
    private val referencePageIndex = 0
    private val promptPayPageIndex = 1

    private lateinit var rootView: View
    private lateinit var receivedText: OcPriceEditText
    private lateinit var amountDueText: OcPriceEditText
    private lateinit var viewPager: OcViewPager
    private lateinit var tabContainer: LinearLayout
    private lateinit var referenceTab: RelativeLayout
    private lateinit var referenceTextView: OcTextView
    private lateinit var promptPayTab: RelativeLayout
    private lateinit var promptPayTextView: OcTextView
    private lateinit var loadingSpinner: View

    /**
     * Both are assigned only by the pager adapter when it builds the pages, so code that reaches
     * promptPayView first checks that it has been initialized.
     */
    private lateinit var referenceView: ChargeReferenceView
    private lateinit var promptPayView: ChargeTransferQRPromptPayView

    /**
     * Fields that hold values set before the views or the QR page exist, so they can be applied
     * later.
     */
    private var totalAmount = BigDecimal.ZERO
    private var paymentType = OrderPaymentType.PAY_BANKTRANSFER
    private var promptPaySetting: PromptPaySetting? = null
    private var hidePrintButton = false
    private var isBillSaved = false

    private var listener: PaymentView? = null

    val viewCache = mutableMapOf<Int, View>()

    /**
     * Showing Reference Code
     */
    private fun showReferenceTab() {
        Logger3.debug(TAG, "onTransferReferenceTab")
        // The tab row is shown only when a PromptPay setting is present and active; with no
        // setting, or an inactive one, the reference page is the only choice.
        tabContainer.visibility = if (promptPaySetting?.isActive == true) View.VISIBLE else View.GONE
        referenceTab.isSelected = true
        referenceTextView.setTextColor(ContextCompat.getColor(context!!, R.color.oc_text_dark))
        promptPayTab.isSelected = false
        // Passing false switches the page without the scroll animation.
        viewPager.setCurrentItem(referencePageIndex, false)
        // Opening the reference tab disables confirm and reports a charging amount of "0" to the
        // listener.
        listener?.setConfirmEnabled(false)
        paymentType = OrderPaymentType.PAY_BANKTRANSFER
        listener?.setPaymentType(paymentType)
        listener?.setChargingPayment("0")
    }

    /**
     * Show the promptpay QR code
     */
    private fun showPromptPayTab() {
        Logger3.debug(TAG, "onQrPromptPayTab")
        referenceTab.isSelected = false
        promptPayTab.isSelected = true
        promptPayTextView.setTextColor(ContextCompat.getColor(context!!, R.color.oc_text_dark))
        viewPager.setCurrentItem(promptPayPageIndex, false)
        paymentType = OrderPaymentType.PAY_TRANSFER_PROMPT
        listener?.setPaymentType(paymentType)
        // Pushes the saved-bill flag, print-button flag and amount into the QR view each time the
        // tab opens, so values set earlier reach it.
        // Skipped until the pager has built promptPayView; instantiateItem applies the same values
        // when it builds the page.
        if (this::promptPayView.isInitialized) {
            promptPayView.setIsBillSaved(isBillSaved)
            promptPayView.setIsHidePrintQROnBillButton(hidePrintButton)
            promptPayView.setTotalAmount(totalAmount)
        }
    }

    /**
     * Default values for setting charging amounts
     */
    override fun setDefaultAmounts(moneyToPay: BigDecimal) {
        Logger3.debug(TAG, "setDefaultAmounts: $moneyToPay")
        totalAmount = moneyToPay
        // The total is kept even when the fragment is not added; bindViews and refreshAmounts
        // write it into the fields later.
        if (!isAdded) {
            return
        }
        receivedText.setText(MoneyFormatter.formatMoneyWithSymbol(moneyToPay))
        amountDueText.setText(MoneyFormatter.formatMoneyWithSymbol(moneyToPay))

        // Before the pager has built the QR page, the amount reaches it through instantiateItem
        // instead.
        if (this::promptPayView.isInitialized) {
            promptPayView.setTotalAmount(moneyToPay)
        }
    }

    /**
     * Initialize all the views
     */
    fun bindViews() {
        receivedText = rootView.findViewById(R.id.oc_text_received) as OcPriceEditText
        amountDueText = rootView.findViewById(R.id.oc_text_amount_due) as OcPriceEditText
        tabContainer = rootView.findViewById(R.id.oc_transfer_method_tabs) as LinearLayout
        referenceTab = rootView.findViewById(R.id.oc_transfer_reference_static_tab) as RelativeLayout
        referenceTextView = rootView.findViewById(R.id.oc_transfer_static_text) as OcTextView
        promptPayTab = rootView.findViewById(R.id.oc_transfer_prompt_qr_static_tab) as RelativeLayout
        promptPayTextView = rootView.findViewById(R.id.oc_transfer_dynamic_text) as OcTextView
        viewPager = rootView.findViewById(R.id.oc_transfer_viewpager) as OcViewPager
        loadingSpinner = rootView.findViewById(R.id.oc_loading_spinner)

        referenceTab.setOnClickListener { showReferenceTab() }
        promptPayTab.setOnClickListener { showPromptPayTab() }

        // Pages change only through the tab clicks. A limit of 2 covers both pages, so the pager
        // builds both and keeps them rather than destroying them on a tab switch.
        viewPager.setSwipeLocked(true)
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                if (position == referencePageIndex) {
                    // The new view replaces the stored field, so the fragment always refers to the
                    // most recently built page.
                    referenceView = CsbStaticView.createView(container.context)
                    referenceView.setChargeViewListener(this@ChargeByTransferFragment)
                    container.addView(referenceView)
                    return referenceView
                } else {
                    promptPayView = ChargeTransferQRPromptPayView(container.context)
                    promptPayView.setChargeViewListener(this@ChargeByTransferFragment)
                    // The current saved-bill flag, print-button flag and total are copied into the
                    // new QR view here, because earlier calls could not reach it.
                    promptPayView.setIsBillSaved(isBillSaved)
                    promptPayView.setIsHidePrintQROnBillButton(hidePrintButton)
                    promptPayView.setTotalAmount(totalAmount)
                    container.addView(promptPayView)
                    return promptPayView
                }
            }

            override fun destroyItem(container: ViewGroup, position: Int, currentView: Any) {
                container.removeView(currentView as View)
            }

            override fun getCount(): Int {
                return 2
            }

            // The object returned by instantiateItem is the page view itself, so a plain equality
            // check matches them.
            override fun isViewFromObject(view: View, currentView: Any): Boolean {
                return view == currentView
            }
        }

        // Writes the stored total into the newly bound fields and passes it to the QR view if that
        // view already exists.
        setDefaultAmounts(totalAmount)
    }

    /**
     * Depends on views bound in bindViews, so it must be called after onViewCreated.
     */
    fun setPromptPaySetting(promptPaySetting: PromptPaySetting, hidePrintButton: Boolean) {
        Logger3.debug(TAG, "setPromptPaySetting: $promptPaySetting isHidePrintButton: $hidePrintButton")
        this.hidePrintButton = hidePrintButton
        this.promptPaySetting = promptPaySetting
        // The QR tab is offered only when the setting is active and not linked; otherwise it is
        // hidden and the reference tab opens, which also hides the tab row if the setting is
        // inactive.
        if (promptPaySetting.isActive && !promptPaySetting.linkedToShopeePay) {
            promptPayTab.visibility = View.VISIBLE
            showPromptPayTab()
        } else {
            promptPayTab.visibility = View.GONE
            showReferenceTab()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView must be assigned before bindViews, which searches it for every view.
        rootView = view
        bindViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ocha_view_charge_by_transfer, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base class has torn down the view.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }


    override fun refreshAmounts() {
        setDefaultAmounts(totalAmount)
    }

    fun setListener(listener: PaymentView) {
        this.listener = listener
    }

    /**
     * Only stored; the QR view gets the flag when it is built or when its tab next opens.
     */
    fun setBillSaved(isBillSaved: Boolean) {
        this.isBillSaved = isBillSaved
    }

    /**
     * A reference submitted on the reference page goes to the listener, just as
     * ChargeByOthersFragment sends its input.
     */
    override fun onReferenceNumberSubmitted(refNumber: String) {
        listener?.submitReference(refNumber)
    }

    override fun showLoading(show: Boolean) {
        // Driven by the page views through ChargeTransferListener.
        loadingSpinner.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onPaymentRequested() {
        // A payment request from a page finishes the charge through the listener.
        listener?.finishCharge()
    }

    override fun onPaymentResult(order: Order?) {
        // The order may be null and is passed on to the listener unchanged.
        listener?.showPaymentSuccess(order)
    }

}
