/*
 * Logs a user in without the server by checking the mobile, user name and password against the
 * login cache on the device. setOfflineLoginData must be called before buildObservable, which
 * captures the field when it builds the stream. A cache hit yields the stored token response
 * stamped with the current time. A miss throws NoTokenFoundException: 110 when a cache entry
 * exists for that mobile and user name, 101 otherwise. Most models then trigger a shop config load
 * to attach host info, and the token is saved on each result with a login response.
 */
package app.login

import address.selection.CompactSetting
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.model.holder.TaxHolder
import app.zenrorix.usecase.ConfigLoader
import app.report.SessionState
import app.report.TimeUtils
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo
import rx.Observable
import login.api.LoginTokenDataStore

/**
 * Logs in with the login data stored on the device for the user set by [setOfflineLoginData].
 */
internal class OfflineLoginUseCase(private val staffLoginDataStore: LoginLocalStore,
                                   private val shopHostInfoTask: ConfigLoader,
                                   private val loginTokenDataStore: LoginTokenDataStore,
                                   eventBus: EventBus,
                                   batchExecutor: BackgroundExecutor,
                                   postExecutionThread: SchedulerProvider)
    : ProvidedTask<LoginRespWithHostInfo>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * If this is null, the stream emits a result with a null model instead of failing, and
     * saveOfflineLogin then stores nothing.
     */
    private var offlineLoginData: OfflineLoginData? = null

    fun setOfflineLoginData(mobile: String, userName: String, pwd: String) {
        this.offlineLoginData = OfflineLoginData(mobile, userName, pwd)
    }

    override fun buildObservable(): Observable<LoginRespWithHostInfo> {
        return Observable.just(offlineLoginData)
                .map {
                    findOfflineLoginModel(it)
                }.concatMap {
                    handleOfflineModel(it)
                }.doOnNext({
                    saveOfflineLogin(it)
                })
    }

    private fun findOfflineLoginModel(t: OfflineLoginData?): GetLoginTokenResponseModel? {
        val data = t
        if (data == null) {
            return null
        }
        // Unlike getLoginCache below, this lookup also passes the password.
        val loginRequestModel = staffLoginDataStore.getLoginCacheWithOtp(data.ownerMobile, data.userName, data.password)
        if (loginRequestModel != null) {
            // on success, refreshes cache info with successful offline-login
            staffLoginDataStore.updateLoginCache(data.ownerMobile, data.userName, data.password)
            // Stamps the cached token with the current time so it reads as a fresh login.
            loginRequestModel.tokenResponseModel.loginTimeMs = TimeUtils.currentTime()
            return loginRequestModel.tokenResponseModel
        }
        // a known user with a wrong password, or no stored login for the user

        throw if (staffLoginDataStore.getLoginCache(data.ownerMobile, data.userName) != null) {
            NoTokenFoundException(110, "invalid password for user: " + data.userName + "...")
        } else {
            NoTokenFoundException(101, "no token found for user: " + data.userName + " ...")
        }
    }

    private fun handleOfflineModel(model: GetLoginTokenResponseModel?): Observable<LoginRespWithHostInfo> {
        // A null model or a chain owner without a branch skips the config load and gets a result
        // with no host info.
        return if (model == null || model.isChainOwnerWithoutBranch) {
            Observable.just(model).map {
                buildEmptyResult(model, it)
            }
        } else {
            // The loader is configured through this field before its stream is built, so the field
            // must be set first. It stays set on the loader afterwards.
            shopHostInfoTask.configVersion = model.shopId
            shopHostInfoTask.buildObservable().map{
                buildLoginResult(model, it)
            }
        }
    }

    private fun buildLoginResult(model: GetLoginTokenResponseModel, compactSetting: CompactSetting?): LoginRespWithHostInfo {
        val shopHostInfo = compactSetting?.hostInfo
        // Thrown inside map, so the stream fails when the host info is both enabled and
        // isPrevious.
        if (shopHostInfo != null && shopHostInfo.isEnabled && shopHostInfo.isPrevious) {
            throw NetworkException(11, "not supported for host device use offline login...")
        }
        // The user id is set only after the host check has passed.
        SessionState.setUserId(model.shopId)
        return LoginRespWithHostInfo(model, updateInfo = null, shopHostInfo = compactSetting?.hostInfo, messages = null)
    }

    private fun buildEmptyResult(model: GetLoginTokenResponseModel?, ignoredModel: GetLoginTokenResponseModel?): LoginRespWithHostInfo {
        return LoginRespWithHostInfo(model, updateInfo = null, shopHostInfo = null, messages = null)
    }

    private fun saveOfflineLogin(f: LoginRespWithHostInfo?) {
        if (f?.loginResp != null) {
            // The token is saved whether or not the hardware rental has changed.
            loginTokenDataStore.saveToken(f.loginResp)

            // A TaxHolder is posted only when the new response has hardwareRental, a session login
            // response exists, and hasChanged reports a difference from the session's
            // hardwareRental.
            if (f.loginResp != null && f.loginResp.hardwareRental != null && SessionState.getLoginResponse() != null
                    && f.loginResp.hardwareRental.hasChanged(SessionState.getLoginResponse().hardwareRental)) {
                cache.post(TaxHolder(f.loginResp.hardwareRental))
            }
        }
    }

}
