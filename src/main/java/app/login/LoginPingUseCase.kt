/*
 * Turns the login server's ping into a Boolean that is true only when a non-null TimestampModel
 * reports success. Any error from the ping is replaced by false, so subscribers never get onError
 * from the ping itself.
 */
package app.login

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.login.model.TimestampModel
import rx.Observable
import login.api.LoginRequest

/**
 * Pings the login server; emits false on any error.
 */
internal class LoginPingUseCase(private var loginRequest: LoginRequest,
                                executor: BackgroundExecutor,
                                postExecutionThread: SchedulerProvider)
    : BaseTask<Boolean>(executor, postExecutionThread) {

    public override fun buildObservable(): Observable<Boolean> {
        return loginRequest.ping()
                .map { g -> isPingSuccessful(g) }
                .onErrorReturn { e -> onPingError(e) }
    }

    private fun isPingSuccessful(g: TimestampModel?): Boolean {
        // A null reply counts as a failure, the same as an unsuccessful one.
        return null != g && g.isSuccess()
    }

    private fun onPingError(e: Throwable?): Boolean {
        return false
    }

}
