/*
 * Collects a payment reference number and passes it to whichever listeners are set.
 * configureReferenceInput limits the field to 15 numeric characters with a Done action.
 * submitReference strips line breaks and sends the result to both the AirpayPaymentView and the
 * ChargeTransferListener. Each listener is set through its own setChargeViewListener overload and
 * is skipped while null.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import app.charge.contract.ChargeTransferListener
import app.dimen.DimenConstants
import com.ochapos.th.R
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView

open class ChargeReferenceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val etReference: OcTitleEditRowView
        get() = findViewById(R.id.oc_charge_reference_number)

    private var listener: AirpayPaymentView? = null
    private var transferListener: ChargeTransferListener? = null

    open fun configureReferenceInput() {
        etReference.setMaxInputLength(15)
        etReference.setInputType(InputType.TYPE_CLASS_NUMBER)
        etReference.setImeOptions(EditorInfo.IME_ACTION_DONE)
    }

    private val refNumber: String
        get() {
            val content = etReference.content
            return content.replace("\n", "").replace("\r", "")
        }

    open fun submitReference() {
        listener?.showPaymentResult(refNumber)
        transferListener?.onReferenceNumberSubmitted(refNumber)
    }

    open fun setChargeViewListener(listener: AirpayPaymentView) {
        this.listener = listener
    }

    /**
     * This overload stores to a separate field, so both listeners can be set at once.
     */
    open fun setChargeViewListener(listener: ChargeTransferListener) {
        this.transferListener = listener
    }

    init {
        val padding = 16 * DimenConstants.dp1
        setPadding(padding, padding, padding, padding)
    }
}
