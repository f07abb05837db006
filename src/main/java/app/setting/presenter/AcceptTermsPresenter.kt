/*
 * Sends the terms acceptance through the injected task, guarding against a second submission, and
 * reports the outcome back to the view.
 */
package app.setting.presenter

import app.common.Logger2
import app.mvp.BasePresenter
import app.zenrorix.usecase.AirpayActivationTask
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.setting.RefreshableSettingView
import rx.Subscriber

class AcceptTermsPresenter(view: RefreshableSettingView) : BasePresenter<RefreshableSettingView>(view) {
    /**
     * Must be assigned before acceptTerms or unsubscribe2 runs, since both use it.
     */
    lateinit var acceptAirpayTermAndConditionTask: AirpayActivationTask

    override fun unsubscribe2() {
        super.unsubscribe2()
        acceptAirpayTermAndConditionTask.unsubscribe()
    }

    fun acceptTerms() {
        view?.let {
            // isInProgress on the view serves as the guard: a second tap while the task runs does
            // nothing until the subscriber resets the flag.
            if (it.isInProgress) return
            it.isInProgress = true
            acceptAirpayTermAndConditionTask.execute(AcceptTermsSubscriber(it))
        }
    }

    private class AcceptTermsSubscriber(private val settingView: RefreshableSettingView) : Subscriber<Boolean>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            Logger2.error(e)
            settingView.isInProgress = false
            // The flag is cleared before the toast so the user can try again after a failure.
            DialogHelper2.showToast(ErrorMessages.getErrorMessage(e))
        }

        override fun onNext(result: Boolean) {
            settingView.isInProgress = false
            // The pending panel is shown only when the task reports true.
            if (result) {
                settingView.showPendingView()
            }
        }
    }
}
