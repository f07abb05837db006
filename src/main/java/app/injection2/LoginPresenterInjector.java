package app.injection2;

import app.login.LoginSessionTask;
import app.login.LoginTask;
import app.login.LoginWithCredentialsTask;
import app.login.OfflineLoginUseCase;

import login.LoginTokenLoader;
import login.ProductDetailLoader;

/**
 * Static setters for LoginPresenter's package-private use-case fields. All six must be set before
 * unsubscribe2 runs, because it calls each one without a null check.
 */
public final class LoginPresenterInjector {
  public static void setOtpRequestUseCase(LoginPresenter objectSetter,
      LoginSessionTask otpRequestUseCase) {
    objectSetter.otpRequestUseCase = otpRequestUseCase;
  }

  public static void setLoginUseCase(LoginPresenter objectSetter, LoginTask loginUseCase) {
    objectSetter.loginUseCase = loginUseCase;
  }

  public static void setOtpLoginUseCase(LoginPresenter objectSetter,
      LoginTokenLoader otpLoginUseCase) {
    objectSetter.otpLoginUseCase = otpLoginUseCase;
  }

  public static void setOfflineLoginUseCase(LoginPresenter objectSetter,
      OfflineLoginUseCase offlineLoginUseCase) {
    objectSetter.offlineLoginUseCase = offlineLoginUseCase;
  }

  public static void setPasswordLoginUseCase(LoginPresenter objectSetter,
      LoginWithCredentialsTask passwordLoginUseCase) {
    objectSetter.passwordLoginUseCase = passwordLoginUseCase;
  }

  public static void setAccountCheckUseCase(LoginPresenter objectSetter,
      ProductDetailLoader accountCheckUseCase) {
    objectSetter.accountCheckUseCase = accountCheckUseCase;
  }
}
