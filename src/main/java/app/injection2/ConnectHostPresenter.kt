/*
 * Presenter that drives a login view through three tasks: logout, reconnection to a host, and a
 * host connection task that this class only unsubscribes. Each task is a lateinit property that
 * must be assigned before any method runs, or access throws UninitializedPropertyAccessException.
 * Results come back through rx Subscribers, which toggle the login button and switch the view
 * between loading, the main page and the offline prompt.
 */
package app.injection2

import app.mvp.BasePresenter
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostInfoConnectTask
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask
import app.common.Logger2
import rx.Subscriber

class ConnectHostPresenter(view: LoginView) : BasePresenter<LoginView>(view) {
    lateinit var mReconnectTask: HostInfoConnectTask
    lateinit var mConnectHostTask: SlaveConnectionTask
    lateinit var mLogoutTask: LogoutTask

    /**
     * Cancels all three tasks after the base cleanup, so every task must be assigned, even one
     * that never ran.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        mReconnectTask.unsubscribe()
        mConnectHostTask.unsubscribe()
        mLogoutTask.unsubscribe()
    }

    fun logout(kicked: Boolean = false) {
        // The button flag is set to true while the task runs, then back to false on an error or on
        // each emitted state.
        view.setLoginButtonEnabled(true)
        mLogoutTask.setKicked(kicked)
        mLogoutTask.execute(object : Subscriber<LogoutTask.LogoutState>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                Logger2.error(e)
                view.setLoginButtonEnabled(false)
            }

            override fun onNext(logoutState: LogoutTask.LogoutState) {
                view.setLoginButtonEnabled(false)
                // Any state other than these two only resets the button.
                if (logoutState == LogoutTask.LogoutState.LOGOUT_TO_DALDEDOR) {
                    view.hideLoading()
                } else if (logoutState == LogoutTask.LogoutState.LOGOUT_TO_SPLASH) {
                    view.showMainPage()
                }
            }
        })
    }

    fun reconnect(isNeedToReconnect: Boolean?) {
        // A null argument is handled the same way as false.
        if (isNeedToReconnect != null && isNeedToReconnect) {
            view.setLoginButtonEnabled(true)
            mReconnectTask.executeWithUnsubscribe(object : Subscriber<Boolean>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    view.setLoginButtonEnabled(false)
                    view.showOfflineLoginPrompt()
                    Logger2.error(e)
                }

                override fun onNext(isFinishReConnectNeeded: Boolean) {
                    view.setLoginButtonEnabled(false)
                    view.showLoading()
                }
            }, true )
        } else {
            Logger2.debug("[ReConnectActivity] directly finish current page and gone without host mode info")
            view.setLoginButtonEnabled(false)
            view.showLoading()
        }
    }
}
