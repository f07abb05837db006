/*
 * Charge result screen that shows the change due, a tip or change price editor with add, reduce
 * and split buttons, and a switch that opens an embedded TaxInvoiceView. Every view is reached
 * through getCachedView, which finds each id once in the current view and keeps it in viewCache
 * until onDestroyView clears it. User actions go out through the PaymentView listener, and callers
 * push state in with the set methods and read it back with getTaxInvoiceInfo, getChangeAmount and
 * isTaxInvoiceChecked. setPaymentListener has to come before initListeners, because initListeners
 * hands TaxInvoiceView the listener value held at that moment.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.ixtefen.android.ocha.commonui.helper.ActionThrottle
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment
import com.ochapos.th.R
import app.charge.contract.PaymentView
import app.common.Logger2
import java.math.BigDecimal

open class ChargeResultFragment : BaseFragment() {

    companion object {
        private const val TAG = "ChargeResultFragment"
    }

    /**
     * Keyed by layout id; only non-null views are stored, so an id that was not found is looked up
     * again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * The last change value from setMoneyChange, kept so that applyChangeAmount can copy it into
     * the tips field later.
     */
    private var changeAmount = BigDecimal.ZERO
    private var listener: PaymentView? = null
    /**
     * Kept even while the fragment is not added, so initListeners can apply the remembered mode
     * once the views exist.
     */
    private var isSplitAmount = false
    /**
     * One throttle shared by all three price buttons.
     */
    private val clickGuard = ActionThrottle()

    /**
     * Needs the view to be created first: each `as` cast throws if getCachedView returns null. The
     * button lambdas read the listener field at click time, but TaxInvoiceView gets the value it
     * holds now.
     */
    open fun initListeners() {
        (getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView).listener = listener

        (getCachedView(R.id.tax_info_exclusive) as OcTitleSwitchRowView).setSwitchListener { _, isChecked ->
            listener?.setProgressVisible(isChecked)
            (getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView).visibility =
                if (isChecked) View.VISIBLE else View.GONE
        }

        (getCachedView(R.id.reduce_change_price_tv) as OcTextView).setOnClickListener {
            // A throttled tap returns before the keyboard is hidden, so showChangeAmount is not
            // called for it.
            if (clickGuard.isThrottled()) {
                return@setOnClickListener
            }
            CommonHelper.hideSoftKeyboard(getCachedView(R.id.oc_edit_tips) as OcPriceEditText?)
            // The second argument is false for reduce and true for add; the split button below
            // also passes false.
            listener?.showChangeAmount(
                (getCachedView(R.id.oc_edit_tips) as OcPriceEditText).price,
                false
            )
        }

        (getCachedView(R.id.add_change_price_tv) as OcTextView).setOnClickListener {
            if (clickGuard.isThrottled()) {
                return@setOnClickListener
            }
            CommonHelper.hideSoftKeyboard(getCachedView(R.id.oc_edit_tips) as OcPriceEditText?)
            listener?.showChangeAmount(
                (getCachedView(R.id.oc_edit_tips) as OcPriceEditText).price,
                true
            )
        }

        (getCachedView(R.id.split_tip_tv) as OcTextView).setOnClickListener {
            if (clickGuard.isThrottled()) {
                return@setOnClickListener
            }
            CommonHelper.hideSoftKeyboard(getCachedView(R.id.oc_edit_tips) as OcPriceEditText?)
            listener?.showChangeAmount(
                (getCachedView(R.id.oc_edit_tips) as OcPriceEditText).price,
                false
            )
        }

        // 初始化时根据isSplitAmount状态设置UI
        setSplitAmount(isSplitAmount)
    }

    /**
     * 重置视图状态
     */
    open fun resetView() {
        Logger2.info(TAG, "resetView: 重置视图状态, isAdded=$isAdded")
        
        // 检查Fragment是否已添加
        if (!isAdded) {
            Logger2.warn(TAG, "resetView: Fragment未添加，跳过重置")
            return
        }
        
        (getCachedView(R.id.oc_edit_tips) as OcPriceEditText).setText("")
        (getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView).setTaxInvoice(null)
        (getCachedView(R.id.tax_info_exclusive) as OcTitleSwitchRowView).isChecked = false
        
        Logger2.debug(TAG, "resetView: 视图重置完成")
    }

    /**
     * The flag is stored before the isAdded check, so a call made before attach still decides the
     * buttons that initListeners shows later.
     */
    open fun setSplitAmount(isSplitAmount: Boolean) {
        Logger2.info(TAG, "setIsSplitAmount: isSplitAmount=$isSplitAmount, isAdded=$isAdded")
        this.isSplitAmount = isSplitAmount
        
        // 检查Fragment是否已添加
        if (!isAdded) {
            Logger2.warn(TAG, "setIsSplitAmount: Fragment未添加，跳过UI更新")
            return
        }
        
        // Exactly one mode's buttons are visible: split shows only split_tip_tv, and normal mode
        // shows add and reduce.
        if (this.isSplitAmount) {
            // 只显示分账模式的按钮
            Logger2.debug(TAG, "setIsSplitAmount: 显示分账模式按钮")
            (getCachedView(R.id.add_change_price_tv) as OcTextView).visibility = View.GONE
            (getCachedView(R.id.reduce_change_price_tv) as OcTextView).visibility = View.GONE
            (getCachedView(R.id.split_tip_tv) as OcTextView).visibility = View.VISIBLE
        } else {
            // 显示普通模式的按钮
            Logger2.debug(TAG, "setIsSplitAmount: 显示普通模式按钮")
            (getCachedView(R.id.add_change_price_tv) as OcTextView).visibility = View.VISIBLE
            (getCachedView(R.id.reduce_change_price_tv) as OcTextView).visibility = View.VISIBLE
            (getCachedView(R.id.split_tip_tv) as OcTextView).visibility = View.GONE
        }
    }

    /**
     * invoice_of_tax is changed only when isFeatureUnavailable is true; otherwise it keeps
     * whatever visibility it had.
     */
    open fun setIssueEntryVisibility(showEntry: Boolean, showTip: Boolean) {
        Logger2.info(TAG, "setIssueEntryVisibility: showEntry=$showEntry, showTip=$showTip, isVietnamBuild=${CommonHelper.isFeatureUnavailable()}")
        
        if (CommonHelper.isFeatureUnavailable()) {
            (getCachedView(R.id.invoice_of_tax) as OcTextView).visibility =
                if (showEntry) View.VISIBLE else View.GONE
        }

        (getCachedView(R.id.tax_info_exclusive) as OcTitleSwitchRowView).visibility =
            if (showEntry) View.VISIBLE else View.GONE
        (getCachedView(R.id.tip_hint_tv) as OcTextView).visibility =
            if (showTip) View.VISIBLE else View.GONE

        // When the entry is shown, the invoice form follows the switch, so a switch that was
        // already checked opens the form again; when hidden, the form is always hidden.
        if (showEntry) {
            val switchRowView =
                getCachedView(R.id.tax_info_exclusive) as OcTitleSwitchRowView
            (getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView).visibility =
                if (switchRowView.isChecked) View.VISIBLE else View.GONE
        } else {
            (getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView).visibility = View.GONE
        }
    }

    /**
     * changeString is display text only; the numeric change is stored separately for
     * applyChangeAmount, and isShowTips controls the whole price-management row.
     */
    open fun setMoneyChange(changeString: String, change: BigDecimal, isShowTips: Boolean) {
        Logger2.info(TAG, "setMoneyChange: changeString=$changeString, change=$change, isShowTips=$isShowTips")
        changeAmount = change
        (getCachedView(R.id.change_tv) as OcTextView).text = changeString
        (getCachedView(R.id.manage_price_layout) as LinearLayout).visibility =
            if (isShowTips) View.VISIBLE else View.GONE
    }

    open fun setSupportedTaxTypes(supportedTaxTypes: List<TaxType>) {
        Logger2.info(TAG, "setSupportedTaxTypes: supportedTaxTypes=$supportedTaxTypes")
        (getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView).setSupportTaxType(supportedTaxTypes)
    }

    /**
     * Builds a new TaxInvoice that holds only these four customer fields, any of which may be
     * null, and replaces what the form shows.
     */
    open fun showDefaultTaxInfo(
        customerName: String?,
        customerTaxId: String?,
        customerAddress: String?,
        customerPhone: String?
    ) {
        Logger2.info(TAG, "showDefaultTaxInfo: name=$customerName, taxId=$customerTaxId, address=$customerAddress, phoneNumber=$customerPhone")
        val taxInvoiceView = getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView
        val taxInvoice = TaxInvoice().apply {
            this.customerTaxId = customerTaxId
            this.customerName = customerName
            this.customerAddress = customerAddress
            this.customerPhone = customerPhone
        }
        taxInvoiceView.setTaxInvoice(taxInvoice)
    }

    open fun updateTaxInvoice(taxInvoice: TaxInvoice) {
        Logger2.info(TAG, "updateTaxInvoice: taxInvoiceId=${taxInvoice.clientId}, taxType=${taxInvoice.taxType}")
        (getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView).updateTaxInvoice(taxInvoice)
    }

    /**
     * Returns an empty string while the switch is off; when it is on, returns the string produced
     * by TaxInvoiceView.validate.
     */
    open fun getTaxInvoiceInfo(): String {
        val switchView = getCachedView(R.id.tax_info_exclusive) as OcTitleSwitchRowView
        val isChecked = switchView.isChecked
        Logger2.debug(TAG, "getTaxInvoiceInfo: isChecked=$isChecked")
        
        if (isChecked) {
            val taxInvoiceView = getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView
            val result = taxInvoiceView.validate()
            Logger2.debug(TAG, "getTaxInvoiceInfo: validationResult=$result")
            return result
        } else {
            return ""
        }
    }

    /**
     * Reads the price typed into the tips field, not the changeAmount field; the two agree only
     * after applyChangeAmount.
     */
    open fun getChangeAmount(): BigDecimal {
        val priceEditView = getCachedView(R.id.oc_edit_tips) as OcPriceEditText
        return priceEditView.price
    }

    open fun isTaxInvoiceChecked(): Boolean {
        val switchView = getCachedView(R.id.tax_info_exclusive) as OcTitleSwitchRowView
        return switchView.isChecked
    }

    /**
     * Returns TaxInvoiceView.hasChanged for the given invoice.
     */
    open fun validateTaxInvoice(taxInvoice: TaxInvoice): Boolean {
        val taxInvoiceView = getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView
        return taxInvoiceView.hasChanged(taxInvoice)
    }

    /**
     * Forwards the activity result unchanged to the embedded invoice view.
     */
    open fun onTaxInvoiceActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val taxInvoiceView = getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView
        taxInvoiceView.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * For example, after setMoneyChange with change 20, this puts 20 into the tips field.
     */
    open fun applyChangeAmount() {
        val priceEditView = getCachedView(R.id.oc_edit_tips) as OcPriceEditText
        priceEditView.price = changeAmount
    }

    open fun setPaymentListener(listener: PaymentView) {
        this.listener = listener
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that views from the destroyed hierarchy are not returned when a
        // new view is created.
        clearViewCache()
    }

    /**
     * 禁用税务发票视图
     */
    open fun disableTaxInvoice() {
        (getCachedView(R.id.payment_tax_invoice_view) as TaxInvoiceView).setEnabled(false)
    }

    /**
     * 获取缓存的视图
     */
    open fun getCachedView(resId: Int): View? {
        // Returns null when the fragment has no view yet or the id is not in it.
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            cachedView = view?.findViewById(resId)
            if (cachedView != null) {
                viewCache[resId] = cachedView
            }
        }
        return cachedView
    }
}
