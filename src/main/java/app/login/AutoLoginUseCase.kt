/*
 * Re-runs a password login for a stored mobile and user name. It asks the server to prepare the
 * login, answers with the password hash held on the device plus the server's salt and verify code,
 * then loads the shop's detail to attach its host info. setLoginData must be called before
 * buildObservable; a null loginData fails the stream with a NetworkException. The messages field
 * carries the prepare step's messages to buildLoginResult within one run. On success the login
 * time and token are saved.
 */
package app.login

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.report.StringUtils
import app.report.TimeUtils
import app.report.SessionState
import app.storage2.DetailRepository
import app.task.ProvidedTask
import app.zenrorix.usecase.ConfigLoader
import address.selection.CompactSetting
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.domain.interactor.login.model.LocalizedMessage
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel
import rx.Observable
import login.api.LoginPrepareRequest
import login.api.LoginRequest
import login.api.LoginTokenDataStore

/**
 * Logs in again with the owner mobile and user name set by [setLoginData].
 */

internal class AutoLoginUseCase(private val loginPrepareRequest: LoginPrepareRequest,
                                private val loginRequest: LoginRequest,
                                private val staffLoginDataStore: LoginLocalStore,
                                private val shopHostInfoTask: ConfigLoader,
                                private val configDataStore: DetailRepository,
                                private val loginTokenDataStore: LoginTokenDataStore,
                                eventBus: EventBus,
                                batchExecutor: BackgroundExecutor,
                                postExecutionThread: SchedulerProvider)
    : ProvidedTask<LoginRespWithHostInfo>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * Set by setLoginData. requestLoginToken may replace its ownerMobile, and because the same
     * instance is kept, the new mobile also applies to later runs.
     */
    private var loginData: OfflineLoginData? = null
    /**
     * Written by requestLoginToken and read by buildLoginResult. Each build clears it so messages
     * from an earlier run are not reused.
     */
    private var messages: List<LocalizedMessage>? = null

    fun setLoginData(mobile: String, userName: String) {
        this.loginData = OfflineLoginData(mobile,userName,null)
    }

    override fun buildObservable(): Observable<LoginRespWithHostInfo> {
        messages = null

        // Read once here, so calling setLoginData after the stream is built does not affect that
        // stream.
        val data = loginData

        // concatMap runs the stages in order: the token request starts only after preparation, and
        // the shop detail is loaded only after the token arrives.
        return Observable.just(data)
                .concatMap{
                    prepareLogin(it)
                }
                .concatMap{
                    loginWithToken(it)
                }
                .doOnNext({
                    saveLoginResult(data, it)
                })
    }

    private fun prepareLogin(t: OfflineLoginData?): Observable<GetLoginTokenResponseModel>? {
        val data = t
        if(data == null) {
            // Returned as an error Observable rather than thrown, so subscribers receive it
            // through onError.
            return Observable.error(NetworkException(2, "NPE... Can't auto login with EMPTY name+pwd."))
        }
        return loginPrepareRequest.preparePasswordLogin(data.ownerMobile, data.userName)
                .flatMap {
                    this.requestLoginToken(data, it)
                }
    }

    private fun requestLoginToken(t: OfflineLoginData, response: OtpResponseModel): Observable<GetLoginTokenResponseModel> {
        if (!StringUtils.isEmpty(response.newMobile)) {
            // use server returned mobile no. for auto login when it changes
            t.ownerMobile = response.newMobile
        }

        messages = response.messages

        // The hash is looked up after any mobile change, so a new mobile from the server also
        // selects a different stored entry.
        val sessionKey = staffLoginDataStore.getPasswordHash(t.ownerMobile, t.userName)
        return loginRequest.loginWithPassword(sessionKey, response.salt, response.verifyCode)
    }

    private fun loginWithToken(model: GetLoginTokenResponseModel): Observable<LoginRespWithHostInfo> {
        // Set before the detail fetch, so it stays set even if getDetail fails.
        SessionState.setUserId(model.shopId)
        return configDataStore.getDetail(model.shopId).map{
            buildLoginResult(model, compactSetting = it)
        }
    }

    private fun buildLoginResult(model: GetLoginTokenResponseModel, compactSetting: CompactSetting?): LoginRespWithHostInfo {
        return LoginRespWithHostInfo(model,
                updateInfo = null, shopHostInfo = if (compactSetting != null) {
            compactSetting.hostInfo
        } else {
            null
        }
                , messages = messages)
    }

    private fun saveLoginResult(t: OfflineLoginData?, f: LoginRespWithHostInfo?) {
        // Nothing is saved when the result or its login response is null.
        if (f?.loginResp != null) {
            TimeUtils.setLoginTime(f.loginResp.loginTimeMs)
            loginTokenDataStore.saveToken(f.loginResp)

            val data = t
            if (data?.password != null) {
                staffLoginDataStore.updateLoginCache(data.ownerMobile, data.userName, data.password)
            }
        }
    }

}
