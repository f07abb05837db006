/*
 * A fragment that collects a payment reference typed by the cashier, shows the amount due and
 * received, and hands the reference to a PaymentView listener. Views are found through
 * getViewById, which fills a per-fragment cache on first use; onDestroyView empties it.
 * setDefaultAmounts stores the total even before the fragment is added, so later calls to
 * refreshAmounts or setupEWalletInput can write it into the fields. submitInput strips line breaks
 * from the reference field and passes the result to the listener given through setListener.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail

import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import app.charge.contract.ChargeDetailView
import app.charge.contract.PaymentView
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment
import com.ochapos.th.R
import java.math.BigDecimal

open class ChargeByOthersFragment : BaseFragment(), ChargeDetailView {

    private var listener: PaymentView? = null

    private var totalAmount = BigDecimal.ZERO

    /**
     * Maps layout ids to views already found in the current view tree; it must be emptied when the
     * view is destroyed, or views from an old layout would be returned.
     */
    val viewCache = mutableMapOf<Int, View>()


    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if present, otherwise searches the fragment's view and caches the
     * hit; a null result, with no view or no such id, is not cached, so a later call searches
     * again.
     */
    open fun getViewById(id: Int) =
        viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }


    override fun setDefaultAmounts(moneyToPay: BigDecimal) {
        totalAmount = moneyToPay
        // The total is stored before this check, so when the fragment is not yet added the value
        // still reaches the fields on the next refreshAmounts or setupEWalletInput call.
        if (!isAdded) return

        (getViewById(R.id.receivedPriceText) as OcPriceEditText).setText(
            MoneyFormatter.formatMoneyWithSymbol(
                moneyToPay
            )
        )
        (getViewById(R.id.amountDuePriceText) as OcPriceEditText).setText(
            MoneyFormatter.formatMoneyWithSymbol(
                moneyToPay
            )
        )

        (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).setContent("")
    }

    /**
     * Limits the reference field to 4 digits, sets the hint text with a clickable help link, and
     * then writes the stored total into the amount fields, which also clears the reference field.
     */
    open fun setupEWalletInput() {
        (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).setMaxInputLength(4)
        (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).setInputType(InputType.TYPE_CLASS_NUMBER)
        val helpLink = getString(R.string.oc_label_csb_e_wallet_hint)
        val displayName = AirpayIconHelper.getEWalletName(requireContext())
        val url = "https://help.vendor.example/portal/article/129988?source=1"
        // The hint resource is used as a format string, filled with the wallet display name and
        // then the link, in that order; the same link text is then made clickable in the result.
        val formatString = String.format(helpLink,displayName,url)
        val labelSpan = OcClickSpannableBuilder(formatString)
        labelSpan.setClickableSpan(
            url,
            false,
            ContextCompat.getColor(context!!, R.color.oc_green),
            Typeface.DEFAULT_BOLD,
            null
        )
        (getViewById(R.id.walletHintText) as OcTextView).text = labelSpan
        setDefaultAmounts(totalAmount)
    }


    /**
     * Numeric mode gives a number keyboard, and text mode gives a text keyboard without
     * suggestions; both get the Done action, and the length limit is applied in either case.
     */
    open fun setInputMode(isNumeric: Boolean, maxLength: Int) {
        if (isNumeric) {
            (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).setInputType(InputType.TYPE_CLASS_NUMBER)
            (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).setImeOptions(EditorInfo.IME_ACTION_DONE)
        } else {
            (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
            (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).setImeOptions(EditorInfo.IME_ACTION_DONE)
        }
        (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).setMaxInputLength(maxLength)
    }

    /**
     * Nothing is sent if setListener has not been called.
     */
    open fun submitInput() {
        listener?.submitReference(getCleanContent())
    }

    override fun refreshAmounts() {
        setDefaultAmounts(totalAmount)
    }

    /**
     * Remove enter key and linebreak key from content
     */
    private fun getCleanContent() = (getViewById(R.id.referenceInputRow) as OcTitleEditRowView).content!!.replace("\n", "")
        .replace("\r", "")

    /**
     * GONE removes the hint from the layout, so it takes no space.
     */
    open fun setWalletHintVisible(show: Boolean) {
        (getViewById(R.id.walletHintText) as OcTextView).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied after the base class has torn down the view, so the next view tree
        // is searched again.
        clearViewCache()
    }
    open fun setListener(listener: PaymentView) {
        this.listener = listener
    }

}
