/*
 * Static setters that fill SplashPresenter's three task fields from outside the class; each must
 * be set before the presenter method that uses it, and all three before unsubscribe2.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import app.login.FreeTrialConfigUseCase;
import app.login.LoginRetryTask;
import app.sync.HamsterConfigUseCase;

public final class SplashPresenterFieldInjector {
  /**
   * Inject field for SplashPresenter.loginInteractor
   */
  public static void injectLoginInteractor(SplashPresenter instance, LoginRetryTask loginInteractor) {
    // Configured with language and environment key inside autoLogin, then executed.
    instance.loginInteractor = loginInteractor;
  }

  /**
   * Inject field for SplashPresenter.overlayInteractor
   */
  public static void injectOverlayInteractor(SplashPresenter instance, HamsterConfigUseCase overlayInteractor) {
    // Started by cancelOverlayRequests.
    instance.overlayInteractor = overlayInteractor;
  }

  /**
   * Inject field for SplashPresenter.phoneInteractor
   */
  public static void injectPhoneInteractor(SplashPresenter instance, FreeTrialConfigUseCase phoneInteractor) {
    // Started by cancelPhoneRequests.
    instance.phoneInteractor = phoneInteractor;
  }
}
