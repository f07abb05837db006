/*
 * Lets the user enter a tax invoice's customer tax ID, name and address in three inflated edit
 * rows, and moves that data between the rows, a TaxInvoice model and a PaymentView listener. Each
 * keystroke pushes the full current text of the edited row to the listener. setTaxInvoice fills
 * the rows from a model, while hasChanged and updateTaxInvoice compare against or write back
 * trimmed text. validate reports the first failing field as a message, or an empty string when
 * none fails.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.charge.contract.PaymentView
import app.filter.DigitFilters
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import com.ochapos.th.R

class TaxInvoiceView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflating with attachToRoot set to true makes the three rows children of this view, which
     * every later findViewById call here depends on. The watchers must be added after inflation.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        val view = LayoutInflater.from(context).inflate(R.layout.ocha_view_issue_invoice_info, this, true)

        setupTextWatchers(view)
    }


    private fun setupTextWatchers(view: View) {
        view.findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_tax_id).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The text is re-read from the row rather than taken from s, and sent untrimmed. With
            // no listener set, nothing happens.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.setCustomerTaxId(findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_tax_id).content)
            }
        })

        // The tax ID row keeps only digits, so validate's later tax ID checks see digit-only text.
        view.findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_tax_id).setInputFilter(DigitFilters.digitsOnlyFilter())

        view.findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_name).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.setCustomerTaxName(findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_name).content)
            }
        })

        view.findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_address).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.setCustomerTaxAddress(findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_address).content)
            }
        })
    }

    fun setSupportTaxType(value: List<TaxType>) {

    }

    /**
     * Returns false only when all three trimmed row texts equal the model's fields. For example, a
     * model name "Ann" and a row holding " Ann " count as unchanged. TextUtils.equals treats two
     * nulls as equal, but a null field never equals an empty row.
     */
    fun hasChanged(taxInvoice: TaxInvoice): Boolean {

        if (TextUtils.equals(taxInvoice.customerName, findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_name).content.trim())
            && TextUtils.equals(taxInvoice.customerAddress, findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_address).content.trim())
            && TextUtils.equals(taxInvoice.customerTaxId, findViewById<OcTitleEditRowView>(
                R.id.oc_charge_customer_tax_id
            ).content.trim())) {
            return false
        }

        return true
    }

    /**
     * Writes back trimmed text, so surrounding spaces never reach the model even though the
     * listener received them untrimmed.
     */
    fun updateTaxInvoice(taxInvoice: TaxInvoice) {
        taxInvoice.customerTaxId = findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_tax_id).content.trim()
        taxInvoice.customerName = findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_name).content.trim()
        taxInvoice.customerAddress = findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_address).content.trim()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    // Returns the error message of the first invalid field, or an empty string when all fields are valid.
    fun validate(): String {
        // Checks run in row order: name, tax ID, address. The first failure wins, so the user sees
        // one message at a time. The checks use untrimmed content.
        if (findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_name).content
                .isEmpty()
        ) {
            return context.getString(R.string.oc_tax_invoice_missing_name)
        }

        // For a 101-character name, the message is formatted with 100, which fills the limit into
        // the string resource's placeholder.
        if (findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_name).content.length > NAME_MAX_LENGTH) {
            return String.format(context.getString(R.string.oc_tax_invoice_long_name), NAME_MAX_LENGTH)
        }

        if (findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_tax_id).content
                .isEmpty()
        ) {
            return context.getString(R.string.oc_tax_invoice_missing_tax_id)
        }

        // DigitFilters decides which tax ID lengths are rejected. This check runs only after the
        // empty check has passed.
        if (DigitFilters.isInvalidLength(findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_tax_id).content)) {
            return context.getString(R.string.oc_tax_invoice_invalid_tax_id_tip)
        }

        if (findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_address).content
                .isEmpty()
        ) {
            return context.getString(R.string.oc_tax_invoice_missing_address)
        }

        if (findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_address).content.length > ADDRESS_MAX_LENGTH) {
            return String.format(
                context.getString(R.string.oc_tax_invoice_long_address),
                ADDRESS_MAX_LENGTH
            )
        }

        // Callers treat an empty string as success, so no real error message may be empty.
        return ""
    }

    /**
     * The rows' content is enabled or disabled together with this view, so a disabled view blocks
     * editing in every field.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_tax_id).setContentEnable(enabled)
        findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_name).setContentEnable(enabled)

        findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_address).setContentEnable(enabled)
    }

    /**
     * This field receives the per-keystroke updates from the three watchers. It may stay null, and
     * the watchers then do nothing.
     */
    var listener: PaymentView? = null

    /**
     * A null model, or a null field in it, clears the matching row to an empty string.
     */
    fun setTaxInvoice(taxInvoice: TaxInvoice?) {
        findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_tax_id).setContent(taxInvoice?.customerTaxId ?: "")
        findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_name).setContent(taxInvoice?.customerName ?: "")
        findViewById<OcTitleEditRowView>(R.id.oc_charge_customer_address).setContent(taxInvoice?.customerAddress ?: "")
    }

    companion object {
        /**
         * These limits count characters of the untrimmed row text and are also inserted into the
         * too-long error messages.
         */
        private const val NAME_MAX_LENGTH = 100
        private const val ADDRESS_MAX_LENGTH = 180
    }
}
