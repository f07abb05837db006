/*
 * Static setters that assign each of MainPresenter's seven package-private task fields from
 * outside the class, one method per field, so a presenter built with only a view can be filled in
 * afterwards. Nothing here checks for null or call order, and every setter must run before the
 * presenter starts a task or calls unsubscribe2, because those paths dereference the fields.
 * Parameter names mirror field names, not types.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import app.zenrorix.usecase.LoadSettingTask;
import app.shop.SyncStatusLoader;
import app.stream.OrderSelectionStream;
import app.stream.PairStream;
import app.stream.ShopSelectionStream;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;

public final class MainPresenterFieldInjector {
  /**
   * Inject field for MainPresenter.subscriptionInteractor
   */
  public static void injectSubscriptionInteractor(MainPresenter instance, OrderSelectionStream subscriptionInteractor) {
    // Used by checkSubscriptionStatus for device data.
    instance.subscriptionInteractor = subscriptionInteractor;
  }

  /**
   * Inject field for MainPresenter.purchaseInteractor
   */
  public static void injectPurchaseInteractor(MainPresenter instance, SyncStatusLoader purchaseInteractor) {
    // Configured with the purchase token, JSON and SKU, then run, by sendPurchaseData.
    instance.purchaseInteractor = purchaseInteractor;
  }

  /**
   * Inject field for MainPresenter.billingInteractor
   */
  public static void injectBillingInteractor(MainPresenter instance, ShopSelectionStream billingInteractor) {
    // Used by checkPurchaseStatus, also the fallback when sendPurchaseData gets no purchases.
    instance.billingInteractor = billingInteractor;
  }

  /**
   * Inject field for MainPresenter.cookieJar
   */
  public static void injectCookieJar(MainPresenter instance, ClearableCookieJar cookieJar) {
    // Cleared by logout on every emitted state.
    instance.cookieJar = cookieJar;
  }

  /**
   * Inject field for MainPresenter.logoutTask
   */
  public static void injectLogoutTask(MainPresenter instance, LogoutTask logoutTask) {
    instance.logoutTask = logoutTask;
  }

  /**
   * Inject field for MainPresenter.subscriptionInfoInteractor
   */
  public static void injectSubscriptionInfoInteractor(MainPresenter instance, LoadSettingTask subscriptionInfoInteractor) {
    instance.subscriptionInfoInteractor = subscriptionInfoInteractor;
  }

  /**
   * Inject field for MainPresenter.extendAlertInteractor
   */
  public static void injectExtendAlertInteractor(MainPresenter instance, PairStream extendAlertInteractor) {
    instance.extendAlertInteractor = extendAlertInteractor;
  }
}
