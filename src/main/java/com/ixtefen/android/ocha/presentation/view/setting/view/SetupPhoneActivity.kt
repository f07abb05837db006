/*
 * Drives one screen for three phone flows chosen by mode: verifying the current phone, entering a
 * new phone, or adding a mobile number. init creates the presenter and sets labels and enabled
 * states for the mode. Send-OTP and submit taps call the presenter method that matches the mode.
 * The presenter answers through the SettingActionView callbacks. showOtpSent sets otpSent, opens
 * OTP entry and starts a 60-second resend countdown held in timerSubscription, and the other
 * callbacks finish the screen or move on. Views are looked up once and kept in viewCache.
 */
package com.ixtefen.android.ocha.presentation.view.setting.view

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import address.selection.ShopProfile
import app.mvp.BasePresenter
import app.report.PhoneNumberUtils
import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.view.setting.PhoneSettingPresenter
import com.ixtefen.android.ocha.presentation.view.setting.SettingActionView
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import schedulers.MainSchedulerProvider
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

open class SetupPhoneActivity : EditTextHelperActivity(), SettingActionView {
    private var presenter: PhoneSettingPresenter? = null

    @JvmField
    var currentPhone: String? = null

    @JvmField
    var phoneInfo: ShopProfile? = null

    // 0: verify current phone, 1: enter new phone, 2: add mobile number
    @JvmField
    var mode = 0

    private var timerSubscription: Subscription? = null
    private var inProgress = false

    /**
     * Set only in showOtpSent; submit stays disabled until then, so no OTP can be submitted before
     * one was sent from this screen.
     */
    private var otpSent = false

    open fun init() {
        // When no navigation controller is available, init returns before creating the presenter;
        // every presenter call uses ?. so taps then do nothing.
        val appComponent = getNavigationController() ?: return

        presenter = PhoneSettingPresenter(this as SettingActionView)
        appComponent.inject(presenter)

        findCachedView<OcActionBar>(R.id.actionBar).setTitle(if (isAddMobileMode) R.string.oc_add_mobile_number else R.string.oc_edit_mobile_number)
        findCachedView<OcActionBar>(R.id.actionBar).setNavIcon(R.drawable.btn_nav_close_selector)
        findCachedView<OcActionBar>(R.id.actionBar).setActionListener(object :
            OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                // In mode 0 nothing has been edited, so the screen closes at once; other modes
                // confirm discarding first.
                if (isCurrentPhoneMode) {
                    finish()
                } else {
                    // The discard path finishes with RESULT_OK, so a screen that started this one
                    // for result, as onOldPhoneVerified does, receives it.
                    CommonDialogBuilder(this@SetupPhoneActivity)
                        .setMessage(getString(R.string.oc_alert_discard_change))
                        .setPositiveRes(R.string.oc_button_discard)
                        .setNegativeRes(R.string.oc_button_cancel)
                        .setUseNewLayout(true)
                        .setCancelable(false)
                        .setPositiveListener { view: View?->
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        .build()
                        .show()
                }
            }

            override fun onActionClick() {
                finish()
            }
        })
        findCachedView<OcTextView>(R.id.phoneLabel).text = getString(
            if (isCurrentPhoneMode) R.string.oc_current_phone else if (isAddMobileMode) R.string.oc_label_mobile_number else R.string.oc_new_phone
        )

        findCachedView<OcTextView>(R.id.submitButton).text = getString(
            if (isCurrentPhoneMode) R.string.oc_button_next else if (isAddMobileMode) R.string.oc_btn_confirm else R.string.oc_confirm_change_number
        )
        // Mode 0 pre-fills and locks the number and enables send-OTP at once; in other modes the
        // field is editable and send-OTP waits for updateButtonStates to validate the input.
        if (isCurrentPhoneMode) {
            findCachedView<OcEditText>(R.id.phoneEdit).setText(currentPhone)
        }
        findCachedView<OcEditText>(R.id.phoneEdit).isEnabled = !isCurrentPhoneMode
        findCachedView<OcTextView>(R.id.sendOtpButton).isEnabled = isCurrentPhoneMode
        findCachedView<OcTextView>(R.id.cannotGetOtpText).text = String.format(
            getString(R.string.oc_cannot_get_otp_instruction),
            "https://help.example/portal/article/129988?source=1"
        )

        // Any scroll drops focus from the OTP field.
        findCachedView<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int -> findCachedView<OcEditText>(R.id.otpEdit).clearFocus() }



        // Six matches the length that updateButtonStates and updateVerifyButton require before
        // submit is enabled.
        findCachedView<OcEditText>(R.id.otpEdit).setMaxInputLength(6)
    }

    private val isAddMobileMode: Boolean
        get() = mode == 2

    private val isCurrentPhoneMode: Boolean
        get() = mode == 0

    open fun onSubmitClicked() {
        if (isCurrentPhoneMode) {
            presenter?.verifyOldPhone(findCachedView<OcEditText>(R.id.otpEdit).text.toString())
        } else {
            if (isAddMobileMode) {
                // If phoneInfo or its owner is null, the assignment is skipped and phoneInfo is
                // passed on unchanged.
                phoneInfo?.owner?.mobileNo = normalizedPhone
                presenter?.submitBranchProfile(findCachedView<OcEditText>(R.id.otpEdit).text.toString(), phoneInfo)
            } else {
                // Changing the number asks for confirmation; the presenter gets the OTP and the
                // new number only from the positive button.
                CommonDialogBuilder(this)
                    .setMessage(getString(R.string.oc_alert_confirm_change_number))
                    .setPositiveRes(R.string.oc_btn_confirm)
                    .setNegativeRes(R.string.oc_button_cancel)
                    .setUseNewLayout(true)
                    .setCancelable(false)
                    .setPositiveListener { v ->
                        presenter?.updateNewPhone(
                            findCachedView<OcEditText>(R.id.otpEdit).text.toString(),
                            normalizedPhone
                        )
                    }
                    .build()
                    .show()
            }
        }
    }

    open fun onSendOtpClicked() {
        if (isCurrentPhoneMode) {
            presenter?.sendOldPhoneOtp(normalizedPhone)
        } else if (isAddMobileMode) {
            presenter?.prepareBranchProfile(normalizedPhone)
        } else {
            presenter?.sendNewPhoneOtp(normalizedPhone)
        }
    }

    // Phone input trimmed of leading/trailing whitespace and control characters, then normalized
    private val normalizedPhone: String
        get() {
        val phone: String = findCachedView<OcEditText>(R.id.phoneEdit).text.toString()
        var st = 0
        var et = phone.length - 1
        var startFound = false
        // Every character at or below ' ' counts as blank. For "  0812 \n", st skips two spaces to
        // '0', then et walks back past '\n' and ' ' to '2', giving "0812". For all-blank input, st
        // passes et and the result is empty.
        while (st <= et) {
            val startChar = if (!startFound) phone[st] else phone[et]
            val space = startChar <= ' '
            if (!startFound) {
                if (!space) startFound = true else st++
            } else {
                if (!space) break
                et--
            }
        }
        // et + 1 because the end index of subSequence is exclusive.
        val trimmedPhone = phone.subSequence(st, et + 1).toString()
        return PhoneNumberUtils.normalizePhone(trimmedPhone)
    }

    private fun resetOtpButton() {
        // The running countdown is cancelled first; otherwise its next tick would overwrite the
        // label set below.
        timerSubscription?.run { if (!isUnsubscribed) unsubscribe() }
        // Send-OTP is enabled only while the current input is a valid number.
        findCachedView<OcTextView>(R.id.sendOtpButton).isEnabled = CommonHelper.isValidPhoneNumber(normalizedPhone)
        findCachedView<OcTextView>(R.id.sendOtpButton).setText(R.string.oc_label_send_otp)
    }

    open fun updateButtonStates() {
        resetOtpButton()
        if (!isCurrentPhoneMode) {
            // Comparison uses the normalized form of both numbers, so spacing differences still
            // count as a duplicate; the toast shows on every call while they match.
            val duplicate = PhoneNumberUtils.normalizePhone(currentPhone) == normalizedPhone
            val validPhone = CommonHelper.isValidPhoneNumber(normalizedPhone)
            findCachedView<OcTextView>(R.id.sendOtpButton).isEnabled = !duplicate && validPhone
            // Submit needs a new, valid number, a six-character OTP and an OTP already sent on
            // this screen.
            findCachedView<OcTextView>(R.id.submitButton).isEnabled =
                !duplicate && validPhone && findCachedView<OcEditText>(R.id.otpEdit).text != null && findCachedView<OcEditText>(R.id.otpEdit).text?.length == 6 && otpSent
            if (duplicate) Toast.makeText(
                this,
                getString(R.string.oc_duplicate_phone_message),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    open fun updateVerifyButton() {
        if (isCurrentPhoneMode) {
            // In mode 0 the phone field is locked, so only the OTP length and otpSent are checked.
            findCachedView<OcTextView>(R.id.submitButton).isEnabled =
                findCachedView<OcEditText>(R.id.otpEdit).text != null && findCachedView<OcEditText>(R.id.otpEdit).text?.length == 6 && otpSent
        } else {
            findCachedView<OcTextView>(R.id.submitButton).isEnabled =
                findCachedView<OcEditText>(R.id.otpEdit).text != null && findCachedView<OcEditText>(R.id.otpEdit).text?.length == 6 && otpSent && CommonHelper.isValidPhoneNumber(normalizedPhone)
        }
    }

    /********************************************************
     * SettingActionView
     */
    override fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
        // The overlay covers the screen while a request runs, and the action bar's right action is
        // disabled for the same period.
        findCachedView<FrameLayout>(R.id.progressOverlay).visibility =
            if (this.inProgress) View.VISIBLE else View.GONE
        findCachedView<OcActionBar>(R.id.actionBar).setActionRightEnabled(!inProgress)
    }

    override fun isInProgress(): Boolean {
        return inProgress
    }

    /**
     * This screen has no refresh state, so it always reports false.
     */
    override fun isRefreshing(): Boolean {
        return false
    }

    override fun showError(e: Throwable) {
        SettingViewUtils.showError(this, e)
    }

    override fun showOtpSent(phone: String) {
        otpSent = true
        findCachedView<OcEditText>(R.id.otpEdit).isEnabled = true
        // Any earlier OTP text is cleared so a code for the previous send is not resubmitted.
        findCachedView<OcEditText>(R.id.otpEdit).text?.clear()
        startResendCountdown()

        Toast.makeText(
            this,
            String.format(getString(R.string.oc_otb_sent_message), phone),
            Toast.LENGTH_SHORT
        ).show()
        findCachedView<OcEditText>(R.id.otpEdit).requestFocus()
        CommonHelper.showSoftKeyboard(findCachedView<OcEditText>(R.id.otpEdit))
    }

    private fun startResendCountdown() {
        // Resetting first cancels any previous timer, so two countdowns never update the button at
        // once.
        resetOtpButton()

        // Ticks once per second; the send button stays disabled until the delay has passed
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(MainSchedulerProvider.mainThread())
            .subscribe { interval ->
                val countdown = RESEND_DELAY_SECONDS - interval
                // interval starts at 0 immediately: tick 0 shows 60, tick 59 shows 1, and tick 60
                // reaches 0 and enables resend. Ticks go on after that, setting the same text each
                // second until resetOtpButton or onDestroy unsubscribes.
                if (countdown > 0) {
                    findCachedView<OcTextView>(R.id.sendOtpButton).isEnabled = false
                    findCachedView<OcTextView>(R.id.sendOtpButton).text = String.format(
                        getString(R.string.oc_resend_with_time),
                        countdown
                    )
                } else {
                    findCachedView<OcTextView>(R.id.sendOtpButton).setText(R.string.oc_resend)
                    findCachedView<OcTextView>(R.id.sendOtpButton).isEnabled = true
                }
            }
    }

    override fun onDestroy() {
        // Stops the timer before teardown so later ticks do not touch views of a destroyed screen.
        timerSubscription?.run { if (!isUnsubscribed) unsubscribe() }
        super.onDestroy()
    }

    override fun onPhoneAdded() {
        Toast.makeText(this, getString(R.string.oc_add_phone_success_message), Toast.LENGTH_SHORT)
            .show()
        finish()
    }

    override fun showOtpIncorrect() {
        Toast.makeText(this, getString(R.string.oc_incorrect_otp_message), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onNewPhoneUpdated() {
        Toast.makeText(
            this,
            getString(R.string.oc_update_new_phone_success_message),
            Toast.LENGTH_SHORT
        )
            .show()
        // After the success toast, the next screen is chosen by SettingNavigator rather than by
        // simply finishing.
        SettingNavigator.navigateAfterPhoneUpdate(this)
    }

    override fun onOldPhoneVerified() {
        // Opens this same screen in mode 1 for result with request code 1; this screen is not
        // finished here.
        SetupPhoneActivity_.createIntentBuilder(this)
            .currentPhone(currentPhone)
            .mode(1)
            .startForResult(1)
    }

    override fun getPresenter(): BasePresenter<*>? {
        return presenter
    }

    open fun onDialogResult(returnCode: Int) {
        // Only the positive button closes the screen; any other code leaves it open.
        if (returnCode == DialogInterface.BUTTON_POSITIVE) {
            finish()
        }
    }

    /**
     * Keyed by view id; entries are never removed, so they live as long as the activity.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(viewId: Int): T {
        // The !! throws when the id is missing or the view is not of the requested type.
        return (findViewOrCache(viewId) as? T)!!
    }

    private fun findViewOrCache(viewId: Int): View? {
        // The return null exits findViewOrCache without storing anything, so a missing id is
        // looked up again on the next call.
        return viewCache.getOrPut(viewId) { findViewById<View>(viewId) ?: return null }
    }

    companion object {
        /**
         * Also the first number shown by the countdown, since the interval emits 0 at once.
         */
        private const val RESEND_DELAY_SECONDS = 60
    }
}
