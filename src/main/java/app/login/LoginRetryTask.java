/*
 * Logs in from the stored token with bounded retries and, for a branch login, loads the shop's
 * config for its host info. The result is paired with a version check. TokenRefreshTask's stream
 * is retried and its final failure becomes a null response. A non-null response not flagged by
 * isChainOwnerWithoutBranch sets the session user id and loads CompactSetting. The outcome is
 * zipped with LoginStatusTask's single item, so setTokenKey must be called before buildObservable.
 */
package app.login;

import app.report.SessionState;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;

import address.selection.CompactSetting;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.zenrorix.usecase.ConfigLoader;
import app.task.BaseTask;
import host.model.HostInfo;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class LoginRetryTask extends BaseTask<LoginRespWithHostInfo> {

  /**
   * Its stream is resubscribed on each retry, so every attempt repeats the full token fetch and
   * login.
   */
  private TokenRefreshTask tokenRefreshTask;
  private LoginStatusTask loginStatusTask;
  private final ConfigLoader configLoader;

  /**
   * Set by setTokenKey and forwarded to LoginStatusTask when the observable is built.
   */
  private String tokenKey;
  private int retryCount;

  public LoginRetryTask(TokenRefreshTask tokenRefreshTask, LoginStatusTask loginStatusTask,
      ConfigLoader configLoader, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
    super(executor, schedulerProvider);
    this.tokenRefreshTask = tokenRefreshTask;
    this.loginStatusTask = loginStatusTask;
    this.configLoader = configLoader;

  }

  @Override
  protected Observable<LoginRespWithHostInfo> buildObservable() {
    // This must happen before loginStatusTask.buildObservable is called below, which reads these
    // values.
    loginStatusTask.setKeyAndRetry(tokenKey, retryCount);
    // The 30-second budget counts from when the observable is built, not from subscription.
    final long startTime = TimeUtils.nowSeconds();
    return Observable.zip(tokenRefreshTask.buildObservable().retry(new Func2<Integer, Throwable, Boolean>() {
      @Override
      public Boolean call(Integer previous, Throwable throwable) {
        // A missing stored token fails at once without retrying.
        if (throwable instanceof NoTokenFoundException) {
          return false;
        }
        // wait for at most 30 seconds
        if (TimeUtils.nowSeconds() - startTime > 30) {
          return false;
        }
        // In RxJava 1 the count starts at 1. Failures 1 and 2 resubscribe and failure 3 stops,
        // giving at most three tries if within 30 seconds.
        return previous < 3;
      }
    }).onErrorReturn(new Func1<Throwable, GetLoginTokenResponseModel>() {
      @Override
      public GetLoginTokenResponseModel call(Throwable throwable) {
        // Any failure left after retrying becomes a null item. The zip still emits and callers see
        // a null login response instead of an error.
        return null;
      }
    }).switchMap(new Func1<GetLoginTokenResponseModel, Observable<LoginRespWithHostInfo>>() {
      @Override
      public Observable<LoginRespWithHostInfo> call(final GetLoginTokenResponseModel response) {
        // Null responses and chain owners without a branch skip config loading and get no host
        // info.
        if (response != null && !response.isChainOwnerWithoutBranch()) {
          SessionState.setUserId(response.shopId);
          // The config version is keyed by shop id, so it must be set before configLoader builds
          // its stream.
          configLoader.setConfigVersion(response.shopId);
          return configLoader.buildObservable().map(new Func1<CompactSetting, LoginRespWithHostInfo>() {
            @Override
            public LoginRespWithHostInfo call(CompactSetting compactSetting) {
              // A null CompactSetting leaves hostInfo null, not failing the login.
              HostInfo hostInfo = null;
              if (compactSetting != null) {
                hostInfo = compactSetting.hostInfo;
              }
              return new LoginRespWithHostInfo(response, null, hostInfo, null);
            }
          });
        } else {
          // Wraps the possibly null response so the zip receives the same type on both branches.
          return Observable.just(response).map(new Func1<GetLoginTokenResponseModel, LoginRespWithHostInfo>() {
            @Override
            public LoginRespWithHostInfo call(GetLoginTokenResponseModel response) {
              return new LoginRespWithHostInfo(response, null, null, null);
            }
          });
        }
      }
    }), loginStatusTask.buildObservable(), new Func2<LoginRespWithHostInfo, ReleaseVersionModel, LoginRespWithHostInfo>() {
      @Override
      public LoginRespWithHostInfo call( LoginRespWithHostInfo loginResp, ReleaseVersionModel updateInfo) {
        // updateInfo can be null because LoginStatusTask turns its errors into null.
        loginResp.setUpdateInfo(updateInfo);
        return loginResp;
      }
    });
  }

  /**
   * Call before buildObservable; values set later only reach streams built afterwards.
   */
  public void setTokenKey(String key, int retryCount) {
    tokenKey = key;
    this.retryCount = retryCount;
  }
}
