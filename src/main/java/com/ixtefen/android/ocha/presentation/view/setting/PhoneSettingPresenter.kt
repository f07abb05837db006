/*
 * Runs the phone change and branch profile OTP flows for a SettingActionView. Each public method
 * returns at once if the view is gone or already in progress, fills the fields of one task and
 * starts it with a subscriber that turns the result into a view call: showOtpSent,
 * showOtpIncorrect, onOldPhoneVerified, onNewPhoneUpdated or onPhoneAdded. Every subscriber clears
 * in-progress on both result and error, and on error logs it and toasts the mapped message. The
 * branch tasks start through BasePresenter.subscribe, the phone tasks through execute.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages
import address.selection.ShopProfile
import app.alsato.UpdateChainShopProfile
import app.alsato.UpdateMobileNumber
import app.common.Logger2
import app.mvp.BasePresenter
import app.zenrorix.usecase.SettingFlagByKeyTask
import app.zenrorix.usecase.SettingFlagByNameTask
import app.zenrorix.usecase.SettingValueByKeyTask
import app.zenrorix.usecase.SettingValuePairTask
import app.report.SessionState
import rx.Subscriber

class PhoneSettingPresenter(view: SettingActionView) : BasePresenter<SettingActionView>(view) {
    /**
     * All six tasks are lateinit and must be set before any method or unsubscribe2 runs, else
     * reading one throws UninitializedPropertyAccessException.
     */
    lateinit var sendOldPhoneOTPTask: SettingFlagByKeyTask
    lateinit var sendNewPhoneOTPTask: SettingValueByKeyTask
    lateinit var verifyOldPhoneTask: SettingFlagByNameTask
    lateinit var updateNewPhoneTask: SettingValuePairTask
    lateinit var prepareUpdateBranchProfileTask: UpdateMobileNumber
    lateinit var updateBranchProfileTask: UpdateChainShopProfile

    /**
     * Cancels every task as well as the base subscriptions, so it needs all six tasks set.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        sendOldPhoneOTPTask.unsubscribe()
        sendNewPhoneOTPTask.unsubscribe()
        verifyOldPhoneTask.unsubscribe()
        updateNewPhoneTask.unsubscribe()
        prepareUpdateBranchProfileTask.unsubscribe()
        updateBranchProfileTask.unsubscribe()
    }

    fun prepareBranchProfile(phone: String) {
        val view = view ?: return
        // The in-progress check makes a call a no-op while another is running; the flag is set
        // before starting so that guard holds.
        if (view.isInProgress()) return
        view.setInProgress(true)
        // The session user id is sent as the shop id together with the new number.
        prepareUpdateBranchProfileTask.shopId = SessionState.getUserId()
        prepareUpdateBranchProfileTask.mobileNumber = phone
        subscribe(prepareUpdateBranchProfileTask, PrepareBranchSubscriber(view, phone))
    }

    fun submitBranchProfile(otp: String, shopProfile: ShopProfile?) {
        val view = view ?: return
        // Unlike the other starters, this one does not set in-progress itself; its subscriber
        // still clears it when a result or error arrives.
        if (view.isInProgress()) return
        val chainShop = ChainShop()
        chainShop.id = SessionState.getUserId()
        // A null shopProfile is passed through unchanged onto the new ChainShop.
        chainShop.profile = shopProfile
        updateBranchProfileTask.chainShop = chainShop
        updateBranchProfileTask.otp = otp
        subscribe(updateBranchProfileTask, BranchProfileSubscriber(view))
    }

    fun sendOldPhoneOtp(phone: String) {
        val view = view ?: return
        if (view.isInProgress()) return
        view.setInProgress(true)
        // The task's key field carries the phone number.
        sendOldPhoneOTPTask.key = phone
        sendOldPhoneOTPTask.execute(OldPhoneOtpSubscriber(view, phone))
    }

    fun sendNewPhoneOtp(phone: String) {
        val view = view ?: return
        if (view.isInProgress()) return
        view.setInProgress(true)
        sendNewPhoneOTPTask.key = phone
        sendNewPhoneOTPTask.execute(NewPhoneOtpSubscriber(view, phone))
    }

    fun verifyOldPhone(otp: String) {
        val view = view ?: return
        if (view.isInProgress()) return
        view.setInProgress(true)
        // The OTP travels in the task's name field.
        verifyOldPhoneTask.name = otp
        verifyOldPhoneTask.execute(OldPhoneVerifySubscriber(view))
    }

    fun updateNewPhone(otp: String, phone: String) {
        val view = view ?: return
        if (view.isInProgress()) return
        view.setInProgress(true)
        // firstValue holds the phone and secondValue the OTP.
        updateNewPhoneTask.secondValue = otp
        updateNewPhoneTask.firstValue = phone
        updateNewPhoneTask.execute(NewPhoneUpdateSubscriber(view))
    }

    /**
     * Handles the prepare step; the phone is kept so showOtpSent can name the number the OTP went
     * to.
     */
    class PrepareBranchSubscriber(private val settingView: SettingActionView, private val phone: String) : Subscriber<Long?>() {
        override fun onCompleted() {}

        override fun onError(th: Throwable?) {
            // In-progress is cleared first, so the view accepts another attempt after the error.
            settingView.setInProgress(false)
            Logger2.e(th)
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(th))
        }

        override fun onNext(l: Long?) {
            settingView.setInProgress(false)
            l?.let {
                // A null or zero result leaves the view unchanged.
                if (it != 0L) {
                    this.settingView.showOtpSent(this.phone)
                }
            }
        }
    }

    /**
     * Handles the submit step; a non-null shop means the phone was added.
     */
    class BranchProfileSubscriber(private val settingView: SettingActionView) : Subscriber<ChainShop>() {
        override fun onCompleted() {}

        override fun onError(th: Throwable?) {
            settingView.setInProgress(false)
            Logger2.e(th)
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(th))
        }

        /**
         * A null shop is reported as an incorrect OTP.
         */
        override fun onNext(chainShop: ChainShop?) {
            this.settingView.setInProgress(false)
            if (chainShop != null) {
                this.settingView.onPhoneAdded()
            } else {
                this.settingView.showOtpIncorrect()
            }
        }
    }

    /**
     * Handles the final new-phone update that carries both the number and its OTP.
     */
    class NewPhoneUpdateSubscriber(private val settingView: SettingActionView) : Subscriber<Boolean>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            Logger2.e(e)
            settingView.setInProgress(false)
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(e))
        }

        /**
         * False means the update was refused, which is reported as an incorrect OTP.
         */
        override fun onNext(z: Boolean) {
            settingView.setInProgress(false)
            if (z) settingView.onNewPhoneUpdated() else settingView.showOtpIncorrect()
        }
    }

    /**
     * Keeps the phone so showOtpSent can name the new number.
     */
    class NewPhoneOtpSubscriber(private val settingView: SettingActionView, private val phone: String) : Subscriber<Boolean>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            Logger2.e(e)
            settingView.setInProgress(false)
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(e))
        }

        /**
         * The OTP is reported as sent whatever the result flag says.
         */
        override fun onNext(z: Boolean) {
            settingView.setInProgress(false)
            settingView.showOtpSent(phone)
        }
    }

    /**
     * Keeps the phone so showOtpSent can name the old number.
     */
    class OldPhoneOtpSubscriber(private val settingView: SettingActionView, private val phone: String) : Subscriber<Boolean>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            Logger2.e(e)
            settingView.setInProgress(false)
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(e))
        }

        override fun onNext(z: Boolean) {
            settingView.setInProgress(false)
            // A false result leaves the view unchanged, unlike the verify step, which reports an
            // incorrect OTP.
            if (z) settingView.showOtpSent(phone)
        }
    }

    /**
     * Handles the check of the OTP sent to the old phone.
     */
    class OldPhoneVerifySubscriber(private val settingView: SettingActionView) : Subscriber<Boolean>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            Logger2.e(e)
            settingView.setInProgress(false)
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(e))
        }

        /**
         * True ends the old phone step; false reports an incorrect OTP.
         */
        override fun onNext(z: Boolean) {
            settingView.setInProgress(false)
            if (z) settingView.onOldPhoneVerified() else settingView.showOtpIncorrect()
        }
    }
}
