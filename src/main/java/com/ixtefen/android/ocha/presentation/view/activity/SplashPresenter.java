/*
 * Carries out the splash screen's automatic login: autoLogin sets the language and environment key
 * on the login task, runs it, and maps the combined update, login and host result to one
 * SessionView callback. The two config tasks are only started through the public start methods
 * and, like the login task, are released in unsubscribe2. All three fields are assigned from
 * outside by SplashPresenterFieldInjector and must be set before use.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import app.log5.Logger3;
import app.login.FreeTrialConfigUseCase;
import app.login.LoginRetryTask;
import app.model.version.ServerUrls;
import app.mvp.BasePresenter;
import app.report.AppLog;
import app.sync.HamsterConfigUseCase;
import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import host.model.HostInfo;
import rx.Subscriber;

public class SplashPresenter extends BasePresenter<SessionView> {

  LoginRetryTask loginInteractor;

  HamsterConfigUseCase overlayInteractor;

  FreeTrialConfigUseCase phoneInteractor;

  @Override
  public void unsubscribe2() {
    super.unsubscribe2();
    loginInteractor.unsubscribe();
    overlayInteractor.unsubscribe();
    phoneInteractor.unsubscribe();
  }

  public void cancelOverlayRequests() {
    overlayInteractor.start();
  }

  public void cancelPhoneRequests() {
    phoneInteractor.start();
  }

  public SplashPresenter(SessionView view) {
    super(view);
  }

  public void autoLogin() {
    loginInteractor
        .setTokenKey(OchaApp.getInstance().getLanguage(), ServerUrls.secondaryEnv);
    loginInteractor.execute(new Subscriber<LoginRespWithHostInfo>() {
      @Override
      public void onCompleted() {
        // ignored
      }

      @Override
      public void onError(Throwable error) {
        AppLog.logError(error);
        // Only a missing-token error reaches the view; any other error is just logged and no
        // callback runs.
        if (error instanceof NoTokenFoundException) {
          view.onLoginTokenMissing();
        }
      }

      @Override
      public void onNext(LoginRespWithHostInfo loginWithHostInfo) {
        if (loginWithHostInfo == null) {
          view.onLoginTokenMissing();
          return;
        }
        ReleaseVersionModel updateInfo = loginWithHostInfo.getUpdateInfo();
        GetLoginTokenResponseModel loginResp = loginWithHostInfo.getLoginResp();
        HostInfo shopHostInfo = loginWithHostInfo.getShopHostInfo();

        Logger3.logFormat("SplashPresenter", "autoLogin - version: %s, loginToken: %s, shopHostInfo: %s",
                updateInfo, loginResp, shopHostInfo);

        // Example of the rule below: offline token with an enabled, previous host gives a null
        // host, so SplashActivity opens prepare-home without a host.
        boolean isOfflineToken = loginResp != null
                && loginResp.token != null
                && loginResp.token.isOfflineToken();
        // an offline token does not use a previous, still enabled host
        if (isOfflineToken && shopHostInfo != null && shopHostInfo.isEnabled()
                && shopHostInfo.isPrevious()) {
          shopHostInfo = null;
        }

        // Expired support wins over every login outcome: the reminder shows and no navigation
        // callback runs.
        if (updateInfo != null && updateInfo.isSupportExpired()) {
          view.showUpdateReminder(updateInfo);
          return;
        }
        if (loginResp == null) {
          view.onLoginTokenMissing();
        } else {
          // Chain owners without a branch go to onLoginRequired and the host is not passed on.
          if (loginResp.isChainOwnerWithoutBranch()) {
            view.onLoginRequired(loginResp);
          } else {
            view.onAutoLoginResult(loginResp, shopHostInfo);
          }
        }
      }
    });
  }
}
