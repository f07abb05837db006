/*
 * Runs the OTP screen that confirms disabling the account. The phone number arrives in the intent
 * and is shown read-only, the send button asks the presenter to request the disable, and the
 * confirm button passes the typed code to the presenter. The presenter reports back through the
 * SettingOptionView callbacks. showOtpSent unlocks the OTP field and starts a resend countdown,
 * and onAccountDeleted shows a dialog that logs out and returns to login. otpSent and
 * timerSubscription are shared by those callbacks and the click handlers, and onDestroy releases
 * the timer.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.afollestad.materialdialogs.MaterialDialog
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import app.di.AppComponent2
import rx.Observable
import rx.Subscription
import schedulers.MainSchedulerProvider
import java.util.concurrent.TimeUnit

class DisableAccountActivity : EditTextHelperActivity(), SettingOptionView {

    companion object

    /**
     * These views are looked up on every access, so they resolve only after setContentView has run
     * in onCreate.
     */
    private val ocActionBar: OcActionBar get() = findViewById(R.id.actionBar)
    private val etPhoneNumber: OcEditText get() = findViewById(R.id.phoneEdit)
    private val etOtp: OcEditText get() = findViewById(R.id.otpEdit)
    private val tvCannotGetOtp: View get() = findViewById(R.id.cannotGetOtpText)
    private val scrollView: View get() = findViewById(R.id.scrollView)
    private val btnSendOtp: OcTextView get() = findViewById(R.id.sendOtpButton)
    private val btnConfirm: OcTextView get() = findViewById(R.id.submitButton)
    private val progressLayout: View get() = findViewById(R.id.progressOverlay)

    /**
     * Set by the first successful send and never cleared; the OTP watcher checks it before
     * enabling confirm.
     */
    private var otpSent = false

    private var presenter: DisableAccountPresenter? = null
    private var inProgress: Boolean = false
    private var phoneNumber: String? = null
    private var timerSubscription: Subscription? = null

    /**
     * Stops any running countdown so that two timers never write to the button, then enables
     * sending only if the number from the intent passes validation.
     */
    private fun resetResendButton() {
        if (timerSubscription != null && !timerSubscription!!.isUnsubscribed) {
            timerSubscription?.unsubscribe()
        }
        btnSendOtp.isEnabled = CommonHelper.isValidPhoneNumber(phoneNumber)
        btnSendOtp.setText(R.string.oc_label_send_otp)
    }

    // Counts down 60 seconds before the OTP can be sent again
    private fun startCountdown() {
        resetResendButton()
        // interval emits 0 at once, so the label starts at 60 and reaches 1 at tick 59. From tick
        // 60 it shows resend and is enabled. It keeps ticking until the next reset or onDestroy,
        // and it is observed on the main thread because it touches views.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(MainSchedulerProvider.mainThread())
            .subscribe {
                val timer = 60 - it
                if (timer > 0) {
                    btnSendOtp.isEnabled = false
                    btnSendOtp.text = String.format(getString(R.string.oc_resend_with_time), timer)
                } else {
                    btnSendOtp.setText(R.string.oc_resend)
                    btnSendOtp.isEnabled = true
                }
            }
    }

    /**
     * Finishes this screen before logging out and opening the login screen.
     */
    private fun exitToLogin() {
        finish()
        OchaApp.getInstance().logout()
        navigator.navigateToMainLogin(this)
    }

    override fun showOtpIncorrect() {
        Toast.makeText(this, getString(R.string.oc_incorrect_otp_message), Toast.LENGTH_SHORT).show()
    }

    override fun showOtpSent() {
        otpSent = true
        etOtp.isEnabled = true
        // Clears the code from an earlier send, so confirm stays disabled until six new characters
        // are typed.
        etOtp.text?.clear()
        startCountdown()
        val msg = String.format(getString(R.string.oc_otb_sent_message), phoneNumber)
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        etOtp.requestFocus()
        CommonHelper.showSoftKeyboard(etOtp)
    }

    override fun onAccountDeleted() {
        DialogHelper2.showDialog(
            MaterialDialog.Builder(this)
                .title(R.string.oc_delete_account_success_title)
                .content(R.string.oc_delete_account_success_content)
                .positiveText(R.string.oc_button_ok)
                .onPositive { _, _ ->
                    exitToLogin() }
                .build()
        )
    }

    fun init() {
        // May be null; in that case the send button does nothing.
        phoneNumber = intent.getStringExtra("mobileNumber")

        val component = AppComponent2.builder()
            .appComponent(presenterFactory)
            .serviceModule(ServiceModule())
            .build()
        // The presenter is built with this activity as its view and stored before its dependencies
        // are injected.
        component.inject(DisableAccountPresenter(this).also { presenter = it })

        ocActionBar.setTitle(R.string.oc_verify_otp_title)
        ocActionBar.setNavIcon(2131231433)
        // Both the action and the navigation icon only close the screen.
        ocActionBar.setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onActionClick() {
                finish()
            }

            override fun onNavClick() {
                finish()
            }
        })
        etPhoneNumber.setText(phoneNumber ?: "")
        // The number comes only from the intent and cannot be edited here.
        etPhoneNumber.isEnabled = false

        with(tvCannotGetOtp as OcTextView) {
            text = String.format(getString(R.string.oc_cannot_get_otp_instruction), "https://help.example/portal/article/129988?source=1")
        }

        (scrollView as NestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            etOtp.clearFocus()
        })

        // This limit matches the length of 6 that the watcher below requires.
        etOtp.setMaxInputLength(6)
        etOtp.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Confirm needs both a full six-character code and a sent OTP; otpSent is only set
                // in showOtpSent, so typing before a send never enables it.
                btnConfirm.isEnabled = etOtp.text?.length == 6 && otpSent
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        btnSendOtp.setOnClickListener {
            if (phoneNumber != null) {
                presenter?.requestDisableAccount()
            }
        }

        btnConfirm.setOnClickListener {
            // Sends the text as typed; the watcher enables this button only once six characters
            // are entered after a send.
            presenter?.verifyOtp(etOtp.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocha_activity_setup_phone)
        init()
    }

    override fun onDestroy() {
        // Stops the countdown so that its callback cannot touch the views of a destroyed activity.
        timerSubscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * While the presenter works, the overlay is shown and the right action-bar button is disabled.
     */
    override fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
        progressLayout.visibility = if (this.inProgress) View.VISIBLE else View.GONE
        ocActionBar.setActionRightEnabled(!inProgress)
    }

    override fun isInProgress() = this.inProgress

    /**
     * This screen never reports a refresh in progress.
     */
    override fun isRefreshing() = false

    override fun showError(e: Throwable) {
        SettingViewUtils.showError(this, e)
    }
}
