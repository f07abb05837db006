/*
 * Runs a two-step account disable: requestDisableAccount starts the prepare task, and its
 * subscriber stores the returned verify code and tells the view an OTP was sent. verifyOtp then
 * sends the user's OTP together with that code to the disable task. The view's isInProgress flag
 * is the shared guard: it is set before each task runs and cleared by that task's subscriber on a
 * result or an error. Both tasks are lateinit, so they must be assigned before either request or
 * unsubscribe2 runs.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import app.base.BaseResponse2
import app.mvp.BasePresenter
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import service.DisableAccountPrepareTask
import service.DisableAccountTask
import app.auth.OtpResponse
import app.common.Logger2
import rx.Subscriber

class DisableAccountPresenter(view: SettingOptionView) : BasePresenter<SettingOptionView>(view) {
    lateinit var disableAccountPrepareTask: DisableAccountPrepareTask

    lateinit var disableAccountTask: DisableAccountTask

    // Code returned by the prepare step; needed to confirm the OTP
    private var verifyCode: String? = null

    /**
     * Both tasks are unsubscribed here, so both lateinit fields must already be set when the
     * presenter is torn down.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        disableAccountPrepareTask.unsubscribe()
        disableAccountTask.unsubscribe()
    }

    fun requestDisableAccount() {
        val view = view ?: return

        // A second tap while a request is pending is ignored; only VerifyOtpSubscriber clears the
        // flag for this request.
        if (view.isInProgress) return
        view.isInProgress = true
        disableAccountPrepareTask.execute(VerifyOtpSubscriber(view, this))
    }

    fun verifyOtp(otp: String){
        val view = view ?: return
        // Without a code from a successful prepare step there is nothing to pair the OTP with, so
        // the call does nothing.
        if (verifyCode.isNullOrBlank())
            return

        if (view.isInProgress) return
        view.isInProgress = true
        disableAccountTask.setCredentials(otp, verifyCode)
        disableAccountTask.execute(DisableAccountSubscriber(view))
    }

    class VerifyOtpSubscriber(
        private val view: SettingOptionView,
        private val presenter: DisableAccountPresenter
    ) : Subscriber<OtpResponse>() {
        override fun onCompleted() {}
        override fun onNext(result: OtpResponse?) {
            view.isInProgress = false
            // A failed response, or one without a code, only clears the progress flag: no message
            // is shown and verifyCode keeps any earlier value.
            if (result != null && result.isSuccess && !result.verifyCode.isNullOrBlank()) {
                presenter.verifyCode = result.verifyCode
                view.showOtpSent()
            }
        }

        override fun onError(e: Throwable?) {
            Logger2.e(e)
            view.isInProgress = false
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(e))
        }
    }

    class DisableAccountSubscriber(private val view: SettingOptionView) :
        Subscriber<BaseResponse2>() {
        override fun onCompleted() {}
        override fun onNext(result: BaseResponse2) {
            view.isInProgress = false
            // Any non-success response is reported as a wrong OTP rather than as a general error.
            if (result.isSuccess) {
                view.onAccountDeleted()
            } else {
                view.showOtpIncorrect()
            }
        }

        override fun onError(e: Throwable) {
            Logger2.e(e)
            view.isInProgress = false
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(e))
        }
    }

}
