/*
 * Base screen that requires a loaded session, sets up a session-monitor presenter, keeps the
 * user's permission keys, logs lifecycle steps and sends a view-tracking event. onCreate injects
 * the activity and checks the session. It then creates SessionMonitorPresenter and, if a host
 * component exists, attaches it, starts session monitoring and optionally loads permissions, which
 * arrive through onPermissionsLoaded. Subclasses change behaviour by overriding requiresSession,
 * shouldStartPresenter, getTrackingScreen, getPresenter and getThemeRes. The resume, pause and
 * destroy callbacks forward to whatever getPresenter returns and to the loading helper.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsTracker;
import app.di.AppComponent;
import app.di.AppInjector;
import app.di.ComponentInjector;
import app.log5.Logger3;
import app.mvp.BasePresenter;
import app.navigation.Navigator;
import app.report.AppLog;
import app.report.SessionState;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.zendevo.base.BaseZendeVoActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ochapos.th.R;

import tracking.TrackingEvent;
import tracking.TrackingPage;

import java.util.HashSet;
import java.util.List;

public class BaseActivity extends BaseZendeVoActivity implements BaseActivityView {

    /**
     * Class name plus identity hash, such as "HomeActivity@12345", so log lines from two instances
     * of the same screen can be told apart.
     */
    private final String logTag = getClass().getSimpleName() + "@" + hashCode();
    protected Navigator navigator;
    protected KeyboardHelper loadingHelper;
    /**
     * Created in onCreate only after checkSessionValid returns true; it stays null otherwise.
     */
    SessionMonitorPresenter presenter;
    protected long resumeTime;
    /**
     * Holds only the error dialog, so dismissDialog can close it. The connect-setting dialog uses
     * a local variable and is not tracked here.
     */
    private MaterialDialog dialog;
    private long startTime;
    /**
     * Null until onPermissionsLoaded runs; hasPermission treats null and empty the same way.
     */
    private HashSet<String> permissionKeys;
    /**
     * True only after the presenter was attached to the host component, so onDestroy never calls
     * unsubscribeAll on a presenter that is null or was never attached.
     */
    private boolean presenterReady = false;

    /**
     * Calls switchToNormal with the current user id, opens the splash screen and closes this one.
     */
    public void logout() {
        OchaApp.getInstance().switchToNormal(SessionState.getUserId());
        navigator.navigateToSplash(this);
        this.finish();
    }

    /**
     * Returns false when permissions have not been loaded, the set is empty, the type is null or
     * its key is absent. A null argument gives false instead of throwing.
     */
    public boolean hasPermission(PermissionType permissionType) {
        return permissionKeys != null && !permissionKeys.isEmpty() && permissionType != null && permissionKeys.contains(permissionType.key);
    }

    @Override
    public void showErrorDialog(String message) {
        // Closes any earlier error dialog first, so the field tracks only the newest one.
        dismissDialog();
        dialog = new MaterialDialog.Builder(this)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // The dialog can't be cancelled or dismissed by an outside touch, so the
                        // OK button is the only way out, and it always logs out.
                        logout();
                    }
                })
                .content(message)
                .positiveText(R.string.oc_button_ok)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        DialogHelper2.showDialog(dialog);
    }

    @Override
    public boolean showConnectSettingDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Both branches call switchToNormal; only the destination differs. It is
                        // splash when this screen needs a session that isn't loaded, and home
                        // otherwise.
                        if (requiresSession() && !SessionState.isLoaded()) {
                            OchaApp.getInstance().switchToNormal(SessionState.getUserId());
                            navigator.navigateToSplash(BaseActivity.this);
                            finish();
                        } else {
                            OchaApp.getInstance().switchToNormal(SessionState.getUserId());
                            navigator.navigateToHome(BaseActivity.this);
                            finish();
                        }
                    }
                })
                .content(R.string.oc_alert_connect_setting_change)
                .positiveText(R.string.oc_button_ok)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        DialogHelper2.showDialog(dialog);
        // Always returns true once the dialog is shown.
        return true;
    }

    @Override
    public boolean checkSessionValid() {
        // Returns true only when a session is required and loaded. When requiresSession() is false
        // it returns false without navigating, and onCreate then stops before creating the
        // presenter.
        if (requiresSession()) {
            if (!SessionState.isLoaded()) {
                // A session is required but not loaded: log out, go to splash and finish this
                // screen.
                OchaApp.getInstance().logout();
                navigator.navigateToSplash(this);
                finish();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onPermissionsLoaded(List<String> permissionList) {
        if (permissionList != null) {
            permissionKeys = new HashSet<>(permissionList);
        } else {
            permissionKeys = new HashSet<>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger3.write("BaseActivity", "onCreate, " + logTag);

        this.getPresenterFactory().injectActivity(this);

        // A false result leaves presenter null and presenterReady false.
        if (!checkSessionValid()) {
            return;
        }

        presenter = new SessionMonitorPresenter(this);

        // setup navigation controller
        if (this.getNavigationController() != null) {
            this.getNavigationController().attach(presenter);
            presenter.monitorSession();

            if (this.shouldStartPresenter()) {
                presenter.loadPermissionList();
            }
            presenterReady = true;
        } else if (this.getAppRouter() == null) {
            navigator.navigateToSplash(this);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger3.write("BaseActivity", "onDestroy, " + logTag);

        // getPresenter may be overridden, as in BasePresenterActivity, so this cleans up the
        // subclass presenter. The session monitor is handled separately below.
        if (this.getPresenter() != null) {
            getPresenter().unsubscribe2();
        }
        if (presenterReady) {
            presenter.unsubscribeAll();
        }

        if (loadingHelper != null) {
            loadingHelper.release();
        }
    }

    @Override
    protected void onPause() {
        // Exceptions from the super call or from flushing the log are recorded to Crashlytics and
        // AppLog instead of propagating, so the presenter and helper below are still paused.
        try {
            super.onPause();
            Logger3.write("BaseActivity", "onPause, " + logTag);
            Logger3.flush();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppLog.error(e);
        }
        if (this.getPresenter() != null) {
            getPresenter().onStop();
        }
        if (loadingHelper != null) {
            loadingHelper.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // onPermissionGranted runs only when PermissionUtils reports success; the super call runs
        // either way.
        if (PermissionUtils.onPermissionsResult(this, permissions, grantResults)) {
            onPermissionGranted(requestCode);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger3.write("BaseActivity", "onResume, " + logTag);

        if (this.getPresenter() != null) {
            this.getPresenter().onStart();
        }
        if (loadingHelper != null) {
            loadingHelper.setupListener();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger3.write("BaseActivity", "onStart, " + logTag);

        // Reset on every start, so the tracking event in onStop covers only the latest visit.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger3.write("BaseActivity", "onStop, " + logTag);

        if (hasTracking()) {
            // resumeTime is moved to now when it is unset or older than this start. For example, a
            // value of 1000 left from an earlier visit is replaced when startTime is 5000.
            if (resumeTime == 0L || resumeTime < startTime) {
                resumeTime = System.currentTimeMillis();
            }
            // The event carries the screen and startTime; resumeTime is not part of it.
            TrackingEvent event = new TrackingEvent(
                    "view",
                    getTrackingScreen(), startTime
            );
            getAnalytics().trackEvent(event);
        }
    }

    public void recordResumeTime() {
        // Keeps the first recorded value; onStop may overwrite it when it is older than the
        // current start.
        if (resumeTime == 0L) {
            resumeTime = System.currentTimeMillis();
        }
    }

    /**
     * dismiss current dialog if there is one
     */
    protected void dismissDialog() {
        if (dialog != null) {
            // Failures while dismissing are ignored. The field is not cleared, so a later call
            // tries the same dialog again.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hook for subclasses; empty by default, called after a successful permission result.
     */
    protected void onPermissionGranted(int requestCode) {
    }

    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Default true: each screen requires a loaded session unless it overrides this.
     */
    protected boolean requiresSession() {
        return true;
    }

    /**
     * Default false, so permissions are not loaded and hasPermission returns false.
     */
    public boolean shouldStartPresenter() {
        return false;
    }
    public boolean hasTracking() {
        // return true for those activity which need tracking report
        return getTrackingScreen() != null;
    }

    public TrackingPage getTrackingScreen() {
        // override this for those activity which needs tracking report
        return null;
    }

    @Override
    public int getThemeRes() {
        // override this method if activity needs a different theme
        return R.style.OcAppTheme;
    }

    @Override
    public String getUserKey() {
        // The app language serves as the user key.
        return OchaApp.getInstance().getLanguage();
    }

    @Override
    protected boolean isZendeVoSupported() {
        return true;
    }

    /**
     * The app component, which onCreate uses to inject this activity.
     */
    protected AppComponent getPresenterFactory() {
        return ((OchaApp) getApplication()).getAppComponent();
    }

    public KeyboardHelper getLoadingHelper() {
        return loadingHelper;
    }

    /**
     * The chain component; onCreate checks it only when the host component is missing.
     */
    protected ComponentInjector getAppRouter() {
        return ((OchaApp) getApplication()).getChainComponent();
    }

    /**
     * The host component; when present, onCreate attaches the session presenter to it.
     */
    protected AppInjector getNavigationController() {
        return ((OchaApp) getApplication()).getHostComponent();
    }

    public AnalyticsTracker getAnalytics() {
        return OchaApp.getInstance().getTracker();
    }

}
