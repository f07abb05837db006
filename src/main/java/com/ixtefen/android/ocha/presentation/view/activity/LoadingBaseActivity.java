/*
 * Loading screen that settles how this device joins the shop's host setup, then hands off to home,
 * a notification, login, setup or the DaldeDor home. init picks a branch from the isTurnOnHost,
 * isTurnOffHost and isReconnectStatus flags, creates a HostModePresenter and registers it with the
 * navigation controller; the presenter then reports back through the HostModeView callbacks here.
 * Before each new host attempt, resetPresenter replaces the presenter, and shopHostInfo is changed
 * in place before prepareHost. enterHome rebuilds an intent from the launch intent's notification
 * extras so that openHomeScreen can choose a deep link or the plain home screen.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.report.SessionState;
import app.report.StringUtils;
import app.report.AppLog;
import host.model.HostInfo;
import startup.StartupListener;
import app.common.Logger2;
import permission.PermissionChecker;
import app.common.DeviceInfo;
import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationAction;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.login.ConnectHostActivity;
import com.ixtefen.android.ocha.presentation.view.login.ConnectHostActivity_;
import com.ochapos.th.R;

class LoadingBaseActivity
        extends BaseActivity implements HostModeView, StartupListener {
    /**
     * Parent view for the host setting popup, which is shown centred over its window.
     */
    View anchorView;
    OcTextView statusText;
    /**
     * Read only by init: turning the host on takes precedence over turning it off, and turning it
     * off skips the reconnect and monitoring paths.
     */
    boolean isTurnOnHost = false;
    boolean isTurnOffHost = false;
    boolean isHostMode;   // now in Host mode
    View loadingView;
    /**
     * Replaced by init and resetPresenter; resetPresenter leaves it null when
     * getNavigationController returns null.
     */
    private HostModePresenter presenter;
    Intent prevIntent;
    /**
     * When set, init hands shopHostInfo to handleHostInfo instead of starting monitoring and the
     * staff sync.
     */
    boolean isReconnectStatus = false;

    /**
     * Changed in place by the paths that make this device the host, which set hostIP to the local
     * address and isPreviuosHost to 1; those paths and enterHostMode need it non-null.
     */
    HostInfo shopHostInfo;
    /**
     * The last address a connection was tried with; it starts empty and is used in the failure
     * toast only when shopHostInfo is null.
     */
    private String lastHostIp = "";
    /**
     * At most one popup is kept: showing a new one dismisses the old one, and onDestroy dismisses
     * it too.
     */
    private PopupWindow hostSettingPopup;

    /**
     * Returns a fresh empty intent when there is no previous intent, the previous intent itself
     * when it has no extras, and otherwise a new intent that holds the four notification extras.
     */
    private Intent buildNotificationIntent () {
        Intent intent = new Intent();
        if (prevIntent == null) return intent;   //  return directly if nofification params is not exist
        Bundle bundle = prevIntent.getExtras();
        // Returning prevIntent unchanged keeps its action, so isNotificationIntent can still route
        // on it.
        if (bundle == null) return prevIntent;

        // Carry the notification's original link and click action over to the new intent
        if (bundle.getString("NOTIFICATION_LINK") != null){
            Uri uri = Uri.parse(bundle.getString("NOTIFICATION_LINK"));
            intent.setAction(prevIntent.getAction());
            intent.setData(uri);
        }
        // These four extras are copied whether or not a link exists, and a missing key is stored
        // as a null extra; for example, extras holding only NOTIFICATION_TITLE give an intent with
        // that title, three null extras and no action or data.
        intent.putExtra("NOTIFICATION_TITLE", bundle.getString("NOTIFICATION_TITLE"));
        intent.putExtra("PUSH_DATE", bundle.getString("PUSH_DATE"));
        intent.putExtra("NOTIFICATION_SERVER_ID", bundle.getString("NOTIFICATION_SERVER_ID"));
        intent.putExtra("NOTIFICATION_CART_CID", bundle.getString("NOTIFICATION_CART_CID"));
        return intent;
    }

    @Override
    public void showConnectHostFailed() {
        // The toast falls back to lastHostIp, but the relaunched connect screen gets an empty host
        // name when shopHostInfo is null.
        String hostIp = shopHostInfo != null ? shopHostInfo.hostName : lastHostIp;
        DialogHelper2.showToast(getString(R.string.oc_error_connect_host_fail,hostIp));
        ConnectHostActivity_.intentBuilder(this).withHostName(shopHostInfo != null ? shopHostInfo.hostName : "").createLauncher(4101);
    }

    @Override
    public void enterHome(String message) {
        // On first entry prevIntent is still null, so the launch intent is taken before
        // rebuilding; finish comes after navigation so this screen closes once home is opened.
        if (prevIntent == null)  prevIntent = this.getIntent();
        prevIntent = buildNotificationIntent();  // rebuild the intent from the notification extras
        Logger2.info("LoadingHomeActivity", "enterHome - prevIntent: %s", prevIntent.getExtras());
        openHomeScreen();
        finish();
    }

    private void openHomeScreen() {
        // A supported deep-link action on prevIntent routes to the notification screen with
        // prevIntent and shopHostInfo; any other intent goes to the plain home screen.
        if (isNotificationIntent()) {
            navigator.navigateToNotification(this, prevIntent, shopHostInfo);
        } else {
            navigateToHomeScreen();
        }
    }

    /**
     * There are four outcomes: RESULT_OK with a non-empty address connects to it; RESULT_SUCCESS
     * makes this device the host; RESULT_FAILURE disconnects from the host; any other code logs
     * out. RESULT_OK with an empty or null address is not treated as found and falls through to
     * the companion result checks.
     */
    void onSetupResult(int resultCode, String serverAddress) {
        if (resultCode == RESULT_OK && !StringUtils.isEmpty(serverAddress)) { // found host ip
            lastHostIp = serverAddress;
            presenter.connectHost(serverAddress, NetworkUtils2.getPlatformCode(), shopHostInfo.hostName);
        } else {
            ConnectHostActivity.Companion companion = ConnectHostActivity.Companion;
            if (resultCode == companion.getRESULT_SUCCESS()) {      // use current tablet as host
                OchaApp.getInstance().switchToNormal(SessionState.getUserId());
                // prepareHost must run on the fresh presenter created here, after switchToNormal.
                resetPresenter();
                shopHostInfo.hostIP = NetworkUtils2.getLocalIpAddress();
                shopHostInfo.isPreviuosHost = 1;
                presenter.prepareHost();
            } else if (resultCode == companion.getRESULT_FAILURE()) {         // dismissal => continue local mode
                presenter.disconnectHost();
            } else {
                presenter.logout(false);
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Hiding also clears the text, so an old status does not appear the next time the view is
        // shown.
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            statusText.setText("");
        }
    }

    @Override
    public void navigateToLogin() {
        // Unlike navigateToDaldeDor, this path logs the app out before it opens the main login.
        finish();
        OchaApp.getInstance().logout();
        navigator.navigateToMainLogin(this);

    }

    @Override
    public void showNetworkError(Throwable e) {
        // A NetworkException waits for the dialog's OK before logout(false); any other throwable,
        // null included, logs out at once.
        boolean isNetworkError = e != null && e instanceof NetworkException;
        if (isNetworkError) {
            new CommonDialogBuilder(this)
                    .setMessageRes(R.string.oc_error_network)
                    .setPositiveRes(R.string.oc_button_ok)
                    .setPositiveColor(R.color.oc_red)
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.logout(false);
                        }
                    }).build().show();
        } else {
            presenter.logout(false);
        }
    }

    private boolean isNotificationIntent() {
        return prevIntent != null && NotificationAction.Companion.isSupportedDeeplink(prevIntent.getAction());
    }

    private void navigateToHomeScreen() {
        // The cart cid is null when there is no intent or no such extra, and it is passed to home
        // with a null third argument.
        String cartCid = prevIntent != null ? prevIntent.getStringExtra("NOTIFICATION_CART_CID") : null; // cartsnapshot cartCid to be opened
        Logger2.info("LoadingHomeActivity", "navigateToHomeScreen - shopHostInfo: %s, cartId:%s", shopHostInfo, cartCid);
        navigator.navigateToHomeWithAction(this, shopHostInfo, null, cartCid);
    }

    void init() {
        // Without a navigation controller, no presenter is created and no host work starts.
        if (getNavigationController() == null) return;
        Logger2.info("LoadingHomeActivity", "init - isHostMode: %s, shopHostInfo: %s, isReconnectStatus: %s, isTurnOnHost: %s, isTurnOffHost: %s",
                isHostMode, shopHostInfo, isReconnectStatus, isTurnOnHost, isTurnOffHost);
        // Turning the host on sets hostName to the device brand and model, which the other paths
        // that make this device the host leave unchanged; in every branch the presenter is
        // registered before its first call.
        if (isTurnOnHost) {    // turn ON Host
            OchaApp.getInstance().switchToNormal(SessionState.getUserId());
            presenter = new HostModePresenter(this);
            getNavigationController().register(presenter);
            shopHostInfo.hostIP = NetworkUtils2.getLocalIpAddress();
            shopHostInfo.isPreviuosHost = 1;
            shopHostInfo.hostName = DeviceInfo.getDeviceBrandModel();
            presenter.prepareHost();
        } else {
            presenter = new HostModePresenter(this);
            getNavigationController().register(presenter);
            // Turning the host off only disconnects, and skips both the reconnect path and
            // monitoring.
            if (isTurnOffHost) {
                presenter.disconnectHost();
                return;
            }

            if (isReconnectStatus) presenter.handleHostInfo(isHostMode, shopHostInfo);
            else {
                presenter.startMonitoring();
                presenter.syncStaffInfo(isHostMode, shopHostInfo);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unsubscribes the presenter and dismisses any popup still showing, so neither outlives
        // the activity.
        super.onDestroy();
        if (presenter != null) presenter.unsubscribe2();
        if (hostSettingPopup != null) hostSettingPopup.dismiss();
    }

    @Override
    public String getScreenName() {
        return "LoadingHomeActivity";
    }

    @Override
    public void onHostStatusChanged(int status) {
        // Codes 1 to 3 set the searching, initializing or connecting text; 4 shows a connected
        // toast and leaves the text as it is; any other value is ignored.
        switch (status) {
            case 1:
                statusText.setText(R.string.oc_host_searching);
                break;
            case 2:
                statusText.setText(R.string.oc_host_initializing);
                break;

            case 3:
                statusText.setText(R.string.oc_host_connecting);
                break;

            case 4:
                DialogHelper2.showToastById(R.string.oc_host_connected);
                break;

            default:
        }
    }

    @Override
    public void navigateToDaldeDor() {
        // Closes this screen without logging out, unlike navigateToLogin and navigateToSetup.
        finish();
        navigator.navigateToDaldedorHome(this);
    }

    @Override
    public void navigateToSetup() {
        finish();
        OchaApp.getInstance().logout();
        navigator.navigateToSplash(this);
    }

    @Override
    public void enterHostMode() {
        // Uses a fresh presenter and records the host IP so a failure toast can show it, then
        // connects with the IP, port and name taken from shopHostInfo.
        resetPresenter();
        lastHostIp = shopHostInfo.hostIP;
        AppLog.debug("Ready to enter Host mode, host server: " + lastHostIp);
        presenter.connectHost(shopHostInfo.hostIP, shopHostInfo.hostPort, shopHostInfo.hostName);
    }

    private void resetPresenter() {
        // The old presenter is unsubscribed and dropped first, so with no navigation controller
        // presenter ends up null; otherwise the new one is registered and already monitoring
        // before the caller uses it.
        if (presenter != null) presenter.unsubscribe2();
        presenter = null;
        if (getNavigationController() == null) return;
        presenter = new HostModePresenter(this);
        getNavigationController().register(presenter);
        presenter.startMonitoring();
    }

    @Override
    public void handleConnectError(Throwable t) {
        // There are three outcomes: a NetworkException with error code 6 shows a highlighted
        // message and logs out with true; any other NetworkException shows the network error and
        // retries prepareHost on OK; anything else opens the host setting popup if the user holds
        // CHANGE_HOST_SETTING, and otherwise logs out with false.
        if (t instanceof NetworkException) {
            boolean isHostPasswordCheckFailed = ((NetworkException) t).getErrorCode() == 6;
            if (isHostPasswordCheckFailed) {
                // The label is inserted into the formatted message, and then its first occurrence
                // in that message is highlighted.
                SpannableStringBuilder spannable = CommonHelper.highlightFirstMatch(
                        String.format(getString(R.string.oc_error_init_host_info),
                                getString(R.string.oc_label_waiter_account_cannot_login_to_host_device)),
                        getString(R.string.oc_label_waiter_account_cannot_login_to_host_device));
                new CommonDialogBuilder(this)
                        .setSpannedMessage(spannable)
                        .setPositiveRes(R.string.oc_button_ok)
                        .setPositiveColor(R.color.oc_red)
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.logout(true);
                            }
                        }).build().show();
            } else {
                new CommonDialogBuilder(this)
                        .setMessageRes(R.string.oc_error_network)
                        .setPositiveRes(R.string.oc_button_ok)
                        .setPositiveColor(R.color.oc_red)
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.prepareHost();
                            }
                        }).build().show();
            }
        } else {
            if (PermissionChecker.hasPermission(UserAction.CHANGE_HOST_SETTING)) {      // let the user change the host setting
                showHostSettingPopup();
            } else {
                presenter.logout(false);
            }
        }
    }

    private void showHostSettingPopup() {
        if (hostSettingPopup != null) hostSettingPopup.dismiss();

        // The three buttons, in order, log out with true, make this device the host with the same
        // steps as the RESULT_SUCCESS case of onSetupResult, or turn the host off; each one
        // dismisses the popup first.
        hostSettingPopup = DialogHelper2.createHostSettingPopup(this, new View.OnClickListener() {
            public void onClick(View arg0) {
                hostSettingPopup.dismiss();
                presenter.logout(true);

            }
        }, new View.OnClickListener() {
            public void onClick(View arg0) {
                hostSettingPopup.dismiss();
                OchaApp.getInstance().switchToNormal(SessionState.getUserId());
                resetPresenter();
                shopHostInfo.hostIP = NetworkUtils2.getLocalIpAddress();
                shopHostInfo.isPreviuosHost = 1;
                presenter.prepareHost();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostSettingPopup.dismiss();
                presenter.turnOffHost();

            }
        });
        // Immersive mode is set on the content view before the popup is shown centred with zero
        // offsets.
        DialogHelper2.setImmersiveMode(hostSettingPopup.getContentView());
        hostSettingPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
}
