/*
 * Drives the main screen's subscription, purchase and logout flows: each public method starts one
 * injected task with an RxJava Subscriber whose callbacks turn results into MainView calls,
 * chiefly showExtendAlert(true or false), hideProgress and navigation. The seven task fields are
 * assigned by MainPresenterFieldInjector and must all be set before any method or unsubscribe2
 * runs, since none is null-checked. Errors are logged through AppLog and, in the two status
 * checks, also hide the alert. unsubscribe2 releases each task after the base presenter's own
 * subscriptions.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import app.common.Logger2;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.mvp.ResultView;
import app.report.AppLog;
import app.stream.OrderSelectionStream;
import app.stream.PairStream;
import app.stream.ShopSelectionStream;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Data;
import app.zenrorix.usecase.LoadSettingTask;
import app.shop.SyncStatusLoader;
import app.util.Pair2;
import address.selection.CompactSetting;
import com.android.billingclient.api.Purchase;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import java.util.List;

import rx.Subscriber;

public class MainPresenter extends BasePresenter<MainView> {

  /**
   * The field names do not match their types (billingInteractor holds a ShopSelectionStream,
   * purchaseInteractor a SyncStatusLoader), so follow the types when tracing which task a method
   * runs.
   */
  LogoutTask logoutTask;
  ClearableCookieJar cookieJar;
  PairStream extendAlertInteractor;
  OrderSelectionStream subscriptionInteractor;
  LoadSettingTask subscriptionInfoInteractor;
  ShopSelectionStream billingInteractor;
  SyncStatusLoader purchaseInteractor;

  @Override
  public void unsubscribe2() {
    super.unsubscribe2();
    logoutTask.unsubscribe();
    extendAlertInteractor.unsubscribe();
    subscriptionInteractor.unsubscribe();
    subscriptionInfoInteractor.unsubscribe();
    billingInteractor.unsubscribe();
    purchaseInteractor.unsubscribe();
  }

  public MainPresenter(MainView view) {
    super(view);
  }

  /**
   * Can only show the extend alert, never hide it. Example: accountType 0 with first inactive and
   * no expiry warning shows it; accountType 1 reads second instead; a null half leaves its two
   * flags false, so nothing shows.
   */
  public void checkExtendAlert(int accountType) {
    extendAlertInteractor.executeWithUnsubscribe(new Subscriber<Pair2<SubscriptionV2Data, ImsDeviceData>>() {
      @Override
      public void onCompleted() {
        // ignore
      }

      @Override
      public void onError(Throwable error) {
        AppLog.logError(error);
      }

      @Override
      public void onNext(Pair2<SubscriptionV2Data, ImsDeviceData> accountStatus) {
        if (accountStatus == null) {
          return;
        }
        // Subscription flags read only the first element and stay false unless accountType is 0.
        boolean subscriptionInactive =
            accountType == 0
                && accountStatus.first != null && !accountStatus.first.isActive();
        boolean subscriptionNearExpiry =
            accountType == 0
                && accountStatus.first != null && accountStatus.first.isExpiryWarningActive();

        // Device flags read only the second element and stay false unless accountType is 1.
        boolean deviceExpired =
            accountType == 1
                && accountStatus.second != null && accountStatus.second.isExpired();
        boolean deviceNearExpiry =
            accountType == 1
                && accountStatus.second != null
                && accountStatus.second.isExpiryWarningActive();

        // A warning period takes precedence: near expiry suppresses the alert even when the item
        // has already lapsed, e.g. accountType 1 with expired true and near expiry true shows
        // nothing.
        if (((accountType == 0 || accountType == 2)
            && subscriptionInactive && !subscriptionNearExpiry)
            || (accountType == 1 && deviceExpired && !deviceNearExpiry)
        ) {
          view.showExtendAlert(true);
        }
      }
    }, true);
  }

  public void loadSubscriptionInfo() {
    // Only onNext is overridden, so progress and error callbacks keep ProgressSubscriber2's
    // behaviour.
    subscriptionInfoInteractor.execute(new ProgressSubscriber2<CompactSetting>() {
      @Override
      public void onNext(CompactSetting setting) {
        view.showSetting(setting);
      }
    });
  }

  /**
   * Clears the view, then asks for subscription data: only non-null inactive data shows the alert,
   * while null data or an error hides it. Progress is hidden on both onNext and onError.
   */
  public void checkPurchaseStatus() {
    view.showEmpty();
    billingInteractor.executeWithUnsubscribe(new Subscriber<SubscriptionV2Data>() {
      @Override
      public void onCompleted() {
        // ignore
      }

      @Override
      public void onError(Throwable error) {
        AppLog.logError(error);
        view.hideProgress();
        view.showExtendAlert(false);
      }

      @Override
      public void onNext(SubscriptionV2Data data) {
        view.hideProgress();
        if (data != null && !data.isActive()) {
          view.showExtendAlert(true);
        } else {
          view.showExtendAlert(false);
        }
      }
    }, true);
  }

  /**
   * Verifies only the first purchase, and only when it carries exactly one SKU.
   */
  public void sendPurchaseData(List<Purchase> purchases) {
    // No purchase: hide alert and progress, then fall back to re-reading the purchase status from
    // the billing task.
    if (purchases == null || purchases.isEmpty()) {
      view.showExtendAlert(false);
      view.hideProgress();
      checkPurchaseStatus();
      return;
    }
    final Purchase purchase = purchases.get(0);
    List<String> skuList = purchase.getSkus();
    if (skuList == null) {
      Logger2.INSTANCE.errorFormat("ExtendAlertPresenter", "sendPurchaseData, skuList is null");
      return;
    }
    // More than one SKU cannot be mapped to a single verification, so the alert is hidden and the
    // SKUs are logged instead.
    if (skuList.size() > 1) {
      view.showExtendAlert(false);
      Logger2.INSTANCE.errorFormat("ExtendAlertPresenter",
          "sendPurchaseData, sku size: " + skuList.size() + ", sku: " + skuList);
      return;
    }
    // Token, raw JSON and the single SKU are set before execute so the task verifies this
    // purchase.
    purchaseInteractor.setConfig(purchase.getPurchaseToken(), purchase.getOriginalJson(), skuList.get(0));
    // The view is cast to ResultView for the progress subscriber; a MainView that is not a
    // ResultView throws ClassCastException here.
    purchaseInteractor.executeWithUnsubscribe(new ProgressSubscriber2<SubscriptionV2Data>((ResultView) view) {
      @Override
      public void onError(Throwable error) {
        AppLog.logError(error);
        view.hideProgress();
        view.showExtendAlert(false);
      }

      @Override
      public void onNext(SubscriptionV2Data data) {
        // super.onNext runs first; a verified result goes to the view together with the purchase,
        // and a null result hides the alert.
        super.onNext(data);
        if (data != null) {
          view.onPurchaseVerified(data, purchase);
        } else {
          view.showExtendAlert(false);
        }
      }
    }, true);
    // Runs right after the task starts, not after its result arrives.
    view.showEmpty();
  }

  public void logout() {
    // The kicked flag is cleared before every run of the logout task.
    logoutTask.setKicked(false);
    logoutTask.execute(new Subscriber<LogoutTask.LogoutState>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        DialogHelper2.showError(e);
      }

      @Override
      public void onNext(LogoutTask.LogoutState state) {
        // Cookies are cleared for every emitted state, before navigation; a state other than the
        // two handled ones clears cookies but stays on this screen.
        cookieJar.clear();
        if (state == LogoutTask.LogoutState.LOGOUT_TO_DALDEDOR) {
          view.navigateToDaldedor();
        } else if (state == LogoutTask.LogoutState.LOGOUT_TO_SPLASH) {
          view.navigateToSplash();
        }
      }
    });
  }

  /**
   * Same shape as checkPurchaseStatus but for device data: showEmpty first, progress hidden on
   * result or error, and an error or null data hides the alert.
   */
  public void checkSubscriptionStatus() {
    view.showEmpty();
    subscriptionInteractor.executeWithUnsubscribe(new Subscriber<ImsDeviceData>() {
      @Override
      public void onCompleted() {
        // ignore
      }

      @Override
      public void onError(Throwable error) {
        AppLog.logError(error);
        view.hideProgress();
        view.showExtendAlert(false);
      }

      @Override
      public void onNext(ImsDeviceData data) {
        view.hideProgress();
        // Alert shows when the data is expired, the same test as deviceExpired.
        if (data != null && data.isExpired()) {
          view.showExtendAlert(true);
        } else {
          view.showExtendAlert(false);
        }
      }
    }, true);
  }

}
