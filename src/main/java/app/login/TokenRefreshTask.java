/*
 * Refreshes the login from the stored token: it reads the cached token model, prepares a token
 * login, and logs in with the token, verify code and selected shop id. A fresh response keeps the
 * cached login state, sets the login time and is saved. Network codes -1 and -2 fall back to the
 * cached model; other failures after the prepare step become a null item. A missing stored token
 * stays an error, which LoginRetryTask relies on to stop retrying.
 */
package app.login;

import app.report.StringUtils;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import app.task.ProvidedTask;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Refreshes the stored login token.
 *
 */
public class TokenRefreshTask extends ProvidedTask<GetLoginTokenResponseModel> {
  /**
   * Starts the token login and returns the verify code used in the second call.
   */
  private LoginPrepareRequest loginApi;
  /**
   * Performs the token login that yields the new token model.
   */
  private LoginRequest loginRequest;
  /**
   * Supplies the cached token model and stores a refreshed one.
   */
  private LoginTokenDataStore tokenStore;

  public TokenRefreshTask(LoginTokenDataStore tokenStore, LoginPrepareRequest loginApi, LoginRequest loginRequest, EventBus eventBus, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
    super(eventBus, executor, schedulerProvider);
    this.loginApi = loginApi;
    this.loginRequest = loginRequest;
    this.tokenStore = tokenStore;
  }

  @Override
  public Observable<GetLoginTokenResponseModel> buildObservable() {
    // Errors from fetchToken itself are not caught here and reach the subscriber.
    return tokenStore.fetchToken().flatMap(new Func1<GetLoginTokenResponseModel, Observable<GetLoginTokenResponseModel>>() {
      @Override
      public Observable<GetLoginTokenResponseModel> call(final GetLoginTokenResponseModel cached) {
        // A null model, null token or empty token string all count as no token. The error is
        // raised outside the inner onErrorReturn, so it propagates.
        if (cached == null || cached.token == null || StringUtils.isEmpty(cached.token.loginToken)) {
          return Observable.error(new NoTokenFoundException("no token found"));
        }
        return loginApi.prepareTokenLogin(cached.token)
          .flatMap(new Func1<OtpResponseModel, Observable<GetLoginTokenResponseModel>>() {
            @Override
            public Observable<GetLoginTokenResponseModel> call(final OtpResponseModel otpResponseModel) {
              // The selected shop id comes from the cached model, so the refresh targets the same
              // shop as before.
              return loginRequest.loginWithToken(cached.token.loginToken, otpResponseModel.verifyCode, cached.getSelectedShopId())
                .doOnNext(new Action1<GetLoginTokenResponseModel>() {
                  @Override
                  public void call(GetLoginTokenResponseModel response) {
                    if (response != null) {
                      // The server response carries no login state of its own here, so the cached
                      // one is copied onto it before saving.
                      response.setLoginState(cached.getLoginState());
                      TimeUtils.setLoginTime(response.loginTimeMs);
                      tokenStore.saveToken(response);
                    }
                  }
                });
            }
          })
          .onErrorReturn(new Func1<Throwable, GetLoginTokenResponseModel>() {
            @Override
            public GetLoginTokenResponseModel call(Throwable throwable) {
              if (throwable instanceof NetworkException) {
                NetworkException networkException = (NetworkException) throwable;
                // Only codes -1 and -2 fall back to the cache. Any other NetworkException, or
                // another error, becomes null.
                if (networkException.getErrorCode() == -2
                  || networkException.getErrorCode() == -1) {

                  // keep the cached login token on these error codes
                  TimeUtils.setLoginTime(TimeUtils.nowMillis());
                  // The cached model is returned without being saved again, and the login time is
                  // reset to now.
                  return cached;
                }
              }
              // A null item completes the stream without an error. LoginRetryTask's retry never
              // sees it and passes the null on.
              return null;
            }
          });
      }
    });
  }
}
