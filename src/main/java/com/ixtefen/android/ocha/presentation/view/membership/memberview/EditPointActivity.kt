/*
 * Lets the user type a new point total for a member account and sends it through
 * MemberPointPresenter, returning the saved total to the calling screen. init needs
 * navigationController and pointPresenter set before it runs: it creates and injects the
 * presenter, wires the action bar, shows the current total and attaches a watcher that regroups
 * the typed digits. The action button is enabled only while the typed value differs from the
 * current one. Views are looked up once and then kept in viewCache. When the presenter reports
 * success, showNewPoint puts the point in the result intent and closes the screen.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberview

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import androidx.core.widget.ContentLoadingProgressBar
import com.ochapos.th.R
import app.member.model.MemberAccountInfo
import app.member2.MemberPointPresenter
import app.member2.PointEditView
import app.report.StringUtils

open class EditPointActivity : EditTextHelperActivity(), PointEditView {
    private var adjustPresenter: MemberPointPresenter? = null

    protected var pointPresenter: MemberAccountInfo? = null

    private fun submitAdjustment() {
        // With no member loaded, the action does nothing.
        val member = pointPresenter ?: return
        val totalPoint = getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView
        // Commas from the grouped display are stripped before parsing, so "12,500" becomes 12500;
        // the action is enabled only for non-empty input, so the text is never empty here.
        member.totalPoint = totalPoint.content.replace(",", "").toLong()
        // A blank note falls back to the localized manual-adjustment label, so the presenter
        // always receives a reason.
        val reason = if (!StringUtils.isEmpty((getCachedView(R.id.oc_note_edit_row) as OcTitleEditRowView).content)) {
            (getCachedView(R.id.oc_note_edit_row) as OcTitleEditRowView).content
        } else {
            getString(R.string.oc_label_manual_adjustment)
        }
        // The member object is changed in place above and then passed on whole with the reason.
        adjustPresenter?.updateMemberPoint(member, reason)
    }

    /**
     * Only non-null lookups are cached, so a view that is missing now is searched for again on the
     * next call.
     */
    open fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    open fun init() {
        // Without a navigation controller nothing is wired, and adjustPresenter stays null, so
        // later calls through it do nothing.
        if (navigationController == null) {
            return
        }
        adjustPresenter = MemberPointPresenter(this)
        navigationController?.inject(adjustPresenter)
        (getCachedView(R.id.oc_action_bar) as OcActionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onActionClick() {
                submitAdjustment()
            }

            override fun onNavClick() {
                finish()
            }
        })
        (getCachedView(R.id.oc_action_bar) as OcActionBar).setActionRightEnabled(false)
        (getCachedView(R.id.oc_current_point_row) as OcTitleContentRowView).setContent(
            CommonHelper.formatGroupedLong(pointPresenter!!.totalPoint!!))

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            // Runs after every edit, including the reformat below, which is why the watcher
            // detaches itself first.
            override fun afterTextChanged(s: Editable) {
                if (!StringUtils.isEmpty(s.toString())) {
                    // Detached while the text is reformatted so this watcher is not re-entered
                    (getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).removeTextWatcher(this)
                    // The previous text still holds commas, e.g. "1,234" with a 5 typed reads
                    // "1,2345", which parses as 12345 before being regrouped and put back.
                    val value = s.toString().replace(",", "").toLong()
                    (getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).setContent(CommonHelper.formatGroupedLong(value))
                    (getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).moveCursorToEnd()
                    (getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).addTextWatcher(this)
                }
                (getCachedView(R.id.oc_action_bar) as OcActionBar).setActionRightEnabled(hasPendingChange())
            }
        }

        (getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).addTextWatcher(textWatcher)
        (getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).setKeyListener(DigitsKeyListener.getInstance("0123456789"))
        (getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).setMaxInputLength(13)
        this.loadingHelper = KeyboardHelper(this)
        DialogHelper2.attachFocusKeyboardCorrection((getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).contentView)
        DialogHelper2.attachFocusKeyboardCorrection((getCachedView(R.id.oc_note_edit_row) as OcTitleEditRowView).contentView)
    }

    // True when a new point value is entered and it differs from the current one
    private fun hasPendingChange(): Boolean {
        // Both sides are display strings produced by formatGroupedLong, so equal totals compare as
        // equal text.
        return !StringUtils.isEmpty((getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).content) &&
            (getCachedView(R.id.oc_new_point_edit_row) as OcTitleEditRowView).content !=
            (getCachedView(R.id.oc_current_point_row) as OcTitleContentRowView).content
    }

    /**
     * The new total goes back under "NEW_MEMBER_POINT" with RESULT_OK, and the screen closes.
     */
    override fun showNewPoint(point: Long) {
        val intent = Intent()
        intent.putExtra("NEW_MEMBER_POINT", point)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun setLoading(show: Boolean) {
        (getCachedView(R.id.oc_loading_view) as ContentLoadingProgressBar).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(error: Throwable) {
        DialogHelper2.showError(error)
    }

    /**
     * Holds views by id for getCachedView; an entry is added the first time a lookup succeeds.
     */
    val viewCache = mutableMapOf<Int, View>()
}
