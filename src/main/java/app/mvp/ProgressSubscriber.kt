/*
 * Rx Subscriber that turns an optional SettingProgressView's progress indicator on at start and
 * off on onNext, onError or onCompleted; errors are also logged and shown.
 */
package app.mvp

import app.log5.Logger3
import com.ixtefen.android.ocha.presentation.view.setting.SettingProgressView
import rx.Subscriber

open class ProgressSubscriber<T> @JvmOverloads constructor(private val view: SettingProgressView? = null) : Subscriber<T>() {

    override fun onStart() {
        super.onStart()
        view?.setInProgress(true)
    }

    override fun onError(e: Throwable) {
        Logger3.error(javaClass.simpleName, e)
        view?.setInProgress(false)
        view?.showError(e)
    }

    override fun onCompleted() {
        view?.setInProgress(false)
    }

    override fun onNext(t: T) {
        view?.setInProgress(false)
    }
}
