/*
 * Runs the payment step of a charge through a five-page pager of child payment pages (cash,
 * airpay, others, result and transfer), and only a row of payment-type tabs built in code switches
 * between the pages. The host screen sets totals, rounding, tax, member and setting data through
 * the public setters, and initViewPager must run once the view exists, because it creates the
 * pager adapter, the tabs and the presenter that notifyZendeVo uses. Child pages report back
 * through the PaymentView and PaymentCallback overrides, and results go out through the ChargeView
 * callback, ending in chargeOrder or printBill. Changes to amounts, payment type or customer tax
 * fields are written into the shared ChargeState, into its split or normal block depending on its
 * own isSplitAmount flag, and then pushed to ChargeZendeVoPresenter. The paymentType field decides
 * the tab highlight, the page shown and whether the payable is rounded.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.charge.contract.ChargeDetailView
import app.binding.ChargeZendeVoPresenter
import app.charge.contract.PaymentCallback
import app.charge.contract.PaymentView

import app.report.OrderBuilder
import app.report.RoundingUtils
import app.report.SessionState
import app.report.StringUtils
import com.ochapos.th.R
import app.common.Logger2
import app.tax2.TaxHelper
import address.selection.PromptPaySetting
import address.selection.ShopSetting
import address.selection.TaxInfo
import address.selection.TaxStatus
import app.member.model.MemberAccountInfo
import app.member.model.OrderMemberData
import payment.ChargeState
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcViewPager
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType
import com.ixtefen.android.ocha.domain.interactor.fee.model.RoundingMode
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment
import com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter
import com.ixtefen.android.ocha.presentation.view.charge.ChargeView
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay.ChargeByAirpayFragment
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay.ChargeByAirpayFragment_
import com.ixtefen.android.ocha.presentation.widget.OcIconTabView_
import com.ixtefen.android.ocha.presentation.widget.PaymentTypeView
import java.math.BigDecimal

open class ChargeDetailFragment :
    BaseFragment(),
    PaymentView,
    PaymentCallback {
    /**
     * Set by setMemberInfo. The name, tax id, tax address and phone prefill the result page in
     * showPaymentResult, and the extra data is handed to the airpay page in onAirPay.
     */
    private var member: MemberAccountInfo? = null
    private var memberExtra: OrderMemberData? = null

    /**
     * Handed to the airpay page each time onAirPay shows it.
     */
    private var stagingCart: StagingCart? = null

    /**
     * When this is null or empty, onAirPay falls back to the others page instead of the airpay
     * page.
     */
    private var ePaymentSettings: List<ShopSetting>? = null
    /**
     * Kept so that a cash page created later by the pager adapter still receives the amounts given
     * to setQuickCashAmounts.
     */
    private var quickCashAmounts: List<BigDecimal>? = null
    /**
     * Read only by the tax invoice checks in checkShowTaxInvoice.
     */
    private var isSplitBill: Boolean = false
    /**
     * Passed to the result page. Which ChargeState block gets written is chosen by the flag inside
     * zendeVoChargeInfo, not by this field.
     */
    private var isSplitAmount: Boolean = false
    private var isVATApplied: Boolean = false   // 标记商品是否包含VAT类型
    private var isAirPayIntegrated: Boolean = false  // 是否已集成 AirPay

    /**
     * Stored by showPromptPayTabs and passed on to the transfer page in onBankTransfer.
     */
    private var hidePrintButton: Boolean = false
    /**
     * Created in initViewPager and null before that, so notifyZendeVo and the presenter call in
     * setTotalPayable do nothing until then.
     */
    private var zendeVoPresenter: ChargeZendeVoPresenter? = null
    /**
     * Shared charge state for the presenter. It holds a normal block and a split block, and most
     * setters write the block picked by its isSplitAmount flag.
     */
    private var zendeVoChargeInfo: ChargeState = ChargeState()
    /**
     * Set by each page switch and passed to printBill in finishCharge, so printing follows the
     * last page shown.
     */
    private var qrPayType: QRPayType = QRPayType.QR_TYPE_NA
    private var promptPaySetting = PromptPaySetting()
    /**
     * Holds the cash tab, the airpay tab and each tab built into paymentTabsLayout, in that order.
     * The selection and enable loops touch only PaymentTypeView entries.
     */
    private val paymentTabs = arrayListOf<View>()

    // 缓存已查找的 View，避免重复 findViewById
    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    private val TAG = "ChargeDetailFragment"
    /**
     * Pager positions 0 to 4. They must match what the adapter's getItem returns for each position
     * and its count of 5, with the result page served by the fallback branch.
     */
    private val airPayPageIndex = 1
    private val othersPageIndex = 2
    private val resultPageIndex = 3
    private val transferPageIndex = 4
    private var cashPageIndex = 0  // Page indices

    // VAT Info fields
    private var vatInfo: TaxInfo? = null
    private var taxInvoice: TaxInvoice? = null
    private var supportIssueInvoice: Boolean = false
    private var taxStatus: TaxStatus = TaxStatus(false, false)

    /**
     * Rounding inputs, used for cash only. Both are kept as strings and passed unchanged to
     * RoundingUtils.roundToStep, and the defaults are the id of RoundingMode.NONE and an interval
     * of "0".
     */
    private var roundingMode: String = RoundingMode.NONE.id.toString()
    private var roundingInterval: String = "0"
    /**
     * Unrounded total set by setTotalPayable; calculatePayable derives the amount actually asked
     * for from it.
     */
    private var totalPayable: BigDecimal = BigDecimal.ZERO
    /**
     * Filled by showPaymentResult, and raised in chargeAndPrint and showChangeAmount by any tip
     * larger than the change.
     */
    private var moneyCollected: BigDecimal = BigDecimal.ZERO
    private var moneyChange: BigDecimal = BigDecimal.ZERO
    /**
     * Type of the current tab. It decides the tab highlight, the page shown and whether
     * calculatePayable rounds.
     */
    private var paymentType: OrderPaymentType = OrderPaymentType.PAY_NA
    /**
     * Reference stored by showPaymentResult and forwarded with both chargeOrder calls.
     */
    private var refNumber: String = ""

    private var hasPrinter: Boolean = false
    private var printOnCharge: Boolean = false
    /**
     * True between onPaymentStart and showLoading; while it is set, canCharge returns false.
     */
    private var isPaymentInProgress = false
    /**
     * Mirrors the last setConfirmEnabled value so that showLoading can restore the confirm button
     * to it.
     */
    private var isPaymentLocked = false
    /**
     * Page whose amounts are refreshed when the tab or the rounding changes. It stays null until a
     * page switch or setRoundingMode picks one.
     */
    private var currentPaymentPage: ChargeDetailView? = null
    /**
     * Each page field is created once by the pager adapter and kept for the fragment's life, so
     * calls on these fields do nothing until their page has been built.
     */
    private var airpayFragment: ChargeByAirpayFragment? = null
    private var cashFragment: ChargeByCashFragment? = null
    private var othersFragment: ChargeByOthersFragment? = null
    private var resultFragment: ChargeResultFragment? = null
    private var transferFragment: ChargeByTransferFragment? = null
    /**
     * Host screen, set by setCallback. Every outward call on it is null-safe, so calls made before
     * it is set are dropped.
     */
    private var callback: ChargeView? = null

    /**
     * Runs on every tab tap. paymentType is assigned before anything that reads calculatePayable,
     * because rounding applies only to cash. For example, going from cash to visa turns the
     * rounded cash amount back into the unrounded totalPayable for the page defaults, ChargeState
     * and the header text.
     */
    private val onTabClickListener = PaymentTypeView.OnPaymentTypeListener { type ->
        Logger2.debug(TAG, "onTabClickListener: $type")
        // Confirm stays off until the newly shown page enables it again through setConfirmEnabled.
        callback?.setConfirmEnabled(false)
        paymentType = type
        refreshTabSelection()
        callback?.setLoading(false)
        // Card, ATM and other types share the others page, which sets up its input from
        // paymentType in onOthers. Types not listed here leave the page unchanged.
        when (type) {
            OrderPaymentType.PAY_CASH -> onCash()
            OrderPaymentType.PAY_AIRPAY_CSB_STATIC -> onAirPay()
            OrderPaymentType.PAY_VISACARD -> onOthers()
            OrderPaymentType.PAY_MASTERCARD -> onOthers()
            OrderPaymentType.PAY_JCB -> onOthers()
            OrderPaymentType.PAY_ATM -> onOthers()
            OrderPaymentType.PAY_BANKTRANSFER -> onBankTransfer()
            OrderPaymentType.PAY_OTHER -> onOthers()
            else -> {}
        }
        // Writes the type into ChargeState and notifies, then pushes the new payable to
        // ChargeState, the current page and the header.
        updatePaymentType(type)
        setTotalPayableInfo(calculatePayable())
        currentPaymentPage?.refreshAmounts()
        currentPaymentPage?.setDefaultAmounts(calculatePayable())
        callback?.setTotalPayableText(MoneyFormatter.formatMoneyWithSymbol(calculatePayable()))
    }

    /**
     * Writes the type into the ChargeState block chosen by its split flag, then pushes the state
     * to the presenter.
     */
    private fun updatePaymentType(type: OrderPaymentType) {
        if (zendeVoChargeInfo.isSplitAmount) {
            zendeVoChargeInfo.splitChargeInfoData.paymentType = type
        } else {
            zendeVoChargeInfo.chargeInfoData.paymentType = type
        }
        notifyZendeVo()
    }

    /**
     * A tab is selected when its type equals paymentType, or when both are airpay types according
     * to OrderBuilder.isAirpayType. This keeps the single airpay tab highlighted for any airpay
     * variant.
     */
    private fun refreshTabSelection() {
        for (view in paymentTabs) {
            if (view !is PaymentTypeView) {
                continue
            }
            view.isSelected = view.orderPaymentType == paymentType || OrderBuilder.isAirpayType(view.orderPaymentType.id) && OrderBuilder.isAirpayType(paymentType.id)
        }
    }

    /**
     * 更新发票信息
     */
    private fun updateTaxInvoice(): TaxInvoice? {
        // Returns the stored invoice untouched when the result page exists and its invoice box is
        // unticked. Otherwise it creates an invoice if none exists, or swaps in a fresh one and
        // reports setTaxInvoiceChanged(true) when validateTaxInvoice returns true. The chosen
        // invoice is then filled and kept in the field. chargeAndPrint calls this only after
        // seeing the box ticked.
        var taxInvoice: TaxInvoice? = taxInvoice
        Logger2.debug(TAG,  "updateTaxInvoice: isInvoiceEnabled=${resultFragment?.isTaxInvoiceChecked()}")

        if (resultFragment != null && !resultFragment!!.isTaxInvoiceChecked()) {
            return taxInvoice
        }
        if (taxInvoice == null) {
            taxInvoice = TaxInvoice()
            this.taxInvoice = taxInvoice
        } else {
            var shouldCreateNew = false
            if (resultFragment != null && resultFragment!!.validateTaxInvoice(taxInvoice)) {
                shouldCreateNew = true
            }
            if (shouldCreateNew) {
                taxInvoice = TaxInvoice()
                this.taxInvoice = taxInvoice
                callback?.setTaxInvoiceChanged(true)
            }
        }

        // The result page writes its fields first, and then uid, deviceId and the shop register
        // and tax ids are set over them. uid takes getShopId and deviceId takes getCompanyId, and
        // a null vatInfo leaves both shop ids null.
        taxInvoice.also { i ->
            resultFragment?.updateTaxInvoice(i)

            i.uid = SessionState.getShopId()
            i.deviceId = SessionState.getCompanyId()

            i.shopRegisterNo = vatInfo?.registerId
            i.shopTaxId = vatInfo?.shopTaxKey

            Logger2.debug(TAG, "updateTaxInvoice: updated taxInvoice with uid=${i.uid}, deviceId=${i.deviceId}, taxType=${i.taxType}")
        }

        return taxInvoice
    }

    /**
     * Decides what the result page shows for invoices. On the result page it shows the full entry
     * with the supported types when TaxHelper.isTaxApplicable holds, otherwise only a tip when
     * isTaxSkipped holds, otherwise nothing; on any other page the entry is hidden. Called from
     * setVATInfo and, after the switch to the result page, from showPaymentResult.
     */
    private fun checkShowTaxInvoice() {
        val supportedTaxTypes = getSupportedTaxTypes()
        val currentItem = (getViewById(R.id.viewPager) as OcViewPager).currentItem
        val currentList = supportedTaxTypes

        val vatInfo : TaxInfo? = vatInfo
        // Defaults to false while no tax info has been set.
        var hasLinkedViettel = false
        if (vatInfo != null) {
            hasLinkedViettel = vatInfo.hasLinkedViettel
        }

        Logger2.debug(
            TAG, "checkShowTaxInvoice: currentItem=${currentItem}, " +
                    "supportIssueInvoice=${supportIssueInvoice}, " +
                    "hasLinkedViettel=${hasLinkedViettel}, " +
                    "paymentType=${paymentType}, " +
                    "isSplitBill=${isSplitBill}, " +
                    "isSplitAmount=${isSplitAmount}, " +
                    "supportedTaxTypesCount=${currentList.size}"
        )

        if ((getViewById(R.id.viewPager) as OcViewPager).currentItem == resultPageIndex) {
            // 只有在结果页面时才检查
            if (TaxHelper.isTaxApplicable(supportIssueInvoice, hasLinkedViettel, paymentType, isSplitBill, isSplitAmount, !currentList.isEmpty())) {
                Logger2.debug(TAG, "checkShowTaxInvoice: showing issue entry with supportedTaxTypes=$currentList")
                resultFragment?.setIssueEntryVisibility(true, false)
                resultFragment?.setSupportedTaxTypes(currentList)
            } else if (TaxHelper.isTaxSkipped(supportIssueInvoice, hasLinkedViettel, paymentType, isSplitBill)) {
                Logger2.debug(TAG, "checkShowTaxInvoice: showing issue tip")
                resultFragment?.setIssueEntryVisibility(false, true)
            } else {
                Logger2.debug(TAG, "checkShowTaxInvoice: hiding issue entry")
                resultFragment?.setIssueEntryVisibility(false, false)
            }
        } else {
            // 不在结果页面时，确保隐藏头布局发票入口
            Logger2.debug(TAG, "checkShowTaxInvoice: not on result page, hiding issue entry")
            resultFragment?.setIssueEntryVisibility(false, false)
        }
    }

    /**
     * With enabled true, every tab is enabled and clickable. With false, the tab for paymentType
     * (or any airpay tab while an airpay type is active) stays enabled for its look but stops
     * taking clicks, and every other tab is disabled while its clickable flag is left as it was.
     */
    private fun setTabsEnabled(enabled: Boolean) {
        for (view in paymentTabs) {
            if (view !is PaymentTypeView) {
                continue
            }
            if (enabled) {
                view.isEnabled = true
                view.isClickable = true
            } else if (view.orderPaymentType == paymentType ||
                OrderBuilder.isAirpayType(view.orderPaymentType.id) && OrderBuilder.isAirpayType(paymentType.id)) {
                view.isEnabled = true
                view.isClickable = false
            } else {
                view.isEnabled = false
            }
        }
    }

    /**
     * Individual household tax is offered whenever taxStatus enables it, while VAT needs both
     * taxStatus.hasVatEnabled and setIsVATApplied(true). Example: individual tax off, VAT on and
     * no VAT items gives an empty list.
     */
    private fun getSupportedTaxTypes(): List<TaxType> {
        val supportedList = mutableListOf<TaxType>()

        if (taxStatus.individualTaxEnabled) {
            supportedList.add(TaxType.INDIVIDUAL_HOUSEHOLD_TAX)
        }
        if (taxStatus.hasVatEnabled && isVATApplied) {
            supportedList.add(TaxType.VAT)
        }
        return supportedList
    }

    /**
     * Reuses the cash and airpay tabs from the layout and rebuilds the other tabs inside
     * paymentTabsLayout after clearing it. The order is visa and master, then JCB and ATM only
     * when CommonHelper.isFeatureUnavailable(), then bank transfer only when
     * CommonHelper.isFeatureAvailable(), then other. Every tab reports taps to onTabClickListener.
     */
    private fun setupPaymentTabs() {
        val cashTab = getViewById(R.id.cashTab) as OcIconTabView_
        cashTab
            .setSelectedIconRes(com.ochapos.th.R.drawable.icon_cash_selected)
            ?.setUnselectedIconRes(com.ochapos.th.R.drawable.icon_cash_normal)
            ?.setLabelRes(com.ochapos.th.R.string.oc_label_cash)
            ?.setPaymentType(OrderPaymentType.PAY_CASH)
            ?.setOnPaymentTypeListener(onTabClickListener)
        val airpayTab = getViewById(R.id.airpayTab) as OcIconTabView_
        airpayTab.setSelectedIconRes(AirpayIconHelper.getIconRes())
            ?.setUnselectedIconRes(AirpayIconHelper.getIconRes())
            ?.setLabel(AirpayIconHelper.getLabel(requireContext()))
            ?.setPaymentType(OrderPaymentType.PAY_AIRPAY_CSB_STATIC)
            ?.setOnPaymentTypeListener(onTabClickListener)

        val paymentTabsLayout = getViewById(R.id.paymentTabsLayout) as LinearLayout
        paymentTabsLayout.removeAllViews()
        paymentTabsLayout.addView(
            OcIconTabView_.create(context)
                .setSelectedIconRes(com.ochapos.th.R.drawable.icon_visa_selected)
                .setUnselectedIconRes(com.ochapos.th.R.drawable.icon_visa_normal)
                .setLabelRes(com.ochapos.th.R.string.oc_label_visa)
                .setPaymentType(OrderPaymentType.PAY_VISACARD)
                .setOnPaymentTypeListener(onTabClickListener)
        )
        paymentTabsLayout.addView(
            OcIconTabView_.create(context)
                .setSelectedIconRes(com.ochapos.th.R.drawable.icon_master_selected)
                .setUnselectedIconRes(com.ochapos.th.R.drawable.icon_master_normal)
                .setLabelRes(com.ochapos.th.R.string.oc_label_master)
                .setPaymentType(OrderPaymentType.PAY_MASTERCARD)
                .setOnPaymentTypeListener(onTabClickListener)
        )
        if (CommonHelper.isFeatureUnavailable()) {
            paymentTabsLayout.addView(
                OcIconTabView_.create(context)
                    .setSelectedIconRes(com.ochapos.th.R.drawable.icon_jcb_selected)
                .setUnselectedIconRes(com.ochapos.th.R.drawable.icon_jcb_normal)
                .setLabelRes(com.ochapos.th.R.string.oc_label_JCB)
                .setPaymentType(OrderPaymentType.PAY_JCB)
                .setOnPaymentTypeListener(onTabClickListener)
            )
            paymentTabsLayout.addView(
               OcIconTabView_.create(context)
                   .setSelectedIconRes(com.ochapos.th.R.drawable.icon_atm_selected)
                   .setUnselectedIconRes(com.ochapos.th.R.drawable.icon_atm_normal)
                   .setLabelRes(com.ochapos.th.R.string.oc_label_ATM)
                   .setPaymentType(OrderPaymentType.PAY_ATM)
                   .setOnPaymentTypeListener(onTabClickListener)
            )
        }
        if (CommonHelper.isFeatureAvailable()) {
            paymentTabsLayout.addView(
                OcIconTabView_.create(context)
                    .setSelectedIconRes(com.ochapos.th.R.drawable.icon_transfer_selected)
                    .setUnselectedIconRes(com.ochapos.th.R.drawable.icon_transfer_normal)
                    .setLabelRes(com.ochapos.th.R.string.oc_label_transfer)
                    .setPaymentType(OrderPaymentType.PAY_BANKTRANSFER)
                    .setOnPaymentTypeListener(onTabClickListener)
        
            )
        }
        paymentTabsLayout.addView(
            OcIconTabView_.create(context)
                .setSelectedIconRes(com.ochapos.th.R.drawable.icon_other_selected)
                .setUnselectedIconRes(com.ochapos.th.R.drawable.icon_other_normal)
                .setLabelRes(com.ochapos.th.R.string.oc_label_other)
                .setPaymentType(OrderPaymentType.PAY_OTHER)
                .setOnPaymentTypeListener(onTabClickListener)
        )

        // paymentTabs is appended to, not cleared, so it gets the two fixed tabs followed by the
        // layout's children in order.
        paymentTabs.add(cashTab as View)
        paymentTabs.add(airpayTab as View)
        val childCount = paymentTabsLayout.childCount
        for (i in 0 until childCount) {
            paymentTabs.add(paymentTabsLayout.getChildAt(i))
        }
    }

    /**
     * Shows the airpay page and gives it the bill-saved flag, member data, cart and payment list
     * before selecting the static payment. With no settings it falls back to onOthers, which
     * resets qrPayType to QR_TYPE_NA. Because paymentType is still PAY_AIRPAY_CSB_STATIC, onOthers
     * then uses its airpay branch for the input setup.
     */
    private fun onAirPay() {
        Logger2.debug(TAG, "onAirPay: 切换到AirPay支付, ePaymentSettingsSize=${ePaymentSettings?.size}")
        qrPayType = QRPayType.QR_TYPE_SHOPEEPAY
        callback?.setQrPayType(qrPayType)

        if (!ePaymentSettings.isNullOrEmpty()) {
            (getViewById(R.id.viewPager) as OcViewPager).setCurrentItem(airPayPageIndex, false)
            currentPaymentPage = airpayFragment

            airpayFragment?.setBillSaved(printOnCharge)
            airpayFragment?.setMemberData(memberExtra)
            airpayFragment?.setStagingCart(stagingCart)

            airpayFragment?.updatePaymentVisibility(ePaymentSettings)

            airpayFragment?.selectStaticPayment()
        } else {
            Logger2.warn(TAG, "onAirPay: ePaymentSettings为空，切换到其他支付方式")
            onOthers()
        }
    }

    /**
     * Shows the transfer page with the PromptPaySetting and hide-print flag stored by
     * showPromptPayTabs; before that call they are a default PromptPaySetting and false.
     */
    private fun onBankTransfer() {
        Logger2.debug(TAG, "onBankTransfer: 切换到银行转账支付")
        qrPayType = QRPayType.QR_TYPE_PROMPT_PAY
        callback?.setQrPayType(qrPayType)
        (getViewById(R.id.viewPager) as OcViewPager).setCurrentItem(transferPageIndex, false)
        currentPaymentPage = transferFragment
        transferFragment?.setBillSaved(printOnCharge)
        transferFragment?.setPromptPaySetting(promptPaySetting, hidePrintButton)
        callback?.setChargingPayment("0")
    }

    /**
     * Cash clears the QR type, so finishCharge prints with QR_TYPE_NA after a cash payment.
     */
    private fun onCash() {
        Logger2.debug(TAG, "onCash")
        qrPayType = QRPayType.QR_TYPE_NA
        callback?.setQrPayType(qrPayType)
        (getViewById(R.id.viewPager) as OcViewPager).setCurrentItem(cashPageIndex, false)
        currentPaymentPage = cashFragment
        callback?.setChargingPayment("0")
    }

    /**
     * Uses one page for every non-cash, non-transfer type, so the input mode must be set on each
     * switch. The airpay type also shows a wallet hint when airpay is not integrated, the card and
     * ATM types share one setting, and PAY_OTHER gets its own; the two arguments are passed
     * exactly as shown. Other types keep the page's previous mode.
     */
    private fun onOthers() {
        Logger2.debug(TAG, "onOthers: 切换到其他支付方式, paymentType=$paymentType")
        qrPayType = QRPayType.QR_TYPE_NA
        callback?.setQrPayType(qrPayType)
        (getViewById(R.id.viewPager) as OcViewPager).setCurrentItem(othersPageIndex, false)
        when (paymentType) {
            OrderPaymentType.PAY_AIRPAY_CSB_STATIC -> {
                Logger2.info(TAG, "onOthers: 设置AirPay CSB键盘类型, isAirPayIntegrated=$isAirPayIntegrated")
                othersFragment?.setWalletHintVisible(!isAirPayIntegrated)
                othersFragment?.setInputMode(true, 15)
            }

            OrderPaymentType.PAY_VISACARD, OrderPaymentType.PAY_MASTERCARD, OrderPaymentType.PAY_JCB, OrderPaymentType.PAY_ATM -> {
                Logger2.info(TAG, "onOthers: 设置卡类支付键盘类型")
                othersFragment?.setInputMode(true, 4)
            }

            OrderPaymentType.PAY_OTHER -> {
                Logger2.info(TAG, "onOthers: 设置其他支付键盘类型")
                othersFragment?.setInputMode(false, 10)
            }

            else -> {}
        }
        currentPaymentPage = othersFragment
        callback?.setChargingPayment("0")
    }

    /**
     * Ends the in-progress state set by onPaymentStart: it unlocks input, restores the confirm
     * button to its last setConfirmEnabled value and re-enables all tabs. Despite its name, it
     * does not show a loading state.
     */
    override fun showLoading() {
        isPaymentInProgress = false
        callback?.setInputLocked(false)
        callback?.setConfirmEnabled(isPaymentLocked)
        setTabsEnabled(true)
    }

    fun setHasPrinter(hasPrinter: Boolean) {
        Logger2.debug(TAG, "setHasPrinter: hasPrinter=$hasPrinter")
        this.hasPrinter = hasPrinter
    }

    fun setIsVATApplied(isVATApplied: Boolean) {
        Logger2.debug(TAG, "setIsVATApplied: isVATApplied=$isVATApplied")
        this.isVATApplied = isVATApplied
    }

    /**
     * Only stores the member; it reaches the pages when the airpay page or the result page is next
     * shown.
     */
    fun setMemberInfo(member: MemberAccountInfo, memberExtra: OrderMemberData?) {
        Logger2.debug(TAG, "setMemberInfo: memberName=${member.name}, memberPhone=${member.phoneNumber}")
        this.member = member
        this.memberExtra = memberExtra
    }

    /**
     * The new rounding changes only the cash payable. If no page has been picked yet and cash is
     * the current type, the cash page is adopted so it receives the rounded defaults; if another
     * page is current, that page gets them instead.
     */
    fun setRoundingMode(roundingMode: String, roundingInterval: String) {
        this.roundingMode = roundingMode
        this.roundingInterval = roundingInterval
        callback?.setTotalPayableText(MoneyFormatter.formatMoneyWithSymbol(this.calculatePayable()))
        if (this.currentPaymentPage == null && paymentType == OrderPaymentType.PAY_CASH) {
            currentPaymentPage = this.cashFragment
        }
        this.currentPaymentPage?.setDefaultAmounts(this.calculatePayable())
        this.setTotalPayableInfo(this.calculatePayable())
    }

    /**
     * Updates the local flag and the result page, then sets both split switches on ChargeState
     * (setSplitEnabled and setSplitAmount) and notifies the presenter after each. Once
     * ChargeState's flag flips, later setters write the split block.
     */
    fun setSplitAmount(isSplitAmount: Boolean) {
        Logger2.debug(TAG, "setSplitAmount, isSplitAmount: $isSplitAmount")
        this.isSplitAmount = isSplitAmount
        this.resultFragment?.setSplitAmount(isSplitAmount)
        this.refreshZendeVo(isSplitAmount)
        this.setSplitAmountFlag(isSplitAmount)
    }

    /**
     * Resets the screen to cash for a new total. Cash becomes the type, all tabs are re-enabled
     * and re-highlighted, and the cash page is shown and refilled. The presenter receives the
     * unrounded total, while the header and ChargeState get calculatePayable, which for cash is
     * the rounded amount.
     */
    fun setTotalPayable(totalPayable: BigDecimal) {
        Logger2.debug(TAG, "setTotalPayable, totalPayable: $totalPayable")
        this.totalPayable = totalPayable
        paymentType = OrderPaymentType.PAY_CASH
        setTabsEnabled(true)
        refreshTabSelection()
        onCash()
        cashFragment?.refreshAmounts()
        cashFragment?.setDefaultAmounts(calculatePayable())
        callback?.setTotalPayableText(MoneyFormatter.formatMoneyWithSymbol(this.calculatePayable()))
        zendeVoPresenter?.setTotalPayable(this.totalPayable)
        this.setTotalPayableInfo(this.calculatePayable())
        this.updatePaymentType(paymentType)
    }

    /**
     * Invoices can be issued only when the shop is VAT registered and the capability's
     * isTaxEnabled is true. The result page's invoice entry is re-evaluated straight away.
     */
    fun setVATInfo(vatInfo: TaxInfo, taxInvoiceCapability: TaxStatus) {
        Logger2.debug(TAG, "setVATInfo: vatRegistered=${vatInfo.vatRegistered}, hasVATEnabled=${taxInvoiceCapability.hasVatEnabled}, individualTaxEnabled=${taxInvoiceCapability.individualTaxEnabled}")
        this.vatInfo = vatInfo
        this.taxStatus = taxInvoiceCapability
        this.supportIssueInvoice = vatInfo.vatRegistered && taxInvoiceCapability.isTaxEnabled
        checkShowTaxInvoice()
    }

    /**
     * Customer tax name, id and address from the result page go into the active ChargeState block,
     * so the presenter sees them as they are typed.
     */
    override fun setCustomerTaxName(customerTaxName: CharSequence) {
        val chargeStateData = if (this.zendeVoChargeInfo.isSplitAmount) {
            this.zendeVoChargeInfo.splitChargeInfoData
        } else {
            this.zendeVoChargeInfo.chargeInfoData
        }
        chargeStateData.customerTaxName = customerTaxName
        this.notifyZendeVo()
    }

    override fun setCustomerTaxId(customerTaxId: CharSequence) {
        val chargeStateData = if (this.zendeVoChargeInfo.isSplitAmount) {
            this.zendeVoChargeInfo.splitChargeInfoData
        } else {
            this.zendeVoChargeInfo.chargeInfoData
        }
        chargeStateData.customerTaxId = customerTaxId
        this.notifyZendeVo()
    }

    /**
     * Only the airpay page shows the failure; if that page has not been built, nothing is shown.
     */
    open fun showEPaymentFail(status: Int, paymentMsg: String) {
        Logger2.error(TAG, "showEPaymentFail: paymentStatus=$status, paymentMsg=$paymentMsg")
        airpayFragment?.showPaymentStatus(status, paymentMsg)
    }

    /**
     * Only stores the values; they reach the transfer page the next time onBankTransfer runs.
     */
    open fun showPromptPayTabs(promptPaySetting: PromptPaySetting, hidePrintButton: Boolean) {
        Logger2.debug(TAG, "showPromptPayTabs, promptPaySetting: $promptPaySetting, isHidePrintButton: $hidePrintButton")
        this.hidePrintButton = hidePrintButton
        this.promptPaySetting = promptPaySetting
    }

    /**
     * Stores whether the result view is shown in ChargeState and notifies the presenter;
     * showPaymentResult turns it on.
     */
    fun setSplitBillEnabled(enabled: Boolean) {
        if (zendeVoChargeInfo.isSplitAmount) {
            zendeVoChargeInfo.isShowChargeResultView = enabled
        } else {
            zendeVoChargeInfo.isShowChargeResultView = enabled
        }
        notifyZendeVo()
    }

    /**
     * Public entry to ChargeState.setSplitEnabled; setSplitAmount calls it together with
     * setSplitAmountFlag.
     */
    fun refreshZendeVo(isSplitAmount: Boolean) {
        zendeVoChargeInfo.setSplitEnabled(isSplitAmount)
        notifyZendeVo()
    }

    /**
     * Locks input and tabs while a page processes a payment. showLoading undoes this, and
     * canCharge refuses while it lasts.
     */
    override fun onPaymentStart() {
        isPaymentInProgress = true
        callback?.setInputLocked(true)
        setTabsEnabled(false)
    }

    /**
     * Called at the end of showPaymentResult with the computed change and collected amounts.
     */
    fun updateChange(moneyChange: BigDecimal, moneyCollected: BigDecimal) {
        if (zendeVoChargeInfo.isSplitAmount) {
            zendeVoChargeInfo.splitChargeInfoData.moneyChange = moneyChange
            zendeVoChargeInfo.splitChargeInfoData.moneyCollected = moneyCollected
        } else {
            zendeVoChargeInfo.chargeInfoData.moneyChange = moneyChange
            zendeVoChargeInfo.chargeInfoData.moneyCollected = moneyCollected
        }
        notifyZendeVo()
    }

    /**
     * With printReceipt, the charge goes through chargeAndPrint, which finishes the screen, clears
     * input and allows an invoice. Without it, the order is charged unprinted and without an
     * invoice. A tip above the change raises moneyCollected by the difference: collected 500,
     * change 80 and tip 100 give 520, while a tip of 80 or less leaves 500.
     */
    override fun showChangeAmount(tips: BigDecimal, printReceipt: Boolean) {
        Logger2.debug(TAG, "charge, tips: $tips printReceipt: $printReceipt")
        if (printReceipt) {
            this.chargeAndPrint(true, true, false)
        } else {
            callback?.clearInput()
            if (tips.compareTo(moneyChange) > 0) {
                moneyCollected = moneyCollected.add(tips).subtract(moneyChange)
            }
            // PAY_TRANSFER_PROMPT is reported to chargeOrder as PAY_BANKTRANSFER.
            val payType = if (paymentType == OrderPaymentType.PAY_TRANSFER_PROMPT) OrderPaymentType.PAY_BANKTRANSFER else paymentType
            callback?.chargeOrder(totalPayable, calculatePayable(), tips, moneyCollected, false, payType, null, false, refNumber, true)
        }
    }

    /**
     * Writes the split block whatever ChargeState's flag says.
     */
    fun setTotalAmount(totalAmount: BigDecimal) {
        zendeVoChargeInfo.splitChargeInfoData.setTotalAmount(totalAmount)
        notifyZendeVo()
    }

    /**
     * Every caller in this class passes calculatePayable(), so for cash the amount stored here is
     * the rounded one.
     */
    fun setTotalPayableInfo(totalPayable: BigDecimal) {
        val chargeStateData = if (zendeVoChargeInfo.isSplitAmount) {
            this.zendeVoChargeInfo.splitChargeInfoData
        } else {
            this.zendeVoChargeInfo.chargeInfoData
        }
        chargeStateData.setTotalPayable(totalPayable)
        notifyZendeVo()
    }

    /**
     * Like setTotalAmount, this always targets the split block.
     */
    fun setRemainingAmount(remainingAmount: BigDecimal) {
        zendeVoChargeInfo.splitChargeInfoData.setRemainingAmount(remainingAmount)
        notifyZendeVo()
    }

    /**
     * Sets ChargeState's own split flag, which decides which block the other setters write.
     */
    fun setSplitAmountFlag(isSplitAmount: Boolean) {
        zendeVoChargeInfo.setSplitAmount(isSplitAmount)
        notifyZendeVo()
    }

    /**
     * Child pages enable confirm through this, and the value is also kept for showLoading.
     */
    override fun setConfirmEnabled(enabled: Boolean) {
        isPaymentLocked = enabled
        callback?.setConfirmEnabled(enabled)
    }

    /**
     * Only stores the settings; onAirPay reads them on the next airpay tap.
     */
    open fun showEPaymentTabs(ePaymentSettings: List<ShopSetting>?, isAirPayIntegrated: Boolean) {
        Logger2.debug(TAG, "showEPaymentTabs: ePaymentSettingsSize=${ePaymentSettings?.size}, isAirPayIntegrated=$isAirPayIntegrated")
        this.ePaymentSettings = ePaymentSettings
        this.isAirPayIntegrated = isAirPayIntegrated
    }

    /**
     * Charges the order with printing. With no printer, only an error dialog appears and nothing
     * is charged. Otherwise, unless the result page reports missing invoice data, it folds any
     * excess tip into moneyCollected, builds an invoice only when the box is ticked and
     * skipIssueInvoice is false, and calls chargeOrder with the print flag set.
     */
    fun chargeAndPrint(finishActivity: Boolean, playSound: Boolean, skipIssueInvoice: Boolean) {
        Logger2.debug(TAG, "chargeAndPrint: finishActivity=$finishActivity, playSound=$playSound, skipIssueInvoice=$skipIssueInvoice")
        if (!hasPrinter) {
            Logger2.warn(TAG, "chargeAndPrint: no printer configured")
            DialogHelper2.showOkDialog(
                context,
                com.ochapos.th.R.string.oc_error_printer_not_configure
            )
        } else {
            val infoText = resultFragment?.getTaxInvoiceInfo()
            // The invoice check returns "" when all is well, else the message of what is missing,
            // which blocks the charge and is shown.
            if (StringUtils.isValid(infoText)) {
                Logger2.warn(TAG, "chargeAndPrint: missing tax invoice info: $infoText")
                DialogHelper2.showMessageDialog(context, infoText)
            } else {
                // Input is cleared only when playSound is true; showChangeAmount passes true here.
                if (playSound) {
                    callback?.clearInput()
                }
                // Kotlin's > uses compareTo, so 80 and 80.00 count as equal. Example: moneyChange
                // 80, collected 500 and change amount 100 give collected 520; with no result page
                // the amount is zero and nothing is adjusted.
                val changeAmount = resultFragment?.getChangeAmount() ?: BigDecimal.ZERO
                if (changeAmount > moneyChange) {
                    moneyCollected = moneyCollected.add(changeAmount).subtract(moneyChange)
                }
                // A missing result page means no invoice is issued.
                val isInvoiceEnabled = (resultFragment != null && resultFragment!!.isTaxInvoiceChecked() && !skipIssueInvoice)
                val taxInvoice = if (isInvoiceEnabled) updateTaxInvoice() else null
                Logger2.debug(TAG, "chargeAndPrint: paymentType=$paymentType, needIssueInvoice=$isInvoiceEnabled, tips=$changeAmount")
                val payType = if (paymentType == OrderPaymentType.PAY_TRANSFER_PROMPT) OrderPaymentType.PAY_BANKTRANSFER else paymentType
                callback?.chargeOrder(totalPayable, calculatePayable(), changeAmount, moneyCollected, true, payType, taxInvoice, isInvoiceEnabled, refNumber, finishActivity)
            }
        }
    }

    /**
     * Progress flag for the active block, set by the child pages.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (zendeVoChargeInfo.isSplitAmount) {
            zendeVoChargeInfo.splitChargeInfoData.setProgressVisible(visible)
        } else {
            zendeVoChargeInfo.chargeInfoData.setProgressVisible(visible)
        }
        notifyZendeVo()
    }

    /**
     * Hands the order to the active block's QR code setter so the presenter can show it.
     */
    override fun showOrder(order: Order?) {
        if (zendeVoChargeInfo.isSplitAmount) {
            zendeVoChargeInfo.splitChargeInfoData.setShopeePayQrCode(order)
        } else {
            zendeVoChargeInfo.chargeInfoData.setShopeePayQrCode(order)
        }
        notifyZendeVo()
    }

    /**
     * Needs the fragment's view, because it looks up the pager. With no host component it returns
     * before creating the presenter, the adapter or the tabs, and the page fields stay null. The
     * pager's swipe lock means only tab code changes pages.
     */
    fun initViewPager() {
        if (OchaApp.getInstance().hostComponent == null) {
            return
        }
        zendeVoPresenter = ChargeZendeVoPresenter(this)
        OchaApp.getInstance().hostComponent.inject(zendeVoPresenter)
        val viewPager = getViewById(R.id.viewPager) as OcViewPager
        viewPager.setSwipeLocked(true)
        // A limit of 5 keeps all five pages alive, so the page fields stay attached once created.
        viewPager.setOffscreenPageLimit(5)
        // getItem builds each page once, caches it in its field and gives it the payable and its
        // listener at that moment; later changes reach it through the setters. The else branch
        // serves resultPageIndex, the only position not listed.
        viewPager.adapter = object : FragmentPagerAdapter(this.childFragmentManager) {
            override fun getCount(): Int {
                return 5
            }

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    cashPageIndex -> {
                        if (cashFragment == null) {
                            cashFragment = ChargeByCashFragment_()
                            cashFragment?.setDefaultAmounts(calculatePayable())
                            cashFragment?.setDenominations(quickCashAmounts)
                            cashFragment?.setChargeListener(this@ChargeDetailFragment)
                        }
                        cashFragment!!
                    }

                    othersPageIndex -> {
                        if (othersFragment == null) {
                            othersFragment = ChargeByOthersFragment_()
                            othersFragment?.setDefaultAmounts(calculatePayable())
                            othersFragment?.setListener(this@ChargeDetailFragment)
                        }
                        othersFragment!!
                    }

                    transferPageIndex -> {
                        if (transferFragment == null) {
                            transferFragment = ChargeByTransferFragment()
                            transferFragment?.setDefaultAmounts(calculatePayable())
                            transferFragment?.setListener(this@ChargeDetailFragment)
                        }
                        transferFragment!!
                    }

                    airPayPageIndex -> {
                        if (airpayFragment == null) {
                            airpayFragment = ChargeByAirpayFragment_()
                            airpayFragment?.setDefaultAmounts(calculatePayable())
                            airpayFragment?.setPaymentView(this@ChargeDetailFragment)
                        }
                        airpayFragment!!
                    }

                    else -> {
                        if (resultFragment == null) {
                            resultFragment = ChargeResultFragment_()
                            resultFragment?.setSplitAmount(isSplitAmount)
                            resultFragment?.setPaymentListener(this@ChargeDetailFragment)
                        }
                        resultFragment!!
                    }
                }
            }
        }
        // Tabs are built after the adapter so that their taps can switch pages.
        setupPaymentTabs()
    }

    /**
     * Unlike a tab tap, this changes the type without switching page, refreshing the tabs or
     * recomputing amounts.
     */
    override fun setPaymentType(type: OrderPaymentType) {
        paymentType = type
        updatePaymentType(type)
    }

    /**
     * Prints using the QR type chosen by the last page switch.
     */
    override fun finishCharge() {
        Logger2.debug(TAG, "printBillWithQRCode, mQrPayType: $qrPayType")
        callback?.printBill(qrPayType)
    }

    /**
     * Records a finished transfer in the active block as PAY_TRANSFER_PROMPT, with the order's QR
     * code and the stored PromptPaySetting. The paymentType field itself is left unchanged.
     */
    override fun showPaymentSuccess(order: Order?) {
        if (zendeVoChargeInfo.isSplitAmount) {
            zendeVoChargeInfo.splitChargeInfoData.paymentType = OrderPaymentType.PAY_TRANSFER_PROMPT
            zendeVoChargeInfo.splitChargeInfoData.setPromptPayQrCode(order)
            zendeVoChargeInfo.splitChargeInfoData.setPromptPaySetting(promptPaySetting)
        } else {
            zendeVoChargeInfo.chargeInfoData.paymentType = OrderPaymentType.PAY_TRANSFER_PROMPT
            zendeVoChargeInfo.chargeInfoData.setPromptPayQrCode(order)
            zendeVoChargeInfo.chargeInfoData.setPromptPaySetting(promptPaySetting)
        }
        notifyZendeVo()
    }

    override fun setCustomerTaxAddress(address: CharSequence) {
        val chargeStateData = if (zendeVoChargeInfo.isSplitAmount) {
            zendeVoChargeInfo.splitChargeInfoData
        } else {
            zendeVoChargeInfo.chargeInfoData
        }
        chargeStateData.setCustomerTaxAddress(address)
        notifyZendeVo()
    }

    /**
     * Moves to the result page after a successful payment: it locks the tabs, resets the result
     * view, prefills the member's tax data and stores refNumber. checkShowTaxInvoice runs after
     * the page switch because it only shows the invoice entry while the result page is current.
     */
    override fun showPaymentResult(refNumber: String, cashReceived: BigDecimal) {
        Logger2.debug(TAG, "showPaymentResult refNumber: $refNumber cashReceived: $cashReceived")
        Logger2.printRaw(TAG, "showPaymentResult")
        setSplitBillEnabled(true)
        callback?.showLoading(false)
        callback?.hideLoading()
        setTabsEnabled(false)
        (getViewById(R.id.viewPager) as OcViewPager).setCurrentItem(resultPageIndex, false)
        resultFragment?.resetView()
        member?.also {
            resultFragment?.showDefaultTaxInfo(it.name, it.customerTaxId, it.customerTaxAddress, it.phoneNumber)
        }
        this.refNumber = refNumber
        checkShowTaxInvoice()
        // Cash works out the change from the rounded payable. Cash 500 against 420 gives change 80
        // and the formatted change label, while cash 420 gives 0 and the no-change label, with
        // compareTo ignoring scale. The change dialog then opens.
        if (paymentType == OrderPaymentType.PAY_CASH) {
            moneyCollected = cashReceived
            moneyChange = cashReceived.subtract(calculatePayable())
            if (moneyCollected.compareTo(calculatePayable()) == 0) {
                resultFragment?.setMoneyChange(getString(com.ochapos.th.R.string.oc_label_no_change), moneyChange, true)
            } else {
                resultFragment?.setMoneyChange(
                    getString(com.ochapos.th.R.string.oc_label_x_change, MoneyFormatter.formatMoneyWithSymbol(moneyChange)),
                    moneyChange,
                    true
                )
            }
            callback?.showChangeDialog()
        } else {
            resultFragment?.setMoneyChange(getString(com.ochapos.th.R.string.oc_label_payment_successful), moneyChange, false)
            // Non-cash payments are taken as exact: collected becomes the unrounded totalPayable
            // and the change becomes zero.
            this.moneyCollected = totalPayable
            moneyChange = BigDecimal.ZERO
        }
        // Both branches end by writing the amounts into ChargeState for the presenter.
        updateChange(moneyChange, moneyCollected)
    }

    /**
     * Updates a cash page that already exists; a cash page created later reads the stored list
     * instead.
     */
    override fun setQuickCashAmounts(amounts: List<BigDecimal>?) {
        quickCashAmounts = amounts
        cashFragment?.setDenominations(amounts)
    }

    /**
     * Only cash is rounded, using roundToStep with the stored mode and interval. Any other type
     * returns totalPayable as it is, so 100.30 stays 100.30 on a card tab.
     */
    private fun calculatePayable(): BigDecimal {
        if (paymentType != OrderPaymentType.PAY_CASH) {
            return totalPayable
        }
        return RoundingUtils.roundToStep(totalPayable, roundingMode, roundingInterval)
    }

    fun setCallback(callback: ChargeView) {
        this.callback = callback
    }

    /**
     * Returns null until the fragment has a view. Misses are not cached, so a later call retries
     * the lookup. Callers cast the pager with a non-null cast, so they need the view to exist.
     */
    fun getViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Replaces the shared state without notifying the presenter; the notify in the next setter
     * pushes it.
     */
    fun setZendeVoChargeInfo(zendeVoChargeInfoData: ChargeState) {
        zendeVoChargeInfo = zendeVoChargeInfoData
    }

    fun setPrintOnCharge(printOnCharge: Boolean) {
        this.printOnCharge = printOnCharge
    }

    fun setStagingCart(stagingCart: StagingCart) {
        this.stagingCart = stagingCart
    }

    /**
     * Does nothing before initViewPager has created the presenter.
     */
    fun notifyZendeVo() {
        zendeVoPresenter?.updateChargeInfo(zendeVoChargeInfo)
    }

    override fun showOrderItem(orderDraft: OrderDraft?) {
        callback?.showOrder(orderDraft)
    }

    /**
     * 清除 View 缓存（在 Fragment 销毁时调用）
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun getZendeVoChargeInfo(): ChargeState = zendeVoChargeInfo

    /**
     * Cached views belong to the destroyed hierarchy, so the cache is emptied to force fresh
     * lookups on the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Turns off invoice issuing on the result page, if that page has been built.
     */
    fun refreshResult() {
        resultFragment?.disableTaxInvoice()
    }

    /**
     * True only when the result page is not showing and no payment is in progress.
     */
    fun canCharge(): Boolean {
        if ((getViewById(R.id.viewPager) as OcViewPager).currentItem != resultPageIndex && !isPaymentInProgress) {
            return true
        } else {
            return false
        }
    }

    override fun setLoading(loading: Boolean) {
        this.callback?.setLoading(loading)
    }

    fun setSplitBill(isSplitBill: Boolean) {
        this.isSplitBill = isSplitBill
    }

    override fun showPaymentOptions(presenterCallback: ChargePresenter.PresenterCallback) {
        callback?.selectPaymentOption(presenterCallback)
    }

    override fun setChargingPayment(paymentCid: String) {
        callback?.setChargingPayment(paymentCid)
    }

    override fun showError() {
        callback?.showError()
    }

    /**
     * Reaches only the airpay page and has no effect before that page is built.
     */
    open fun setAirpayScannerEnabled(enabled: Boolean) {
        airpayFragment?.setScannerState(enabled)
    }

    /**
     * Every activity result is forwarded to the result page's tax invoice handler.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultFragment?.onTaxInvoiceActivityResult(requestCode, resultCode, data)
    }

    /**
     * Key events go to the airpay page whenever it has been built, whichever page is showing;
     * otherwise this returns false.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        if (airpayFragment != null) {
            return airpayFragment!!.dispatchKeyEvent(event)
        }
        return false
    }

    /**
     * Scan text, null included, is submitted to the airpay page if it has been built.
     */
    fun onScanResult(scanResult: String?) {
        airpayFragment?.submitCode(scanResult)
    }
}
