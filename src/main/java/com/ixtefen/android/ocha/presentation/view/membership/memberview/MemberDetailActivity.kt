/*
 * Shows one member account on two tabs, an info form and a paged point history list, and lets
 * users with the member edit permission change the member's fields, suspend or delete the member.
 * init creates the presenter, sets up the rows according to canEdit, and requests the member and
 * the point settings. The MemberDetailView overrides then fill the screen from a MemberAccountInfo
 * and from pages of history. Edits stay in the views, in birthTime and in address, and hasChanges
 * compares them against member to enable the confirm button. Results from the point, birthday and
 * address pickers come back through onExpiryDateSelected, onBirthdaySelected and
 * onAddressSelected. saveMember, toggleEnabled and disableMember send a copy of member to the
 * presenter, and going back returns member to the caller.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberview

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import address.model.TreeConfigNode

import app.member2.MemberDetailPresenter
import app.member2.MemberDetailView

import app.report.PhoneNumberUtils
import app.report.StringUtils

import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException
import com.ixtefen.android.ocha.domain.interactor.enumdata.GenderType
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import androidx.core.widget.ContentLoadingProgressBar
import com.ochapos.th.R

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import app.filter.DigitFilters
import address.selection.Address
import app.member.model.MemberAccountInfo
import app.member.model.MemberPointHistory
import app.member.model.ItemQuery
import permission.PermissionChecker
import app.common.Logger2
/**
 * Every comparison and save works from the shared member snapshot, so member must be set before
 * init runs; init dereferences member's serverId with a non-null assertion.
 */
open class MemberDetailActivity : EditTextHelperActivity(), MemberDetailView {

    /**
     * Holds the last page of point history received. Its hasMore, nextServerId and nextClientTime
     * drive the request for the following page. While it is null, scrolling loads nothing.
     */
    private var historyPage: ItemQuery? = null

    private var presenter: MemberDetailPresenter? = null

    private var adapter: PointHistoryAdapter? = null

    /**
     * The account as last shown or saved. Edits are not written into it, so hasChanges can compare
     * the views against it. It is exposed to Java as a plain field.
     */
    @JvmField
    protected var member: MemberAccountInfo? = null

    /**
     * Built only when canEdit is true. When editing is off it stays null and the gender row gets
     * no click listener.
     */
    private var genderPopup: PopupWindow? = null

    /**
     * Birthday in epoch milliseconds, with 0 meaning no birthday. saveMember writes an empty
     * birthday string in that case.
     */
    private var birthTime: Long = 0

    /**
     * Set once in init from the member edit permission, before setupEditFields and the row setup
     * methods read it.
     */
    private var canEdit = false

    /**
     * The pending address. onAddressSelected replaces it and saveMember writes it into the saved
     * copy, while member keeps the original address for comparison.
     */
    private var address: Address? = null

    /**
     * Mirrors setLoading, so the scroll listener does not ask for another history page while the
     * progress bar is shown.
     */
    private var loading = false

    /**
     * Caches findViewById results by id, so the many repeated lookups in this class reuse one
     * View.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    fun getView(resourceId: Int): View? {
        var view = viewCache[resourceId]
        if (view == null) {
            view = findViewById(resourceId)
            // Only non-null results are cached. An id that is not in the layout is looked up again
            // on every call and keeps returning null.
            if (view != null) {
                viewCache[resourceId] = view
            }
        }
        return view
    }

    /**
     * These two fields are rewritten on every scroll event and only feed the prefetch check.
     */
    private var lastVisiblePosition = 0
    private var itemCount = 0
    /**
     * How many rows from the end of the list the next page is requested.
     */
    private val prefetchDistance = 5

    fun init() {
        // Without a navigation controller nothing is set up and presenter stays null, so the later
        // presenter?. calls do nothing.
        if (navigationController == null) return

        presenter = MemberDetailPresenter(this)
        navigationController?.inject(presenter)

        // The permission is read before setupEditFields, which branches on canEdit in every row
        // setup.
        canEdit = PermissionChecker.hasPermission(UserAction.ACTION_MEMBER_CORE_DETAIL_EDIT)
        (getView(R.id.oc_confirm_ok) as OcTextView).visibility = if (canEdit) View.VISIBLE else View.GONE

        setupEditFields()
        setupPointHistoryList()


        // The keyboard helper and focus correction must be attached after the rows are configured,
        // because they reach into the name row's content view.
        loadingHelper = KeyboardHelper(this)
        DialogHelper2.attachFocusKeyboardCorrection((getView(R.id.detail_name) as OcTitleEditRowView).contentView)

        // The info tab is shown first; history is only requested when showHistoryTab is called.
        showInfoTab()
        // member must already hold a serverId here, since it is asserted non-null.
        presenter?.loadMember(member?.serverId!!)
        presenter?.loadPointSetting()
    }

    private fun setupEditFields() {
        setupPointsRow()
        setupGenderSelector()
        setupBirthdayRow()
        setupAddressRow()

        // One watcher is shared by every editable text row. After any edit it recomputes whether
        // the confirm button is enabled.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                (getView(R.id.oc_confirm_ok) as OcTextView).isEnabled = hasChanges()
            }
        }

        // With the edit permission, the name and phone rows get asterisk titles and the phone row
        // accepts only digits, and all the text rows get the watcher. Without it, every text row
        // gets a null key listener.
        if (canEdit) {
            (getView(R.id.detail_name) as OcTitleEditRowView).setTitle(CommonHelper.createAsteriskSpan(getString(R.string.oc_label_name)))
            (getView(R.id.detail_name) as OcTitleEditRowView).addTextWatcher(textWatcher)

            (getView(R.id.detail_phone_number) as OcTitleEditRowView).setTitle(
                CommonHelper.createAsteriskSpan(
                    getString(
                        R.string.oc_label_mobile_number
                    )
                )
            )
            (getView(R.id.detail_phone_number) as OcTitleEditRowView).addTextWatcher(textWatcher)
            (getView(R.id.detail_phone_number) as OcTitleEditRowView).setKeyListener(
                DigitsKeyListener.getInstance(
                    "0123456789"
                )
            )

            (getView(R.id.detail_taxpayer) as OcTitleEditRowView).addTextWatcher(textWatcher)
            (getView(R.id.detail_tax_address) as OcTitleEditRowView).addTextWatcher(textWatcher)
            (getView(R.id.detail_note) as OcTitleEditRowView).addTextWatcher(textWatcher)

        } else {
            (getView(R.id.detail_name) as OcTitleEditRowView).setKeyListener(null)
            (getView(R.id.detail_phone_number) as OcTitleEditRowView).setKeyListener(null)
            (getView(R.id.detail_tax_address) as OcTitleEditRowView).setKeyListener(null)
            (getView(R.id.detail_taxpayer) as OcTitleEditRowView).setKeyListener(null)
            (getView(R.id.detail_taxpayer) as OcTitleEditRowView).setInputFilter(DigitFilters.digitsOnlyFilter())
            (getView(R.id.detail_note) as OcTitleEditRowView).setKeyListener(null)
        }
        (getView(R.id.detail_name) as OcTitleEditRowView).setMaxInputLength(100)
        (getView(R.id.detail_tax_address) as OcTitleEditRowView).setMaxInputLength(180)

        (getView(R.id.oc_btn_delete) as OcTextView).visibility = if (canEdit) View.VISIBLE else View.GONE
        (getView(R.id.oc_text_delete) as OcTextView).visibility = if (!canEdit) View.GONE else View.VISIBLE
    }

    /**
     * The arrow and the click handler are added only when editable. A click opens the address
     * editor.
     */
    private fun setupAddressRow() {
        (getView(R.id.detail_address) as OcTitleContentRowView?)!!.setArrowEnabled(canEdit)
        if (canEdit) {
            (getView(R.id.detail_address) as OcTitleContentRowView).setOnClickListener {
                openAddressEditor(
                    it
                )
            }
        }
    }

    /**
     * The down arrow goes into the row's third drawable slot only when editable, and only then
     * does a click open the birthday picker.
     */
    private fun setupBirthdayRow() {
        (getView(R.id.birthday_text) as OcTitleContentRowView).setContentDrawables(
            0, 0, if (canEdit) R.drawable.icon_list_down else 0, 0
        )
        if (canEdit) {
            (getView(R.id.birthday_text) as OcTitleContentRowView).setOnClickListener { showBirthdayPicker(it) }
        }
    }

    /**
     * Builds the gender popup once. Two items are inflated from the same item layout into its
     * container, and each item sets the row text and dismisses the popup.
     */
    private fun setupGenderSelector() {
        (getView(R.id.gender_text) as OcTitleContentRowView).setContentDrawables(
            0, 0, if (canEdit) R.drawable.icon_list_down else 0, 0
        )
        if (canEdit) {
            val contentView = LayoutInflater.from(this).inflate(R.layout.oc_view_gender_selection, null) as ViewGroup

            val container = contentView.findViewById<LinearLayout>(R.id.container)

                // männlich
            val maleView = LayoutInflater.from(this).inflate(R.layout.view_gender_select_item, container, false) as OcTextView
            maleView.text = getString(R.string.oc_label_male)
            maleView.setOnClickListener { selectMale(it) }
            container.addView(maleView)

                // weiblich
            val femaleView = LayoutInflater.from(this).inflate(R.layout.view_gender_select_item, container, false) as OcTextView
            femaleView.text = getString(R.string.oc_label_female)
            femaleView.setOnClickListener { selectFemale(it) }
            container.addView(femaleView)

            val density = resources.displayMetrics.density
            // 118 dp converted to pixels; for example, a density of 2.0 gives 236 px.
            val dialogWidth = (density * 118).toInt()

            genderPopup = PopupWindow(contentView, dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Focusable and outside-touchable with a transparent background, so a touch
                // outside the popup dismisses it.
                isFocusable = true
                isOutsideTouchable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            DialogHelper2.setImmersiveMode(genderPopup?.contentView)
            // Every dismissal, by an item tap or by an outside touch, turns the arrow back to
            // down.
            genderPopup?.setOnDismissListener {
                restoreGenderArrow()
            }

            (getView(R.id.gender_text) as OcTitleContentRowView).setOnClickListener { showGenderPopup(it) }
        }
    }
    /**
     * The row text itself holds the gender choice; saveMember later reads it back by comparing it
     * with the male label.
     */
    private fun selectMale(view: View) {
        (getView(R.id.gender_text) as OcTitleContentRowView).setContent(R.string.oc_label_male)
        (getView(R.id.oc_confirm_ok) as OcTextView).isEnabled = hasChanges()
        genderPopup?.dismiss()
    }

    private fun selectFemale(view: View) {
        (getView(R.id.gender_text) as OcTitleContentRowView).setContent(R.string.oc_label_female)
        (getView(R.id.oc_confirm_ok) as OcTextView).isEnabled = hasChanges()
        genderPopup?.dismiss()
    }

    /**
     * Places the popup relative to the gender content view on screen. y is 40 dp below its top,
     * and x puts the popup's right edge 33 dp past the content's right edge. With density 2.0,
     * right 700 and width 236: x = 700 - 236 + 66 = 530 and y = top + 80.
     */
    private fun showGenderPopup(anchorView: View) {
        val contentRect = CommonHelper.getViewScreenRect((getView(R.id.gender_text) as OcTitleContentRowView).contentView)
        val density = resources.displayMetrics.density
        val y = contentRect.top + (density * 40).toInt()
        // Asserted non-null; this listener is only attached when the popup was built.
        val popupWidth = genderPopup?.width!!
        val x = contentRect.right - popupWidth + (density * 33).toInt()

        // The arrow flips to up while the popup is shown, and restoreGenderArrow reverses it on
        // dismiss.
        genderPopup?.showAtLocation((getView(R.id.gender_text) as OcTitleContentRowView).contentView, Gravity.NO_GRAVITY, x, y)
        (getView(R.id.gender_text) as OcTitleContentRowView).setContentDrawables(
            0, 0, R.drawable.icon_list_up, 0)
    }

    private fun restoreGenderArrow() {
        (getView(R.id.gender_text) as OcTitleContentRowView).setContentDrawables(
            0, 0, R.drawable.icon_list_down, 0)
    }

    /**
     * Only editable screens get the arrow and the click that opens the point editor.
     */
    private fun setupPointsRow() {
        (getView(R.id.points_expiry_date_text) as OcTitleContentRowView?)!!.setArrowEnabled(canEdit)
        if (canEdit) {
            (getView(R.id.points_expiry_date_text) as OcTitleContentRowView).setOnClickListener {
                openEditPoints(
                    it!!
                )
            }
        }
    }

    /**
     * Sets up the history list with a divider and an appending adapter. A scroll listener requests
     * further pages as the end comes near.
     */
    private fun setupPointHistoryList() {
        val layoutManager = LinearLayoutManager(this)
        (getView(R.id.oc_recycler_view) as RecyclerView).layoutManager = layoutManager
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider)!!)
        (getView(R.id.oc_recycler_view) as RecyclerView).addItemDecoration(dividerItemDecoration)
        adapter = PointHistoryAdapter()
        (getView(R.id.oc_recycler_view) as RecyclerView).adapter = adapter
        (getView(R.id.oc_recycler_view) as RecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                itemCount = layoutManager.itemCount
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // Requests the next page when the end is within prefetchDistance rows. With 20
                // rows loaded and the last visible row at position 15, 20 <= 15 + 5 triggers a
                // load; at position 14 it does not.
                if (!loading && itemCount <= lastVisiblePosition + prefetchDistance) {
                    // Near the end of the list: load the next page of point history
                    try {
                        // Stops when no page has arrived yet or when the last page reported no
                        // more items.
                        if (historyPage == null || historyPage!!.hasMore != true) {
                            return
                        }
                        if (presenter != null) {
                            // Continues from the last page's cursor. A missing cursor or serverId
                            // throws on the non-null assertion, and the catch below logs it.
                            presenter!!.loadPointHistory(
                                member?.serverId!!,
                                historyPage?.nextServerId!!,
                                historyPage?.nextClientTime!!
                            )
                        }
                    } catch (e: Exception) {
                        // Scroll errors are logged and swallowed, so the list keeps scrolling.
                        Logger2.e(e);
                    }
                }
            }
        })
    }

    /**
     * Decides whether the confirm button is enabled. It returns false when the name or phone is
     * invalid or when no member is loaded. Otherwise it returns true as soon as one field differs
     * from member, checked in a fixed order.
     */
    private fun hasChanges(): Boolean {
        // The expected gender text follows showMemberInfo: a gender id other than male or female
        // maps to an empty string.
        val newGenderText = if (member?.gender == GenderType.MALE.id) {
            getString(R.string.oc_label_male)
        } else if (member?.gender == GenderType.FEMALE.id) {
            getString(R.string.oc_label_female)
        } else {
            ""
        }
        // The expected birthday in milliseconds is 0 when member has none, which matches the
        // birthTime convention.
        val newBirthdayTime = if (!StringUtils.isEmpty(member?.birthday))
            DialogHelper2.compactDateFormat.parse(member?.birthday).time
        else
            0L

        // This check comes before any field comparison, so an invalid contact disables saving even
        // when other fields changed.
        if (!hasValidContact() || member == null) {
            return false
        }

        if ((getView(R.id.detail_name) as OcTitleEditRowView).getContent() != member?.name) {
            return true
        }

        if ((getView(R.id.detail_phone_number) as OcTitleEditRowView).getContent() != member?.phoneNumber) {
            return true
        }

        if ((getView(R.id.gender_text) as OcTitleContentRowView).getContent() != newGenderText) {
            return true
        }

        if (birthTime != newBirthdayTime) {
            return true
        }

        // Compares the row text with member's address formatted the same way showMemberInfo and
        // onAddressSelected format it. A newly chosen address counts as a change only if its
        // formatted text differs.
        if ((getView(R.id.detail_address) as OcTitleContentRowView).getContent() != member?.address?.formatFull(DialogHelper2.isEnglishLocale(), !CommonHelper.isFeatureUnavailable())) {
            return true
        }

        if ((getView(R.id.detail_taxpayer) as OcTitleEditRowView).getContent() != member?.customerTaxId) {
            return true
        }

        if ((getView(R.id.detail_tax_address) as OcTitleEditRowView).getContent() != member?.customerTaxAddress) {
            return true
        }

        if ((getView(R.id.detail_note) as OcTitleEditRowView).getContent() != member?.note) {
            return true
        }

        return false
    }

    /**
     * Needs both a phone number that passes the format check and a non-empty name; an empty field
     * gives false.
     */
    private fun hasValidContact(): Boolean {
        val phoneNumber = (getView(R.id.detail_phone_number) as OcTitleEditRowView).getContent()
        val name = (getView(R.id.detail_name) as OcTitleEditRowView).getContent()

    return CommonHelper.isValidPhoneNumber(phoneNumber) && !StringUtils.isEmpty(name)
    }

    /**
     * When the point system is off, this hides the history tab and the points row and drops the
     * info tab background.
     */
    override fun showPointSystemEnabled(enabled: Boolean) {
        (getView(R.id.tab_info) as OcTextView).background = if (enabled) ContextCompat.getDrawable(
            this, R.drawable.oc_bg_bill_tab
        ) else null
        (getView(R.id.history_tab) as OcTextView).visibility = if (enabled) View.VISIBLE else View.GONE
        (getView(R.id.points_expiry_date_text) as OcTitleContentRowView).visibility = if (!enabled) View.GONE else View.VISIBLE
        // If history content or its empty message was on screen when points are disabled, the
        // screen returns to the info tab.
        if (!enabled && ((getView(R.id.oc_linear_layout_history_item) as LinearLayout).visibility == View.VISIBLE || (getView(
                R.id.oc_text_empty_message
            ) as OcTextView).visibility == View.VISIBLE)
        ) {
            showInfoTab()
        }
    }

    override fun showMemberInfo(account: MemberAccountInfo?) {
        // A null account is ignored and leaves the current screen and member unchanged.
        if (account == null) return

        // Replaces member and then refills every row from it. totalPoint, addTime and isActive are
        // asserted non-null along the way.
        member = account

        (getView(R.id.detail_name) as OcTitleEditRowView).setContent(member?.name)
        (getView(R.id.detail_phone_number) as OcTitleEditRowView).setContent(CommonHelper.normalizePhoneNumber(member?.phoneNumber))
        (getView(R.id.receipt_number_value_text) as OcTitleContentRowView).setContent(member?.accountNumber)
        (getView(R.id.points_expiry_date_text) as OcTitleContentRowView).setContent(CommonHelper.formatGroupedLong(member?.totalPoint!!))
        (getView(R.id.register_date_text) as OcTitleContentRowView).setContent(
            DateTimeUtils.formatDateBuddhist(
                DialogHelper2.dateSlashFormat,
                member?.addTime!!
            )
        )

        // A gender id other than male or female leaves the gender row text as it was.
        val genderText = if (member?.gender == GenderType.MALE.id) {
            R.string.oc_label_male
        } else if (member?.gender == GenderType.FEMALE.id) {
            R.string.oc_label_female
        } else 0 // Default case for undefined gender

        if (genderText != 0) {
            (getView(R.id.gender_text) as OcTitleContentRowView).setContent(genderText)
        }

        // birthTime is only set when a birthday exists, so an account without one keeps whatever
        // birthTime held before.
        if (!StringUtils.isEmpty(member?.birthday)) {
            birthTime = DialogHelper2.compactDateFormat.parse(member?.birthday).time
            (getView(R.id.birthday_text) as OcTitleContentRowView).setContent(
                DateTimeUtils.formatDateBuddhist(
                    DialogHelper2.dateSlashFormat,
                    birthTime
                )
            )
        }

        // Resets the pending address to the member's address, so later edits start from it.
        address = member?.address
        (getView(R.id.detail_address) as OcTitleContentRowView).setContent(
            member?.address?.formatFull(DialogHelper2.isEnglishLocale(),
                !CommonHelper.isFeatureUnavailable()
            )
        )

        (getView(R.id.detail_taxpayer) as OcTitleEditRowView).setContent(member?.customerTaxId)

        (getView(R.id.detail_tax_address) as OcTitleEditRowView).setContent(member?.customerTaxAddress)

        (getView(R.id.detail_note) as OcTitleEditRowView).setContent(member?.note)

        (getView(R.id.oc_confirm_ok) as OcTextView).isEnabled = hasChanges()

        (getView(R.id.oc_btn_delete) as TextView).setText(getString(if (member?.isActive!!) R.string.oc_label_suspend_member else R.string.oc_label_unsuspend_member))
        (getView(R.id.oc_btn_delete) as OcTextView).setBackground(
            if (member?.isActive!!)
                ContextCompat.getDrawable(this, R.drawable.oc_bg_btn_red_2)
            else
                ContextCompat.getDrawable(this, R.drawable.oc_bg_btn_green_member)
        )
        // Active members get the red suspend styling and inactive ones the green unsuspend
        // styling; toggleEnabled flips this flag.
        if (member?.isActive!!) {
            (getView(R.id.oc_btn_delete) as OcTextView).setTextColor(
                ContextCompat.getColorStateList(
                    this,
                    R.color.oc_common_text_red_2
                )
            )
        } else {
            (getView(R.id.oc_btn_delete) as OcTextView).setTextColor(
                ContextCompat.getColorStateList(
                    this,
                    R.color.oc_common_btn_green_member
                )
            )
        }
    }

    override fun setLoading(b: Boolean) {
        // Keeps the loading flag in step with the spinner, because the scroll listener reads the
        // flag.
        loading = b
        (getView(R.id.oc_progress) as ContentLoadingProgressBar).visibility = if (b) View.VISIBLE else View.GONE
    }

    override fun showError(error: Throwable) {
        // A BaseRuntimeException with error code 2 gets the invalid-number warning toast; every
        // other error goes to the generic error display.
        if (error is BaseRuntimeException && error.errorCode == 2) {
            DialogHelper2.showToastResWithIcon(R.string.oc_label_please_input_a_valid_number, R.drawable.oc_icon_warning)
        } else
            DialogHelper2.showError(error)
    }

    /**
     * Stores the saved account and leaves the screen, so onBackPressed hands that account back to
     * the caller when editing is allowed.
     */
    override fun showUpdatedMember(account: MemberAccountInfo?) {
        this.member = account
        onBackPressed()
    }

    fun onExpiryDateSelected(resultCode: Int, newPointBalance: Long) {
        // Only RESULT_OK updates the stored total and the points row. The balance is written
        // straight into member, so hasChanges never treats it as an edit.
        if (resultCode == RESULT_OK) {
            member?.totalPoint = newPointBalance
            (getView(R.id.points_expiry_date_text) as OcTitleContentRowView).setContent(
                CommonHelper.formatGroupedLong(
                    newPointBalance
                )
            )
        }
    }

    private fun openEditPoints(view: View) {
        // Starts the point editor for the current member with request code 20.
        EditPointActivity_.intent(this)
            .member(member)
            .startForResult(20)

    }


    fun onAddressSelected(
        resultCode: Int,
        newAddress: Address?,
        subdivisions: ArrayList<TreeConfigNode>?
    ) {
        // On RESULT_OK with a non-null address, this keeps it as the pending address and attaches
        // the returned subdivisions, so the next openAddressEditor call passes them back. It then
        // refreshes the row text and re-checks the confirm button.
        if (resultCode == RESULT_OK && newAddress != null) {
            address = newAddress
            newAddress.subdivisions = subdivisions
            (getView(R.id.detail_address) as OcTitleContentRowView).setContent(
                newAddress.formatFull(DialogHelper2.isEnglishLocale(), !CommonHelper.isFeatureUnavailable())
            )
            (getView(R.id.oc_confirm_ok) as OcTextView).isEnabled = hasChanges()
        }
    }

    fun onBirthdaySelected(resultCode: Int, newBirthday: Long) {
        // On RESULT_OK, the new birthday becomes the pending birthTime, is shown in the
        // Buddhist-era format and re-enables saving if it differs.
        if (resultCode == RESULT_OK) {
            birthTime = newBirthday
            (getView(R.id.birthday_text) as OcTitleContentRowView).setContent(
                DateTimeUtils.formatDateBuddhist(
                    DialogHelper2.dateSlashFormat,
                    newBirthday
                )
            )
            (getView(R.id.oc_confirm_ok) as OcTextView).isEnabled = hasChanges()
        }
    }

    override fun showPointHistory(items: ItemQuery?) {
        // Keeps the page as the cursor for the next scroll request and appends its items. The
        // empty message depends on the total row count, so it only appears when nothing is loaded
        // at all.
        historyPage = items
        adapter?.setItems(items?.items)
        if (adapter?.itemCount == 0) {
            (getView(R.id.oc_text_empty_message) as OcTextView).visibility = View.VISIBLE
            (getView(R.id.oc_linear_layout_history_item) as LinearLayout).visibility = View.GONE
        } else {
            (getView(R.id.oc_text_empty_message) as OcTextView).visibility = View.GONE
            (getView(R.id.oc_linear_layout_history_item) as LinearLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Binds one point history entry onto the row layout, looking its text views up once in init.
     */
    private class PointHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val reasonText: TextView
        private val branchStoreText: TextView
        private val dateText: TextView
        private val billAmountText: TextView
        private val changeText: TextView
        private val balanceText: TextView
        private val receiptNumberText: TextView

        fun bind(history: MemberPointHistory) {
            // Uses the note when present, otherwise a label for the change type; changeType must
            // be non-null in that case.
            reasonText.text =
                if (!StringUtils.isEmpty(history.note)) history.note!! else CommonHelper.getPointChangeTypeLabel(
                    reasonText.context,
                    history.changeType!!
                )
            branchStoreText.text = history.shopName
            // clientTime is multiplied by 1000 because the same formatter takes birthTime in
            // milliseconds, so clientTime is in seconds.
            dateText.text = DateTimeUtils.formatDateBuddhist(
                DialogHelper2.dateTimeSlashFormat,
                (history.clientTime!! * 1000)
            )
            // A missing receipt number or bill amount is shown as a dash.
            receiptNumberText.text =
                if (history.receiptNumber != null) history.receiptNumber else "-"
            billAmountText.text =
                if (history.billAmount != null) MoneyFormatter.formatMoneyWithSymbol(history.billAmount) else "-"
            // The change is shown only when both balances exist. For example, before 120 and after
            // 150 gives +30 in green; a difference of zero or below takes the red branch with no
            // plus sign added.
            if (history.afterChange != null && history.beforeChange != null) {
                val diff = history.afterChange!! - (history.beforeChange!!)
                if (diff > 0) {
                    changeText.text = "+" + CommonHelper.formatGroupedLong(diff)
                    changeText.setTextColor(
                        ContextCompat.getColor(
                            changeText.context, R.color.oc_new_green
                        )
                    )
                } else {
                    changeText.text = CommonHelper.formatGroupedLong(diff)
                    changeText.setTextColor(
                        ContextCompat.getColor(
                            changeText.context,
                            R.color.oc_red
                        )
                    )
                }
            }
            // A null afterChange shows a dash in place of the balance.
            balanceText.text = String.format(
                balanceText.context.getString(R.string.oc_balance_x),
                if (history.afterChange != null) CommonHelper.formatGroupedLong(history.afterChange!!) else "-"
            )
        }

        init {
            reasonText = view.findViewById<View>(R.id.oc_text_reason) as TextView
            branchStoreText = view.findViewById<View>(R.id.oc_text_branch_name) as TextView
            dateText = view.findViewById<View>(R.id.oc_text_date) as TextView
            billAmountText = view.findViewById<View>(R.id.oc_text_bill_amount) as TextView
            changeText = view.findViewById<View>(R.id.oc_text_change) as TextView
            balanceText = view.findViewById<View>(R.id.oc_text_balance) as TextView
            receiptNumberText = view.findViewById<View>(R.id.oc_text_receipt_number) as TextView
        }
    }

     fun onBackClicked() {
        // Routes the back button click through onBackPressed, so the result is set the same way.
        this.onBackPressed()
    }

    override fun onBackPressed() {
        // With the edit permission and a loaded member, the current member goes back under
        // MEMBER_ACCOUNT_INFO with RESULT_OK before the normal back handling. Otherwise no result
        // is set here.
        if (canEdit && member != null) {
            val intent = Intent()
            intent.putExtra("MEMBER_ACCOUNT_INFO", member)
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    /**
     * Selects the info tab with a bold label and shows the form. It hides both the history list
     * and the empty message, whatever the history holds.
     */
    fun showInfoTab() {
        (getView(R.id.tab_info) as OcTextView).isSelected = true
        (getView(R.id.history_tab) as OcTextView).isSelected = false

        (getView(R.id.tab_info) as OcTextView).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.oc_text_dark
            )
        )
        (getView(R.id.tab_info) as OcTextView).setTypeface(
            ResourcesCompat.getFont(this, R.font.roboto_regular),
            Typeface.BOLD
        )
        (getView(R.id.history_tab) as OcTextView).setTypeface(
            ResourcesCompat.getFont(this, R.font.roboto_regular)
        )
        (getView(R.id.oc_scroll_view) as NestedScrollView).visibility = View.VISIBLE
        (getView(R.id.oc_linear_layout_history_item) as LinearLayout).visibility = View.GONE
        (getView(R.id.oc_text_empty_message) as OcTextView).visibility = View.GONE
    }

    private fun showBirthdayPicker(view: View?) {
        var date = 0
        var month = 0
        var year = 0
        // With no birthday, the picker receives 0 for the year, month and day.
        if (birthTime > 0) {
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(birthTime)
            date = calendar[Calendar.DATE]
            // Calendar months are zero-based, so 1 is added; a birthday in March gives MONTH 2 and
            // passes 3.
            month = calendar[Calendar.MONTH] + 1
            year = calendar[Calendar.YEAR]
        }

        // Starts the birthday picker with request code 19.
        YearMonthPickerActivity_.intent(this)
            .year(year)
            .month(month)
            .day(date)
            .startForResult(19)
    }

    private fun openAddressEditor(view: View?) {
        // Starts the address editor with request code 18, passing the pending address and its
        // subdivisions, which may both be null.
        MemberAddressActivity_.intent(this)
            .address(address)
            .locationNodes(address?.subdivisions)
            .startForResult(18)
    }

    fun confirmDeleteMember() {
        // Shows the delete confirmation; only its delete button runs disableMember, and cancel
        // passes no action.
        DialogHelper2.showCustomDialog(
            this,
            Gravity.NO_GRAVITY,
            getString(R.string.oc_label_are_you_sure_to_delete_this_member),
            Gravity.NO_GRAVITY,
            getString(R.string.oc_label_the_delete_member_content_dialog),
            null,
            R.string.oc_button_delete,
            R.color.oc_color_orange,
            R.font.roboto_medium,
            R.string.oc_button_cancel,
            R.color.oc_text_dark_70,
            0,
            { v: View -> disableMember(v) },
            null
        )
    }

    /**
     * Saves a copy with enabled set to false. member itself is not changed here, and nothing is
     * sent when no member is loaded.
     */
    private fun disableMember(view: View?) {
        val member = copyMember()
        if (member != null) {
            member.enabled = false
        }
        if (member != null) {
            presenter?.saveMember(member)
        }
    }

    fun toggleEnabled() {
        // Saves a copy with isActive flipped, which must be non-null. Nothing is saved when no
        // member is loaded.
        val member = copyMember() ?: return
        member.isActive = !member.isActive!!
        presenter?.saveMember(member)
    }

    fun showHistoryTab() {
        (getView(R.id.tab_info) as OcTextView).isSelected = false
        (getView(R.id.history_tab) as OcTextView).isSelected = true

        (getView(R.id.history_tab) as OcTextView).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.oc_text_dark
            )
        )
        (getView(R.id.tab_info) as OcTextView).setTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.roboto_regular
            )
        )
        (getView(R.id.history_tab) as OcTextView).setTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.roboto_regular
            ), Typeface.BOLD
        )
        (getView(R.id.oc_scroll_view) as NestedScrollView).visibility = View.GONE
        // setItems appends, so clearing here keeps rows from an earlier visit out of the list
        // before the first page is requested with zero cursor values.
        adapter?.clearItems()
        presenter?.loadPointHistory(member?.serverId!!, 0L, 0L)
    }

    private fun copyMember(): MemberAccountInfo? {
        // Returns null when no member is loaded. Otherwise it copies member and then sets
        // serverId, clientId, enabled, updTime, addTime and clientData explicitly from member, so
        // every save path carries these values over unchanged.
        val updatedMember: MemberAccountInfo = member ?.copy() ?: return null
        updatedMember.serverId = member!!.serverId
        updatedMember.clientId = member?.clientId
        updatedMember.enabled = member!!.enabled
        updatedMember.updTime = member!!.updTime
        updatedMember.addTime = member!!.addTime
        updatedMember.clientData = member?.clientData

        return updatedMember
    }

    /**
     * Checks the tax fields first. A non-empty tax id with an invalid length, or a tax address
     * over 180 characters, shows a warning toast and returns without saving.
     */
    public fun saveMember() {
        val customerTaxId = (getView(R.id.detail_taxpayer) as OcTitleEditRowView).getContent()
        if (!StringUtils.isEmpty(customerTaxId) && DigitFilters.isInvalidLength(customerTaxId)) {
            DialogHelper2.showToastResWithIcon(R.string.oc_tax_invoice_invalid_tax_id_tip, R.drawable.oc_icon_warning)
            return
        }
        if ((getView(R.id.detail_tax_address) as OcTitleEditRowView).getContent().length > 180) {
            val tip = String.format(
                    getString(R.string.oc_tax_invoice_long_address), 180
            )
            DialogHelper2.showToastWithIcon(tip, R.drawable.oc_icon_warning)
            return
        }
        // Empty gender text saves as not applicable; any non-empty text other than the male label
        // is saved as female.
        var gender = GenderType.GENDER_NA.id
        if (!StringUtils.isEmpty((getView(R.id.gender_text) as OcTitleContentRowView).getContent())) {
            gender = if ((getView(R.id.gender_text) as OcTitleContentRowView).getContent() ==  getString(R.string.oc_label_male))
                GenderType.MALE.id
            else
                GenderType.FEMALE.id
        }

        // A birthTime of 0 means no birthday and is saved as an empty string, the same form
        // showMemberInfo treats as absent.
        val birthdayString: String = if(birthTime != 0L) (DialogHelper2.compactDateFormat.format(Date(birthTime))) else ""


        // Starts from copyMember so the identity fields come from member. It then overwrites the
        // editable fields from the views and from the pending birthTime and address. Nothing is
        // saved when member is null.
        val memberToSave = copyMember()
        memberToSave?.name = (getView(R.id.detail_name) as OcTitleEditRowView).getContent()
        // The phone number is normalized here because the field shows the formatted form set in
        // showMemberInfo.
        memberToSave?.phoneNumber = PhoneNumberUtils.normalizePhone((getView(R.id.detail_phone_number) as OcTitleEditRowView).getContent())
        memberToSave?.gender = gender
        memberToSave?.birthday = birthdayString
        memberToSave?.address = address
        memberToSave?.customerTaxId = (getView(R.id.detail_taxpayer) as OcTitleEditRowView).getContent()
        memberToSave?.customerTaxAddress = (getView(R.id.detail_tax_address) as OcTitleEditRowView).getContent()
        memberToSave?.note = (getView(R.id.detail_note) as OcTitleEditRowView).getContent()
        memberToSave?.let {
            presenter?.saveMember(it)
        }
    }

    /**
     * Holds the history rows for the list. setItems appends each page and clearItems empties it,
     * and both trigger a full refresh.
     */
    private inner class PointHistoryAdapter :
        RecyclerView.Adapter<PointHistoryViewHolder>() {
        private val items: MutableList<MemberPointHistory?> = ArrayList()
        fun setItems(items: Collection<MemberPointHistory?>?) {
            if (items != null) this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PointHistoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ocha_item_point_history, parent, false)
            return PointHistoryViewHolder(view)
        }


        override fun onBindViewHolder(holder: PointHistoryViewHolder, position: Int) {
            // Tags the row view with its adapter position.
            holder.itemView.tag = position
            val history = items[position]
            // Entries must be non-null when bound; a null entry fails the non-null assertion.
            holder.bind(history!!)
        }

        fun clearItems() {
            items.clear()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
