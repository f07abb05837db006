/*
 * Takes a cash payment: the received amount is entered on a keypad or picked from denomination
 * shortcuts. Every edit recomputes change as received minus total, and confirm is enabled only
 * when the change is zero or more. setDefaultAmounts prefills the received field with the total
 * and sets mIsFirstInput. While that flag is set, the first digit or decimal point replaces the
 * prefilled text instead of extending it. The total and denominations are stored even before the
 * fragment is added, and initKeyboard applies them again once views exist. Confirming passes the
 * received price to the PaymentView.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment
import com.ochapos.th.R

import app.charge.contract.ChargeDetailView
import app.charge.contract.PaymentView
import app.dimen.DimenConstants
import app.log5.Logger3
import app.report.StringUtils

import java.math.BigDecimal

open class ChargeByCashFragment : BaseFragment(), ChargeDetailView {
    private var mDenominations: List<BigDecimal>? = null
    private var mChargeListener: PaymentView? = null
    private val TAG = "'ChargeByCashFragment'"
    private var mTotalAmount: BigDecimal = BigDecimal.ZERO
    /**
     * True right after a prefill or denomination pick, so the next keypress starts a fresh number.
     */
    private var mIsFirstInput = true

    /**
     * Example: the total is 100 and the field is prefilled. Pressing 5 clears it and leaves 5, so
     * the change is negative, 0 is shown in red and confirm is disabled.
     */
    private fun appendNumber(number: String) {
        if (mIsFirstInput) {
            findViewById<OcPriceEditText>(R.id.oc_text_received).setText("")
            mIsFirstInput = false
        }
        findViewById<OcPriceEditText>(R.id.oc_text_received).append(number)
        updateChangeAmount()
    }

    /**
     * Strips the currency symbol, drops the last character and adds the symbol back, so 12.5
     * becomes 12. The flag is cleared so the next digit extends the trimmed value rather than
     * wiping it.
     */
    private fun deleteLastNumber() {
        mIsFirstInput = false
        var text = findViewById<OcPriceEditText>(R.id.oc_text_received).text.toString()
            .replace(MoneyFormatter.CURRENCY_SYMBOL, "", ignoreCase = false)
        if (!StringUtils.isEmpty(text)) {
            text = text.substring(0, text.length - 1)
            findViewById<OcPriceEditText>(R.id.oc_text_received).setText(MoneyFormatter.withCurrencySymbol(text))
        } else {
            findViewById<OcPriceEditText>(R.id.oc_text_received).setText("")
        }
        updateChangeAmount()
    }

    private fun updateChangeAmount() {
        // Relies on the received field always yielding a price, including when its text is empty.
        val receivedAmount = findViewById<OcPriceEditText>(R.id.oc_text_received).price!!
        val change = receivedAmount.subtract(mTotalAmount)
        // A shortfall is never shown as negative change; it shows 0 in red and blocks
        // confirmation.
        if (change < BigDecimal.ZERO) {
            findViewById<OcPriceEditText>(R.id.oc_text_change).setText(MoneyFormatter.withCurrencySymbol("0"))
            findViewById<TextView>(R.id.oc_text_change).setTextColor(ContextCompat.getColor(context!!, R.color.oc_red))
            findViewById<OcTextView>(R.id.oc_btn_confirm).isEnabled = false
        } else {
            findViewById<OcPriceEditText>(R.id.oc_text_change).price = change
            findViewById<TextView>(R.id.oc_text_change).setTextColor(ContextCompat.getColor(context!!, R.color.oc_text_dark))
            findViewById<OcTextView>(R.id.oc_btn_confirm).isEnabled = true
        }
    }

    /**
     * An empty field becomes "0.", and a field that already has a point is left as is, so at most
     * one decimal point is entered.
     */
    private fun appendDecimalPoint() {
        if (mIsFirstInput) {
            findViewById<OcPriceEditText>(R.id.oc_text_received).setText("")
            mIsFirstInput = false
        }
        val currentText = findViewById<OcPriceEditText>(R.id.oc_text_received).text.toString()
        if (currentText.isEmpty()) {
            findViewById<OcPriceEditText>(R.id.oc_text_received).append("0.")
        } else if (!currentText.contains(".")) {
            findViewById<OcPriceEditText>(R.id.oc_text_received).append(".")
        }
        updateChangeAmount()
    }

    /**
     * mIsFirstInput is not touched, so after a clear the digits simply append.
     */
    private fun clearInput() {
        findViewById<OcPriceEditText>(R.id.oc_text_received).setText("")
        updateChangeAmount()
    }

    /**
     * The total is stored before the isAdded check so that initKeyboard can reapply it later.
     */
    override fun setDefaultAmounts(moneyToPay: BigDecimal) {
        mTotalAmount = moneyToPay
        mIsFirstInput = true
        if (!isAdded) return
        findViewById<OcPriceEditText>(R.id.oc_text_received).setText(MoneyFormatter.formatMoneyWithSymbol(moneyToPay))
        findViewById<OcPriceEditText>(R.id.oc_text_total).setText(MoneyFormatter.formatMoneyWithSymbol(moneyToPay))
        findViewById<OcPriceEditText>(R.id.oc_text_change).setText(MoneyFormatter.withCurrencySymbol("0"))
        updateChangeAmount()
    }

    /**
     * setDefaultAmounts already enables confirm when the change is zero or more. This makes sure it
     * is visible as well.
     */
    override fun refreshAmounts() {
        setDefaultAmounts(this.mTotalAmount)
        findViewById<OcTextView>(R.id.oc_btn_confirm).visibility = View.VISIBLE
        findViewById<OcTextView>(R.id.oc_btn_confirm).isEnabled = true
    }

    /**
     * Reapplies the stored total and denominations, which may have been set before the views
     * existed.
     */
    open fun initKeyboard() {
        (findViewById<View>(R.id.oc_keyboard) as KeyBoardView).setListener(object : KeyBoardView.KeyPressListener{
            override fun onDecimalClicked() {
                appendDecimalPoint()
            }

            override fun onClearClicked() {
                clearInput()
            }

            override fun onDigitClicked(number: String) {
                appendNumber(number)
            }

            override fun onDeleteClicked() {
                deleteLastNumber()
            }
        })
        setDefaultAmounts(mTotalAmount)
        setDenominations(mDenominations)
    }

    /**
     * Only entries at indices 1 to 3 become buttons, and index 0 is skipped. For example, [20, 50,
     * 100, 500, 1000] gives 50, 100 and 500, while a one-item list gives no buttons. Old buttons
     * are removed first, so repeated calls do not stack.
     */
    open fun setDenominations(denominations: List<BigDecimal>?) {
        mDenominations = denominations
        if (!isAdded) return
        findViewById<LinearLayout>(R.id.oc_cash_container).removeAllViews()
        if (denominations != null && !denominations.isEmpty()) {
            val list: MutableList<BigDecimal> = ArrayList()
            if (denominations.size > 1) {
                var i = 1
                while (i <= 3 && i < denominations.size) {
                    list.add(denominations[i])
                    i++
                }
            }
            var i = 0
            for (it in list) {
                val view = LayoutInflater.from(requireContext()).inflate(R.layout.ocha_item_cash, null, false)
                (view as OcTextView).text = MoneyFormatter.zeroIfUnset(requireContext(), MoneyFormatter.formatMoney(it, false))
                // The tag carries the amount that onDenominationClicked reads back.
                view.setTag(it)
                view.setOnClickListener { v -> onDenominationClicked(v) }
                i++
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                layoutParams.weight = 1f
                findViewById<LinearLayout>(R.id.oc_cash_container).addView(view, layoutParams)
                // i counts the buttons added so far, so dividers go only between buttons and never
                // after the last one.
                if (i < list.size) {
                    val divider = View(requireContext())
                    divider.setBackgroundResource(R.drawable.oc_line_divider)
                    val dividerParams = LinearLayout.LayoutParams(DimenConstants.dp1, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.oc_cash_container).addView(divider, dividerParams)
                }
            }
        }
    }

    /**
     * Puts the tapped amount in the received field and sets the flag, so typing a digit afterwards
     * replaces it.
     */
    private fun onDenominationClicked(view: View) {
        val money = findViewById<OcPriceEditText>(R.id.oc_text_received)
        money.price = view.tag as BigDecimal
        mIsFirstInput = true
        updateChangeAmount()
    }

    open fun onConfirmPaymentClicked() {
        Logger3.debug(TAG, "onConfirmPaymentClicked")
        // The first argument is always an empty string; only the received price carries data.
        mChargeListener?.showPaymentResult("", findViewById<OcPriceEditText>(R.id.oc_text_received).price)
    }

    open fun setChargeListener(listener: PaymentView) {
        this.mChargeListener = listener
    }

    // Looks up a view inside this fragment's inflated layout.
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
