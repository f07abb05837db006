/*
 * Logs in to one branch by combining the branch session with the stored login token. The session
 * id, shop device id and shop id are copied onto the token, which is then saved. The stored shop
 * config for that shop is then loaded. The steps run in order: combineLatest pairs the two
 * sources, map saves the token and sets the session user, and flatMap runs the config loader and
 * wraps its result in LoginRespWithHostInfo.
 */
package app.alsato

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo
import address.selection.CompactSetting
import app.chain2.SessionInfo
import daldedor.repo.DaldeDorDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import login.api.LoginTokenDataStore
import app.zenrorix.usecase.ConfigLoader
import app.report.SessionState
import app.task.BaseTask
import rx.Observable

class LoginWithBranch(private val daldeDorDataStore: DaldeDorDataStore,
                      private val loginTokenDataStore: LoginTokenDataStore,
                      private val getShopHostInfoTask: ConfigLoader,
                      batchExecutor: BackgroundExecutor,
                      postExecutionThread: SchedulerProvider) : BaseTask<LoginRespWithHostInfo>(batchExecutor, postExecutionThread){

    /**
     * Set this before running the task, because it is read both for the branch login and for the
     * config request; it defaults to 0.
     */
    var shopId: Long = 0
    override fun prepareObservable(): Observable<LoginRespWithHostInfo> {
        // Emits only after both loginBranch and fetchToken have emitted, and emits again when
        // either emits again.
        return Observable.combineLatest(daldeDorDataStore.loginBranch(shopId),
                loginTokenDataStore.fetchToken(), {
            sessionInfo: SessionInfo, model: GetLoginTokenResponseModel ->
            Pair(sessionInfo, model)
        })
                .map { pair ->
                    val sessionInfo = pair.first
                    val model = pair.second
                    // These side effects run for every pair that combineLatest emits, so the token
                    // is saved and the user id is set each time.
                    model.sessionId = sessionInfo.sessionId
                    model.shopDeviceId = sessionInfo.shopDeviceId
                    model.shopId = shopId
                    model.setLoginState(GetLoginTokenResponseModel.LoginState.WITH_SELECTED_BRANCH)
                    loginTokenDataStore.saveToken(model)
                    SessionState.setUserId(shopId)
                    model
                }.flatMap {
                    // The config version is set before execute is called so the loader
                    // builds its request for this shop.
                    getShopHostInfoTask.configVersion = shopId
                    // A null setting still yields a response, with null host info.
                    getShopHostInfoTask.execute().map { c: CompactSetting? ->
                        LoginRespWithHostInfo(it, null, c?.hostInfo) }
                }
    }
}
