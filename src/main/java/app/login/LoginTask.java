/*
 * Signs a user in and stores the resulting token, as one observable chain built each time the task
 * runs. The one-time-password login call emits a token response, and concatMap turns each response
 * into a result that pairs it with host info, loading the shop's configuration first when the
 * response is usable; concatMap keeps results in the order the responses arrive. doOnNext then
 * records the login time, marks the response as lacking a selected branch and saves it to the
 * token store. The chain reads the username and password when it is built, so setCredentials has
 * to run before execution.
 */
package app.login;

import address.selection.CompactSetting;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import app.zenrorix.usecase.ConfigLoader;
import app.report.SessionState;
import app.report.TimeUtils;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginTask extends BaseTask<LoginRespWithHostInfo> {
    private LoginRequest loginApi;
    private LoginTokenDataStore tokenStore;
    private String username;
    private String password;
    private final ConfigLoader configLoader;
    public LoginTask(LoginRequest loginApi, LoginTokenDataStore tokenStore, ConfigLoader configLoader, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.loginApi = loginApi;
        this.tokenStore = tokenStore;
        this.configLoader = configLoader;
    }

    @Override
    protected Observable<LoginRespWithHostInfo> buildUseCaseObservable() {
        return loginApi.loginWithOtp(username, password)
                .concatMap(new Func1<GetLoginTokenResponseModel, Observable<? extends LoginRespWithHostInfo>>() {
                    @Override
                    public Observable<? extends LoginRespWithHostInfo> call(GetLoginTokenResponseModel response) {
                        // A null response, or a chain owner without a branch, skips configuration
                        // loading and takes the else branch, which wraps the response with no host
                        // info.
                        if (response != null && !response.isChainOwnerWithoutBranch()) {
                            // The shop id becomes both the session user id and the config version,
                            // and both are set before the config observable is built from the
                            // loader.
                            SessionState.setUserId(response.shopId);
                            configLoader.setConfigVersion(response.shopId);
                            return configLoader.buildObservable().map(new Func1<CompactSetting, LoginRespWithHostInfo>() {
                                @Override
                                public LoginRespWithHostInfo call(CompactSetting compactSetting) {
                                    // A null setting gives null host info instead of an exception,
                                    // so the login result is still emitted.
                                    return new LoginRespWithHostInfo(response, null,
                                            compactSetting == null ? null : compactSetting.hostInfo, null);
                                }
                            });
                        } else {
                            return Observable.just(response)
                                    .map(new Func1<GetLoginTokenResponseModel, LoginRespWithHostInfo>() {
                                        @Override
                                        public LoginRespWithHostInfo call(GetLoginTokenResponseModel response) {
                                            return new LoginRespWithHostInfo(response, null,
                                                    null, null);
                                        }
                                    });
                        }
                    }
                }).doOnNext(new Action1<LoginRespWithHostInfo>() {
                    @Override
                    public void call(LoginRespWithHostInfo result) {
                        // When the wrapped login response is null, as after a null emission from
                        // the login call, nothing is timed or saved.
                        if (result.getLoginResp() != null) {
                            TimeUtils.saveLoginTime(result.getLoginResp().loginTimeMs);
                            // The state is set on the same response object just before it is
                            // stored, so the token store receives the response with this state.
                            result.getLoginResp().setLoginState(GetLoginTokenResponseModel.LoginState.WITHOUT_SELECTED_BRANCH);
                            tokenStore.saveToken(result.getLoginResp());
                        }
                    }
                });
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }


}
