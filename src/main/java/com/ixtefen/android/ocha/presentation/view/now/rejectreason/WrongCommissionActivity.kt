/*
 * Lets the user type a corrected commission percentage and returns it to the caller. init sets up
 * the action bar and fills the field with originalPercentage when that value is above zero. It
 * then enables the action button only while the field is not empty and its value differs from
 * originalPercentage. originalPercentage must be set before init, because both the prefill and
 * every watcher callback read it.
 */
package com.ixtefen.android.ocha.presentation.view.now.rejectreason

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import app.report.StringUtils
import com.ochapos.th.R
import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import java.math.BigDecimal

open class WrongCommissionActivity : EditTextHelperActivity() {

    /**
     * Zero leaves the field empty with only the 0% hint. compareTo treats 5 and 5.00 as equal, so
     * retyping the same value keeps the button disabled.
     */
    protected var originalPercentage: BigDecimal = BigDecimal.ZERO

    fun init() {
        findViewById<OcActionBar>(R.id.actionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onActionClick() {
                val intent = Intent().also {
                    it.putExtra(
                        "EXTRA_NEW_COMMISSION_PERCENTAGE",
                        findViewById<OcPercentageEditText>(R.id.commissionEditText).percentage
                    )
                }
                // Sends the field's percentage back under EXTRA_NEW_COMMISSION_PERCENTAGE, while
                // back navigation closes without a result.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onNavClick() = finish()
        })
        // Disabled until an edit makes the value differ, because the prefill is set before the
        // watcher is added.
        findViewById<OcActionBar>(R.id.actionBar).setActionRightEnabled(false)

        findViewById<OcPercentageEditText>(R.id.commissionEditText).hint = "0%"
        if (originalPercentage > BigDecimal.ZERO) {
            findViewById<OcPercentageEditText>(R.id.commissionEditText).percentage = originalPercentage
        }
        findViewById<OcPercentageEditText>(R.id.commissionEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<OcActionBar>(R.id.actionBar).setActionRightEnabled(
                    !StringUtils.isNullOrEmpty(s.toString()) &&
                        findViewById<OcPercentageEditText>(R.id.commissionEditText).percentage
                            .compareTo(originalPercentage) != 0
                )
            }
        })
    }
}
