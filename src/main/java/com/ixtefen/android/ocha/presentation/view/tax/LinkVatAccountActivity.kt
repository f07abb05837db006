/*
 * Screen where the user enters a tax ID, username and password to link a VAT account, acting as
 * the LinkView for a LinkPresenter. onCreate sets the layout before afterViews, which creates and
 * injects the presenter, adds the input filters and the shared text watcher, and makes submit pass
 * the three field contents to linkAccount. The presenter drives the screen through setProgress and
 * reload, and reload closes it. onDestroy tells the presenter to unsubscribe.
 */
package com.ixtefen.android.ocha.presentation.view.tax

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.tax.presenter.LinkPresenter
import app.tax.presenter.LinkView

import com.ixtefen.android.ocha.commonui.helper.DigitCounter
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.view.setting.WebviewActivity_
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R

class LinkVatAccountActivity : EditTextHelperActivity(), LinkView {

    companion object

    /**
     * Each of these getters runs findViewById on every access, so they only work after
     * setContentView.
     */
    private val ab_action_bar: OcActionBar get() = findViewById(R.id.ab_action_bar)
    private val oc_edit_tax_id: OcTitleEditRowView get() = findViewById(R.id.oc_edit_tax_id)
    private val oc_edit_username: OcTitleEditRowView get() = findViewById(R.id.oc_edit_username)
    private val oc_edit_password: OcTitleEditRowView get() = findViewById(R.id.oc_edit_password)
    private val tv_register_with_viettel: OcTextView get() = findViewById(R.id.tv_register_with_viettel)
    private val btn_submit: OcTextView get() = findViewById(R.id.btn_submit)
    private val fl_activity_progress: View get() = findViewById(R.id.fl_activity_progress)

    /**
     * Stays null until afterViews; the safe calls below do nothing before then.
     */
    private var presenter: LinkPresenter? = null

    private val vatTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Rechecks the form on every edit, so submit is enabled only while none of the three
        // fields is empty.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            btn_submit.isEnabled = isFormValid()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocha_activity_link_vat_account)
        afterViews()
    }

    private fun afterViews() {
        presenter = LinkPresenter(this).also { navigationController.inject(it) }
        ab_action_bar.setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onActionClick() {
            }

            override fun onNavClick() {
                finish()
            }
        })
        // Limits the tax ID to 20 characters. The second filter drops the whole inserted text if
        // it holds anything besides digits and dashes: pasting "12-34" is kept, and "12a" is
        // dropped entirely. Deletions pass an empty source, and returning "" for it changes
        // nothing.
        oc_edit_tax_id.setInputFilters(
            arrayOf(
                DigitCounter.MaxLengthFilter(20),
                // Accept only digits and dashes
                InputFilter { source, _, _, _, _, _ ->
                    if (!"[-0-9]+".toRegex().matches(source.toString())) "" else source
                }
            )
        )
        // The same watcher is on all three fields, so editing any of them re-evaluates the form.
        oc_edit_tax_id.addTextWatcher(vatTextWatcher)
        oc_edit_username.addTextWatcher(vatTextWatcher)
        oc_edit_password.addTextWatcher(vatTextWatcher)
        btn_submit.setOnClickListener {
            presenter?.linkAccount(oc_edit_tax_id.content, oc_edit_username.content, oc_edit_password.content)
        }

        tv_register_with_viettel.text = buildVatLinkText()
        // Without LinkMovementMethod, the clickable span would not receive taps.
        tv_register_with_viettel.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unsubscribe2()
    }

    /**
     * Only checks that the fields are non-empty; format checks are limited to what the tax ID
     * filters allow.
     */
    private fun isFormValid() = oc_edit_tax_id.content.isNotEmpty() && oc_edit_username.content.isNotEmpty() && oc_edit_password.content.isNotEmpty()

    /**
     * Called back through LinkView; here it just closes the screen.
     */
    override fun reload() {
        finish()
    }

    override fun setProgress(show: Boolean) {
        fl_activity_progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun buildVatLinkText(): SpannableStringBuilder {
        val part1 = resources.getString(R.string.oc_have_no_account)
        val part2 = resources.getString(R.string.oc_register_with_viettel)
        // The two strings are joined with a space, and the span below is applied only to the
        // second part.
        val builder = OcClickSpannableBuilder(part1 + " " + part2)
        builder.setClickableSpan(
            part2,
            false,
            ContextCompat.getColor(this, R.color.oc_now_blue),
            ResourcesCompat.getFont(this, R.font.roboto_medium)
        ) {
            // Opens the registration page in the in-app web view.
            WebviewActivity_.intentBuilder(this).url("http://ocha.viettelsolution.com.vn/").start()
        }
        return builder
    }
}
