/*
 * Collects details for a new member account and hands them to `UpdateMemberInfoPresenter`. Name
 * and mobile number are required, and the action button is enabled only while both pass
 * `isFormValid`. Gender is chosen from a popup, while birthday and address come back from other
 * activities through request codes 19 and 18. `submitMember` checks the tax fields, builds a
 * `MemberAccountInfo` and calls the presenter. The presenter reports back through
 * `showUpdatedMember`, `showError` and `setLoading`, and every view lookup goes through
 * `findViewCached`.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberview

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.domain.interactor.enumdata.GenderType
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import androidx.core.widget.ContentLoadingProgressBar
import com.ochapos.th.R
import address.selection.Address
import app.member.model.MemberAccountInfo
import app.member2.AddMemberView
import app.member2.UpdateMemberInfoPresenter
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OnActivityResult
import address.model.TreeConfigNode
import app.filter.DigitFilters
import app.report.PhoneNumberUtils
import app.report.StringUtils
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

@EActivity
open class AddMemberActivity : EditTextHelperActivity(), AddMemberView {
    
    /**
     * Built once in `setupGenderPicker`; its item clicks and the gender row's click handler all
     * refer to this same instance.
     */
    private var genderPopup: PopupWindow? = null
    /**
     * Set by `onAddressResult`, passed back to the address screen when the row is tapped again,
     * and copied into the member on submit.
     */
    private var selectedAddress = null as Address?
    private var birthDateMillis: Long = 0
    /**
     * Stays null if `init` returns early, and then the `?.` call in `submitMember` does nothing.
     */
    private var presenter: UpdateMemberInfoPresenter? = null
    /**
     * Holds the views found by `findViewCached`, keyed by view id.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Tapping the birthday row opens the picker preset to the stored date, or to zeros when no
     * date has been chosen.
     */
    private fun setupBirthdayRow() {
        (this.findViewCached(R.id.birthdayRow) as OcTitleContentRowView).setContentDrawables(
            0,
            0,
            R.drawable.icon_list_down,
            0
        )
        (this.findViewCached(R.id.birthdayRow) as OcTitleContentRowView).setOnClickListener {
            var day = 0
            var month = 0
            var year = 0
            if (birthDateMillis > 0) {
                val c: Calendar = Calendar.getInstance()
                c.timeInMillis = birthDateMillis
                day = c.get(Calendar.DAY_OF_MONTH)
                // `Calendar.MONTH` is zero-based, so March comes back as 2 and is passed as 3.
                month = c.get(Calendar.MONTH) + 1
                year = c.get(Calendar.YEAR)
            }
            // Request code 19 routes the picker's result to `onBirthdayResult`.
            YearMonthPickerActivity_.intent(this@AddMemberActivity)
                .year(year)
                .month(month)
                .day(day)
                .startForResult(19)
        }
    }

    /**
     * Builds a popup with a male entry and a female entry. Picking one writes its label into the
     * gender row, and `submitMember` later compares that text with the male label.
     */
    private fun setupGenderPicker() {
        (this.findViewCached(R.id.genderRow) as OcTitleContentRowView).setContentDrawables(
            0,
            0,
            R.drawable.icon_list_down,
            0
        )
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.oc_view_gender_selection, null) as ViewGroup
        val container = view.findViewById<View>(R.id.container) as LinearLayout
        val itemView = LayoutInflater.from(this).inflate(
            R.layout.view_gender_select_item,
            container,
            false
        ) as OcTextView
        itemView.setText(getString(R.string.oc_label_male))
        itemView.setOnClickListener {
            (this.findViewCached(R.id.genderRow) as OcTitleContentRowView).setContent(R.string.oc_label_male)
            genderPopup?.dismiss()
        }
        container.addView(itemView)
        val femaleView = LayoutInflater.from(this).inflate(
            R.layout.view_gender_select_item,
            container,
            false
        ) as OcTextView
        femaleView.setText(getString(R.string.oc_label_female))
        femaleView.setOnClickListener {
            (this.findViewCached(R.id.genderRow) as OcTitleContentRowView).setContent(R.string.oc_label_female)
            genderPopup?.dismiss()
        }
        container.addView(femaleView)
        // The width is 118 dp converted to pixels, e.g. 236 px at density 2.0.
        genderPopup = PopupWindow(
            view,
            (118 * resources.displayMetrics.density).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        ).apply {
            // A focusable, outside-touchable popup closes on a tap outside it, and closing fires
            // the dismiss listener below.
            isFocusable = true
        }
        genderPopup?.setOutsideTouchable(true)
        genderPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogHelper2.setImmersiveMode(genderPopup?.contentView)
        // The row's arrow follows the popup's state: it points up when the popup is shown and is
        // reset to down on every dismiss.
        genderPopup?.setOnDismissListener(PopupWindow.OnDismissListener {
            (this@AddMemberActivity.findViewCached(R.id.genderRow) as OcTitleContentRowView).setContentDrawables(
                0,
                0,
                R.drawable.icon_list_down,
                0
            )
        })
        (this.findViewCached(R.id.genderRow) as OcTitleContentRowView).setOnClickListener(
            View.OnClickListener { view: View? ->
                // Place the popup below the gender content, aligned to its right edge
                val contentViewRect =
                    CommonHelper.getViewScreenRect((this@AddMemberActivity.findViewCached(R.id.genderRow) as OcTitleContentRowView).contentView)
                // At density 2.0, with the content's right edge at 1000 and top at 300, the popup
                // lands at x = 1000 - 236 + 66 = 830 and y = 300 + 80 = 380.
                val topY = contentViewRect.top + (40 * resources.displayMetrics.density).toInt()
                val leftX = contentViewRect.right - genderPopup?.width!! + (33 * resources.displayMetrics.density).toInt()
                genderPopup?.showAtLocation(
                    (this@AddMemberActivity.findViewCached(R.id.genderRow) as OcTitleContentRowView).contentView,
                    Gravity.NO_GRAVITY,
                    leftX,
                    topY
                )
                (this@AddMemberActivity.findViewCached(R.id.genderRow) as OcTitleContentRowView).setContentDrawables(
                    0,
                    0,
                    R.drawable.icon_list_up,
                    0
                )
            })
    }

    /**
     * Request code 18 matches setupAddressRow.
     */
    @OnActivityResult(18)
    fun onAddressResult(resultCode: Int, @OnActivityResult.Extra data: Address?, @OnActivityResult.Extra("result_nodes") data2: ArrayList<TreeConfigNode?>?) {
        // The tree nodes from the `result_nodes` extra are stored on the address as
        // `subdivisions`, so `setupAddressRow` can pass them back when the address screen is
        // reopened.
        if (resultCode == RESULT_OK && data != null) {
            selectedAddress = data
            data.subdivisions = data2
            (this.findViewCached(R.id.addressRow) as OcTitleContentRowView).setContent(
                data.formatFull(
                    DialogHelper2.isEnglishLocale(),
                    !CommonHelper.isFeatureUnavailable()
                )
            )
        }
    }

    @OnActivityResult(19)
    fun onBirthdayResult(resultCode: Int, @OnActivityResult.Extra year: Long) {
        if (resultCode == RESULT_OK) {
            // The extra named `year` is stored as `birthDateMillis` and formatted as a full
            // Buddhist-era date; it also presets the picker next time.
            birthDateMillis = year
            (this.findViewCached(R.id.birthdayRow) as OcTitleContentRowView).setContent(
                DateTimeUtils.formatDateBuddhist(
                    DialogHelper2.dateDashFormat,
                    year
                )
            )
        }
    }

    override fun showUpdatedMember(member: MemberAccountInfo?) {
        // Only a non-null member is returned to the caller under `MEMBER_ACCOUNT_INFO` with
        // `RESULT_OK`; otherwise the activity finishes without setting a result, which Android
        // reports as `RESULT_CANCELED`.
        if (null != member) {
            val intent = Intent()
            intent.putExtra("MEMBER_ACCOUNT_INFO", member)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    @AfterViews
    fun init() {
        // Without a navigation controller the screen is left with no presenter and no listeners
        // wired.
        if (getNavigationController() == null) {
            return
        }
        // The presenter must be created and injected before any submit, since `submitMember` calls
        // it.
        presenter = UpdateMemberInfoPresenter(this)
        getNavigationController()?.inject(presenter)
        (this.findViewCached(R.id.actionBar) as OcActionBar).setActionListener(object :
            OcActionBar.OnActionBarClickListener {
            override fun onActionClick() {
                submitMember()
            }

            override fun onNavClick() {
                finish()
            }
        })
        (this.findViewCached(R.id.actionBar) as OcActionBar).setActionRightEnabled(false)
        (this.findViewCached(R.id.nameRow) as OcTitleEditRowView).setTitle(
            CommonHelper.createAsteriskSpan(
                getString(R.string.oc_label_name)
            )
        )
        (this.findViewCached(R.id.phoneRow) as OcTitleEditRowView).setTitle(
            CommonHelper.createAsteriskSpan(
                getString(R.string.oc_label_mobile_number)
            )
        )
        // One watcher is shared by the name and phone rows and re-checks `isFormValid` after every
        // edit to enable or disable the action button.
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                (this@AddMemberActivity.findViewCached(R.id.actionBar) as OcActionBar).setActionRightEnabled(
                    isFormValid
                )
            }
        }
        (this.findViewCached(R.id.nameRow) as OcTitleEditRowView).addTextWatcher(textWatcher)
        (this.findViewCached(R.id.nameRow) as OcTitleEditRowView).setMaxInputLength(100)
        (this.findViewCached(R.id.phoneRow) as OcTitleEditRowView).addTextWatcher(textWatcher)
        (this.findViewCached(R.id.phoneRow) as OcTitleEditRowView).setKeyListener(
            DigitsKeyListener.getInstance(
                "0123456789"
            )
        )
        (this.findViewCached(R.id.taxAddressRow) as OcTitleEditRowView).setMaxInputLength(
            180
        )
        (this.findViewCached(R.id.taxIdRow) as OcTitleEditRowView).setInputFilter(DigitFilters.digitsOnlyFilter())
        (this.findViewCached(R.id.nameRow) as OcTitleEditRowView).requestFocus()
        // The name row gets focus and the soft keyboard right away, so typing can start at once.
        CommonHelper.showSoftKeyboard((this.findViewCached(R.id.nameRow) as OcTitleEditRowView))
        // Each of the three `setup` calls only installs listeners; the popup, the picker and the
        // address screen are not created or opened until their row is tapped.
        setupGenderPicker()
        setupBirthdayRow()
        setupAddressRow()
        this.loadingHelper = KeyboardHelper(this)
    }

    /**
     * The form is valid only when `CommonHelper.isValidPhoneNumber` accepts the phone and the name
     * is non-empty; the other fields are optional.
     */
    private val isFormValid: Boolean
        get() {
            val phone = (this.findViewCached(R.id.phoneRow) as OcTitleEditRowView).getContent()
            val name = (this.findViewCached(R.id.nameRow) as OcTitleEditRowView).getContent()
            return CommonHelper.isValidPhoneNumber(phone) && !StringUtils.isEmpty(name)
        }

    private fun submitMember() {
        val taxId = (this.findViewCached(R.id.taxIdRow) as OcTitleEditRowView).getContent()
        // The tax id is length-checked only when something was entered; a failed check shows a
        // toast and stops the submit before any member is built.
        if (!StringUtils.isEmpty(taxId) && DigitFilters.isInvalidLength(taxId)) {
            DialogHelper2.showToastResWithIcon(
                R.string.oc_tax_invoice_invalid_tax_id_tip,
                2131231371
            )
            return
        } else if ((this.findViewCached(R.id.taxAddressRow) as OcTitleEditRowView).getContent().length > 180) {
            DialogHelper2.showToastWithIcon(
                String.format(
                    getString(R.string.oc_tax_invoice_long_address),
                    180
                ), 2131231371
            )
            return
        }
        val gender: Int
        // An empty gender row maps to `GENDER_NA`, text equal to the male label maps to `MALE`,
        // and any other text maps to `FEMALE`.
        gender = if (StringUtils.isEmpty((this.findViewCached(R.id.genderRow) as OcTitleContentRowView).getContent())) {
            GenderType.GENDER_NA.id
        } else {
            if ((this.findViewCached(R.id.genderRow) as OcTitleContentRowView).getContent() == getString(R.string.oc_label_male)) {
                GenderType.MALE.id
            } else {
                GenderType.FEMALE.id
            }
        }
        val birthday: String
        // `birthDateMillis` of 0 means no birthday was picked, so an empty string is sent.
        birthday = if (birthDateMillis != 0L) {
            DialogHelper2.compactDateFormat.format(Date(birthDateMillis))
        } else {
            ""
        }
        val member = MemberAccountInfo()
        member.name = (this.findViewCached(R.id.nameRow) as OcTitleEditRowView).getContent()
        // The phone is stored after `PhoneNumberUtils.normalizePhone`, not as typed.
        member.phoneNumber =
            PhoneNumberUtils.normalizePhone((this.findViewCached(R.id.phoneRow) as OcTitleEditRowView).getContent())
        member.gender = gender
        member.birthday = birthday
        member.address = selectedAddress
        member.customerTaxId =
            (this.findViewCached(R.id.taxIdRow) as OcTitleEditRowView).getContent()

        member.customerTaxAddress =
            (this.findViewCached(R.id.taxAddressRow) as OcTitleEditRowView).getContent()

        member.note = (this.findViewCached(R.id.noteRow) as OcTitleEditRowView).getContent()
        // The result of this call comes back through `showUpdatedMember`, `showError` and
        // `setLoading`.
        presenter?.updateMemberInfo(member)
    }

    private fun setupAddressRow() {
        (this.findViewCached(R.id.addressRow) as OcTitleContentRowView).setOnClickListener(
            View.OnClickListener {
                val builder = MemberAddressActivity_.intent(this@AddMemberActivity)
                    .address(selectedAddress)
                // `locationNodes` receives null when no address has been chosen yet; otherwise it
                // receives the stored subdivisions.
                builder.locationNodes(if (selectedAddress == null) null else selectedAddress!!.subdivisions)
                    .startForResult(18)
            }
        )
    }

    /**
     * Only non-null lookups are cached, so an id that is not found is searched again on the next
     * call.
     */
    fun findViewCached(id: Int): View? {
        var cacheView = viewCache[id]
        if (cacheView == null) {
            cacheView = findViewById<View>(id)
            if (cacheView != null) {
                viewCache[id] = cacheView
            }
        }
        return cacheView
    }

    override fun showError(e: Throwable) {
        DialogHelper2.showError(e)
    }

    /**
     * Shows or hides the progress view while the presenter is working.
     */
    override fun setLoading(isLoading: Boolean) {
        (this.findViewCached(R.id.loadingView) as ContentLoadingProgressBar).setVisibility(
            if (isLoading) View.VISIBLE else View.GONE
        )
    }
}
