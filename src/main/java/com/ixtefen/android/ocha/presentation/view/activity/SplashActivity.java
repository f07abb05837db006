/*
 * Runs the app's launch screen: once the layout is set, init builds and injects a SplashPresenter,
 * then walks a permission chain (overlay when missing and supported, then phone state) that ends
 * in the presenter's autoLogin. The presenter answers through SessionView callbacks, and each
 * answer leads to a navigation posted on a main-looper Handler, preceded by finish. onDestroy sets
 * destroyed and clears the Handler, so pending navigations and late user-init results are dropped
 * once the activity is gone. A denied permission finishes the activity without logging in.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;

import app.common.DeviceInfo;
import app.common.IntentHelper;
import app.common.NetworkUtils2;
import app.di.AppComponent2;
import app.log5.Logger3;
import app.mvp.BasePresenter;
import app.report.SessionState;
import startup.StartupListener;
import com.ixtefen.android.ocha.commonui.helper.PermissionHelper;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.StandByServiceLauncher;
import com.ixtefen.android.ocha.presentation.view.updatereminder.UpdateReminderActivity_;
import zendevo.ZendeVoHelper;
import host.model.HostInfo;

public class SplashActivity extends BaseActivity
    implements SessionView, StartupListener {


  private SplashPresenter presenter3;
  private Handler handler2;
  /**
   * Guards the asynchronous user-init callback, which clearing the Handler does not cover.
   */
  private boolean destroyed;

  /**
   * Filled from the prevIntent extra by SplashActivity_.readPrevIntent.
   */
  Intent startIntent;

  @Override
  public String getScreenName() {
    return "SplashActivity";
  }

  @Override
  protected boolean requiresSession() {
    return false;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Resets the app's expire time to 0 on each creation, before this launch's login runs.
    OchaApp.getInstance().setExpireTime(0L);
    // Bound to the main looper so delayed navigations run on the UI thread and can be cancelled
    // together in onDestroy.
    this.handler2 = new Handler(getMainLooper());
    IntentHelper.handleIntent(this, getIntent());
  }

  @Override
  protected void onDestroy() {
    destroyed = true;
    if (handler2 != null) {
      // A null token removes every pending Runnable, so no delayed finish or navigation fires
      // after destroy.
      handler2.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  /**
   * Initialises the user asynchronously before choosing a destination; failures are only logged,
   * leaving the splash screen in place.
   */
  @Override
  public void onAutoLoginResult(GetLoginTokenResponseModel getLoginTokenResponseModel,
      HostInfo hostInfo) {
    ((OchaApp) getPresenterFactory().application()).initUserAsync(getLoginTokenResponseModel)
        .doOnNext(ignore -> {
          if (!destroyed) {
            onTokenCheckDone(hostInfo, getLoginTokenResponseModel, ignore);
          }
        })
        .subscribe(ignore -> { }, throwable -> Logger3.log("SplashActivity",
            "init user failed: " + throwable));
  }

  private void onTokenCheckDone(HostInfo hostInfo, GetLoginTokenResponseModel getLoginTokenResponseModel, Void ignore) {
    // An enabled host opens prepare-home with that host after 1000 ms; a null or disabled host
    // opens prepare-home without it after 1000 ms.
    if (hostInfo != null && hostInfo.isEnabled()) {
      navigateToMainDelayed(getLoginTokenResponseModel, hostInfo);
    } else {
      navigateToLoginAfterDelay(getLoginTokenResponseModel, 1000L);
    }
  }

  @Override
  public void showUpdateReminder(ReleaseVersionModel releaseVersionModel) {
    UpdateReminderActivity_.newBuilder(this).withReleaseInfo(releaseVersionModel).build();
  }

  @Override
  public void onLoginRequired(GetLoginTokenResponseModel getLoginTokenResponseModel) {
    // Chain owner without a branch: initialise the chain component, then open the home screen
    // after 1000 ms.
    navigateToMainAfterLogin(getLoginTokenResponseModel, 1000L);
  }

  @Override
  public void onLoginTokenMissing() {
    // No usable token: log out and open the login screen after 1000 ms.
    logoutAndRestart(1000L);
  }

  @Override
  protected BasePresenter getPresenter() {
    return this.presenter3;
  }

  /**
   * Called from SplashActivity_.onViewChanged after the layout is set; the presenter must be
   * created and injected here before any permission path reaches autoLogin.
   */
  protected void init() {
    AppComponent2.builder().appComponent(getPresenterFactory()).serviceModule(new ServiceModule()).build()
        .inject(this.presenter3 = new SplashPresenter(this));
    NetworkUtils2.setNetworkConnected(true);
    StandByServiceLauncher.INSTANCE.init(this);
    bindUserInfoForLog();

    // Overlay permission is requested only when it is missing and the feature is supported;
    // otherwise the phone-state check starts at once.
    if (needsOverlayPermission()) {
      Logger3.log("SplashActivity", "need request overlay permission");
      requestOverlayPermission();
    } else {
      Logger3.log("SplashActivity", "no need request overlay permission");
      checkPhonePermission();
    }

    Logger3.log("SplashActivity", "splash init");
  }

  private boolean needsOverlayPermission() {
    return !ZendeVoHelper.INSTANCE.hasOverlayPermission(this)
        && ZendeVoHelper.INSTANCE.isZendeVoSupported();
  }

  private void requestOverlayPermission() {
    // The settings screen opens only on API 23 and above, and only while drawing over other apps
    // is still refused.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && !Settings.canDrawOverlays(this)) {
      // request code 2: handled in onActivityResult
      startActivityForResult(new Intent(
          Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(
          "package:" + getApplication().getPackageName())), 2);
    }
  }

  void checkOverlayPermissionResult() {
    // Logs the outcome but continues to the phone check either way, so a refused overlay does not
    // stop the launch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Settings.canDrawOverlays(this)) {
        Logger3.log("SplashActivity",
            "request system over lay permission success");
      } else {
        Logger3.log("SplashActivity",
            "request system over lay permission failed");
      }
      checkPhonePermission();
    }
  }

  private void checkPhonePermission() {
    // A missing phone-state permission launches a separate activity for result; otherwise login
    // starts directly.
    if (DeviceInfo.lacksPhoneStatePermission(this)) {
      // request code 1: handled in onActivityResult
      RequestPhonePermissionActivity_.createBuilder(this)
          .createLauncher(1);
    } else {
      onOverlayPermissionResult(true);
    }
    // The presenter starts its overlay and phone config tasks whichever branch above ran.
    this.presenter3.cancelOverlayRequests();
    this.presenter3.cancelPhoneRequests();
  }

  void onPhonePermissionGranted() {
    // The system's answer is handled by onRequestPermissionsResult below.
    PermissionHelper.requestPhoneStatePermission(this);
  }

  void onPermissionCheck() {
    // Request code 101: re-checks the permission directly and continues or finishes accordingly.
    onOverlayPermissionResult(PermissionHelper.hasPhoneStatePermission(SplashActivity.this));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
        new PermissionHelper.PermissionCallback() {
          @Override
          public void onResult(boolean granted) {
            SplashActivity.this.onOverlayPermissionResult(granted);
          }
        });
  }

  /**
   * Single gate to login for every permission path: granted reads the device serial, then
   * auto-logs in; denied closes the splash screen.
   */
  private void onOverlayPermissionResult(boolean hasPermission) {
    if (hasPermission) {
      DeviceInfo.initSerial();
      presenter3.autoLogin();
    } else {
      finish();
    }
  }

  private void bindUserInfoForLog() {
    // A shop id of 0 skips binding the user to the logger.
    if (SessionState.getShopId() != 0) {
      Logger3.log("SplashActivity", "bindUserInfoForLog");
      Logger3.bindUser(String.valueOf(SessionState.getShopId()),
          SessionState.getOwnerMobileNumber());
    }
  }

  public void navigateToMainDelayed(GetLoginTokenResponseModel token,
      HostInfo hostInfo) {
    // After 1000 ms, finishes and opens prepare-home with the host.
    handler2.postDelayed(new Runnable() {
      @Override
      public void run() {
        SplashActivity.this.finish();
        SplashActivity.this.navigator.navigateToPrepareHomeWithHost(
            SplashActivity.this, hostInfo);
      }
    }, 1000L);
  }

  private void navigateToMainAfterLogin(
      GetLoginTokenResponseModel token, long delayInMillis) {
    // The chain component is initialised at once, before the delay, and only for a non-null token.
    if (token != null) {
      ((OchaApp) getPresenterFactory().application()).initChainComponent(token);
    }
    // A delay of exactly 0 navigates synchronously; any other value, even negative, is posted.
    if (delayInMillis != 0L) {
      handler2.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              SplashActivity.this.finish();
              SplashActivity.this.navigator.navigateToDaldedorHome(SplashActivity.this);
            }
          },
          delayInMillis);
    } else {
      finish();
      navigator.navigateToDaldedorHome(this);
    }
  }

  private void logoutAndRestart(long delayInMillis) {
    // Only positive delays are posted; 0 or negative logs out and navigates at once. In both
    // branches logout runs before finish and navigation.
    if (delayInMillis > 0) {
      handler2.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              ((OchaApp) SplashActivity.this.getPresenterFactory().application()).logout();
              SplashActivity.this.finish();
              SplashActivity.this.navigator.navigateToMainLogin(SplashActivity.this);
            }
          },
          delayInMillis);
    } else {
      ((OchaApp) getPresenterFactory().application()).logout();
      finish();
      navigator.navigateToMainLogin(this);
    }
  }

  private void navigateToLoginAfterDelay(GetLoginTokenResponseModel token, long delayInMillis) {
    // Both branches end on prepare-home: positive delays post navigateToLogin, anything else
    // finishes and navigates at once.
    if (delayInMillis > 0) {
      this.handler2.postDelayed(this::navigateToLogin, delayInMillis);
    } else {
      finish();
      navigator.navigateToPrepareHome(this);
    }
  }

  private void navigateToLogin() {
    this.finish();
    navigator.navigateToPrepareHome(this);
  }
}
