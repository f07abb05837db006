/*
 * Logs in through three chained network calls. fetchCartRecord checks the account, OTP code and
 * verify code and returns a login token. prepareTokenLogin turns that token into a verify code,
 * and loginWithToken completes the login. Before subscribers receive the final model, it is marked
 * as having no branch selected and is saved to the token store. A failed first response ends the
 * chain as a NetworkException error.
 */
package login;

import app.auth.LoginResponse;
import app.cart.api.CartApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginTokenLoader extends BaseTask<GetLoginTokenResponseModel> {

    /**
     * Source of fetchCartRecord, the first call of the chain.
     */
    private CartApi service;
    private LoginPrepareRequest tokenRequester;
    private LoginRequest verifyCodeApi;
    /**
     * account, otpCode and verifyCode stay null until setCredentials assigns them.
     */
    private String account;
    private String otpCode;
    private String verifyCode;
    private LoginTokenDataStore loginStateStore;

    protected LoginTokenLoader(CartApi _service,
                               LoginPrepareRequest _requester,
                               LoginRequest _verifyCodeApi,
                               LoginTokenDataStore _loginStateStore,
                               BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        service = _service;
        tokenRequester = _requester;
        verifyCodeApi = _verifyCodeApi;
        loginStateStore = _loginStateStore;
    }

    /**
     * Account, OTP code and verify code are read when this runs, so setCredentials must be called first.
     */
    @Override
    protected Observable<GetLoginTokenResponseModel> buildUseCaseObservable() {
        return service.fetchCartRecord(account, otpCode, verifyCode)
                .flatMap(new Func1<LoginResponse, Observable<GetLoginTokenResponseModel>>() {
                    @Override
                    public Observable<GetLoginTokenResponseModel> call(LoginResponse response) {
                        // Only a successful first response continues; otherwise its error code and
                        // message are thrown, which flatMap delivers as onError instead of
                        // crashing.
                        if(response.isSuccess()) {
                            final LoginToken loginToken = response.token;
                            // The uid arrives on the response rather than inside the token, so it
                            // is copied onto the token before the token is passed on.
                            loginToken.uid = response.uid;
                            return tokenRequester.prepareTokenLogin(loginToken)
                                    .flatMap(new Func1<OtpResponseModel, Observable<GetLoginTokenResponseModel>>() {
                                        @Override
                                        public Observable<GetLoginTokenResponseModel> call(OtpResponseModel otpResponseModel) {
                                            // Pairs the token string from the first step with the
                                            // verify code from prepareTokenLogin, passing 0 as the
                                            // third argument.
                                            return verifyCodeApi
                                                    .loginWithToken(loginToken.loginToken, otpResponseModel.verifyCode, 0l)
                                                    .doOnNext(new Action1<GetLoginTokenResponseModel>() {
                                                        @Override
                                                        public void call(GetLoginTokenResponseModel model) {
                                                            // doOnNext runs before subscribers get the model, so
                                                            // the stored token already carries the
                                                            // WITHOUT_SELECTED_BRANCH state.
                                                            model.setLoginState(GetLoginTokenResponseModel.LoginState.WITHOUT_SELECTED_BRANCH);
                                                            loginStateStore.saveToken(model);
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            throw new NetworkException(response.errorCode, response.errorMessage);
                        }
                    }
                });
    }

    /**
     * Overwrites all three values, so the next build of the observable uses whatever was set last.
     */
    public void setCredentials(String account, String otpCode, String verifyCode){
        this.account = account;
        this.otpCode = otpCode;
        this.verifyCode = verifyCode;
    }
}
