/*
 * Logs in with credentials: it prepares a password login, sends the login, and falls back to a
 * cached login on certain network errors. For branch logins it loads shop config for host info,
 * then saves the token. The setter called last decides the mode. OTP mode stores credentials and
 * sends otpCode. Cached mode sends the hash from getPasswordHash. The username, password, otpCode,
 * useOtp and messages fields are read by the chain's steps as they run, so they act as state
 * shared by the whole login.
 */
package app.login;

import app.report.StringUtils;
import app.report.TimeUtils;
import app.report.SessionState;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRequestModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.LocalizedMessage;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import address.selection.CompactSetting;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.zenrorix.usecase.ConfigLoader;
import app.task.ProvidedTask;

/**
 * Use {@link LoginRequest#loginWithPassword} with the typed password and the prepare step's salt
 * if {@link LoginWithCredentialsTask#setOtpCredentials(String, String, String)} is called beforehand.
 *
 * Use {@link LoginRequest#loginWithPassword} with the cached password
 * if {@link LoginWithCredentialsTask#setPasswordCredentials(String, String)} is called beforehand.
 *
 */
public class LoginWithCredentialsTask extends ProvidedTask<LoginRespWithHostInfo> {

    /* provided fields */
    private final LoginPrepareRequest loginApi;
    /**
     * Sends the password login built from the prepare step's salt and verify code.
     */
    private final LoginRequest tokenApi;
    /**
     * Receives the final token model in doOnNext; distinct from localStorage below.
     */
    private final LoginTokenDataStore localStore;
    /**
     * Holds credentials, password hashes and the cached login used for the network fallback.
     */
    private final LoginLocalStore localStorage;
    /**
     * Loads CompactSetting for the shop whose id the login returned.
     */
    private final ConfigLoader configLoader;

    /* method scope fields */
    private String username;
    /**
     * Given with the username to preparePasswordLogin and to every localStorage call in the chain.
     */
    private String password;
    /**
     * setPasswordCredentials leaves this unchanged. A code from an earlier setOtpCredentials call
     * still reaches the cache fallback and doOnNext.
     */
    private String otpCode;
    /**
     * Starts true, so a task built before either setter is called runs the OTP branch.
     */
    private boolean useOtp = true;
    /**
     * Copied from the prepare response and attached to every LoginRespWithHostInfo this task
     * emits.
     */
    private List<LocalizedMessage> messages;

    public LoginWithCredentialsTask(LoginPrepareRequest loginApi,
                                    LoginRequest tokenApi,
                                    EventBus eventBus,
                                    LoginTokenDataStore localStore,
                                    LoginLocalStore localStorage,
                                    ConfigLoader configLoader,
                                    BackgroundExecutor executor,
                                    SchedulerProvider schedulerProvider) {
        super(eventBus, executor, schedulerProvider);
        this.loginApi = loginApi;
        this.tokenApi = tokenApi;
        this.localStore = localStore;
        this.localStorage = localStorage;
        this.configLoader = configLoader;
    }

    @Override
    public Observable<LoginRespWithHostInfo> buildObservable() {
        // preparePasswordLogin is called while the chain is built, using the username and password
        // at that moment.
        return loginApi.preparePasswordLogin(username, password)
            .flatMap(new Func1<OtpResponseModel, Observable<GetLoginTokenResponseModel>>() {
                @Override
                public Observable<GetLoginTokenResponseModel> call(final OtpResponseModel otpResponseModel) {
                    if (!StringUtils.isEmpty(otpResponseModel.newMobile)) {
                        // A non-empty newMobile replaces the username field, so the fallback
                        // lookup and cache updates below use the new number.
                        username = otpResponseModel.newMobile;
                    }
                    messages = otpResponseModel.messages;
                    if (useOtp) {
                        // Credentials are saved before the login request, so they are stored even
                        // if that request fails.
                        localStorage.saveCredentials(username, password);
                        return tokenApi.loginWithPassword(otpCode, otpResponseModel.salt, otpResponseModel.verifyCode);
                    } else {
                        // In cached mode the prepare step's salt and verify code are still used,
                        // with the locally stored hash as the secret.
                        String cachePassword = localStorage.getPasswordHash(username, password);
                        return tokenApi.loginWithPassword(cachePassword, otpResponseModel.salt, otpResponseModel.verifyCode);
                    }
                }
            })
            .onErrorReturn(new Func1<Throwable, GetLoginTokenResponseModel>() {
                @Override
                public GetLoginTokenResponseModel call(Throwable throwable) {
                    // This handler covers failures from both the prepare call and the login call.
                    if (throwable instanceof NetworkException) {
                        NetworkException networkException = (NetworkException) throwable;
                        // fall back to the cached login on these error codes
                        if (
                            networkException.getErrorCode() == 5
                            || networkException.getErrorCode() == -1
                            || networkException.getErrorCode() == -2
                            ) {
                            // Example: a NetworkException with code -1 and a matching cache entry
                            // turns into that entry's token model, stamped with the current time.
                            // Downstream treats it like a server reply.
                            LoginRequestModel cacheResponse = localStorage.getLoginCacheWithOtp(username, password, otpCode);
                            if (cacheResponse == null) {
                                // Without a cache entry, the original error is thrown again as a
                                // BaseRuntimeException.
                                throw (BaseRuntimeException) throwable;
                            } else {
                                localStorage.updateLoginCache(username, password, otpCode);
                                cacheResponse.tokenResponseModel.loginTimeMs = TimeUtils.nowMillis();
                                return cacheResponse.tokenResponseModel;
                            }
                        }
                    }
                    // Other errors, and network codes other than 5, -1 and -2, are rethrown as
                    // BaseRuntimeException.
                    throw (BaseRuntimeException) throwable;
                }
            })
            .switchMap(new Func1<GetLoginTokenResponseModel, Observable<? extends LoginRespWithHostInfo>>() {
                @Override
                public Observable<? extends LoginRespWithHostInfo> call(final GetLoginTokenResponseModel response) {
                    // Chain owners without a branch, and null responses, skip config loading and
                    // carry no host info.
                    if (response != null && !response.isChainOwnerWithoutBranch()) {
                        // The session user id must be set before the config version and config
                        // load, which are keyed by the same shop id.
                        SessionState.setUserId(response.shopId);
                        configLoader.setConfigVersion(response.shopId);
                        return configLoader.buildObservable().map(new Func1<CompactSetting, LoginRespWithHostInfo>() {
                            @Override
                            public LoginRespWithHostInfo call(CompactSetting compactSetting) {
                                return new LoginRespWithHostInfo(
                                        response,
                                        null,
                                        compactSetting != null ? compactSetting.hostInfo : null,
                                        messages
                                );
                            }
                        });
                    } else {
                        // Wraps the response so both branches emit LoginRespWithHostInfo carrying
                        // the same messages.
                        return Observable.just(response).map(new Func1<GetLoginTokenResponseModel, LoginRespWithHostInfo>() {
                            @Override
                            public LoginRespWithHostInfo call(GetLoginTokenResponseModel response) {
                                return new LoginRespWithHostInfo(response, null, null, messages);
                            }
                        });
                    }
                }
            })
            .doOnNext(new Action1<LoginRespWithHostInfo>() {
                @Override
                public void call(LoginRespWithHostInfo loginRespWithHostInfo) {
                    GetLoginTokenResponseModel model = loginRespWithHostInfo.getLoginResp();
                    if (model != null) {
                        // Runs for each emitted result, including one from the cache fallback,
                        // whose loginTimeMs was set to now.
                        TimeUtils.setLoginTime(model.loginTimeMs);
                        localStore.saveToken(model);

                        // On the cache fallback path this is the second updateLoginCache call with
                        // the same arguments.
                        if (otpCode != null) {
                            localStorage.updateLoginCache(username, password, otpCode);
                        }
                    }
                }
            });
    }

    /**
     * Selects cached-hash mode by clearing useOtp; otpCode keeps whatever it held before.
     */
    public void setPasswordCredentials(final String username, String pwd) {
        this.username = username;
        password = pwd;
        useOtp = false;
    }

    /**
     * Selects OTP mode and replaces all three values, so the code is used by the login, the
     * fallback lookup and the cache updates.
     */
    public void setOtpCredentials(final String username, String pwd, String code) {
        this.username = username;
        password = pwd;
        otpCode = code;
        useOtp = true;
    }
}
