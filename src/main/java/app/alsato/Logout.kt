/*
 * Calls the logout request and clears the stored login token. It emits true whether the request
 * succeeds or fails, so the caller always sees a completed logout.
 */
package app.alsato

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import login.api.LoginRequest
import login.api.LoginTokenDataStore
import app.task.BaseTask
import rx.Observable

class Logout(
        private val loginRequest: LoginRequest,
        private val loginTokenDataStore: LoginTokenDataStore,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    override fun prepareObservable(): Observable<Boolean> {
        return loginRequest.logout()
                .map {
                    loginTokenDataStore.clear()
                    true
                }.onErrorReturn {
                    loginTokenDataStore.clear()
                    true
                }
    }
}
