/*
 * Callbacks a host mode presenter drives on its screen: entering home or host mode, routing to
 * login, setup or the DaldeDor home, status and loading display, and connect or network errors.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import app.mvp.BaseView;

public interface HostModeView extends BaseView {
    void enterHome(String message);

    void enterHostMode();

    void handleConnectError(Throwable throwable);

    void navigateToLogin();

    void navigateToDaldeDor();

    void navigateToSetup();

    void onHostStatusChanged(int status);

    void setLoadingVisible(boolean visible);

    void showConnectHostFailed();

    void showNetworkError(Throwable throwable);

    final class DefaultImpls {
        /**
         * Calls enterHome on the given view, passing null in place of message when bit 0 of mask
         * is set; a non-null handler throws UnsupportedOperationException before any call.
         */
        public static void enterHome$default(HostModeView hostModeView, String message, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enterHome");
            }
            hostModeView.enterHome((mask & 1) != 0 ? null : message);
        }
    }
}
