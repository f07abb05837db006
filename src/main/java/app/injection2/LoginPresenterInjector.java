/*
 * Static setters that place each login task into LoginPresenter's package-private fields, one per
 * field. They have to run, for all six tasks, before the presenter's methods or unsubscribe2 are
 * called, because those read the fields with no null check. Sharing the package is what lets them
 * write the fields directly.
 */
package app.injection2;

import app.login.LoginSessionTask;
import app.login.LoginTask;
import app.login.LoginWithCredentialsTask;
import app.login.OfflineLoginUseCase;

import login.LoginTokenLoader;
import login.ProductDetailLoader;

public final class LoginPresenterInjector {
  /**
   * The task set here serves both requestOtp and unsubscribe2.
   */
  public static void setOtpRequestUseCase(LoginPresenter presenter,
      LoginSessionTask otpRequestUseCase) {
    presenter.otpRequestUseCase = otpRequestUseCase;
  }

  public static void setLoginUseCase(LoginPresenter presenter, LoginTask loginUseCase) {
    presenter.loginUseCase = loginUseCase;
  }

  public static void setOtpLoginUseCase(LoginPresenter presenter,
      LoginTokenLoader otpLoginUseCase) {
    presenter.otpLoginUseCase = otpLoginUseCase;
  }

  public static void setOfflineLoginUseCase(LoginPresenter presenter,
      OfflineLoginUseCase offlineLoginUseCase) {
    presenter.offlineLoginUseCase = offlineLoginUseCase;
  }

  public static void setPasswordLoginUseCase(LoginPresenter presenter,
      LoginWithCredentialsTask passwordLoginUseCase) {
    presenter.passwordLoginUseCase = passwordLoginUseCase;
  }

  public static void setAccountCheckUseCase(LoginPresenter presenter,
      ProductDetailLoader accountCheckUseCase) {
    presenter.accountCheckUseCase = accountCheckUseCase;
  }
}
