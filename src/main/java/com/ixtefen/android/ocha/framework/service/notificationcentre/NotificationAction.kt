/*
 * Maps each deeplink notification kind to its intent action string, with two checks that match an
 * incoming action string against subsets of those values.
 */
package com.ixtefen.android.ocha.framework.service.notificationcentre

enum class NotificationAction(val action: String) {
    DEEPLINK_TO_DEFAULT("com.ixtefen.android.ocha.presentation.DEEPLINK_TO_DEFAULT"),
    DEEPLINK_TO_PAGE("com.ixtefen.android.ocha.presentation.DEEPLINK_TO_PAGE"),
    DEEPLINK_TO_BILL("com.ixtefen.android.ocha.presentation.DEEPLINK_TO_BILL"),
    DEEPLINK_TO_WEBVIEW("com.ixtefen.android.ocha.presentation.DEEPLINK_TO_WEBVIEW");

    companion object {
        /**
         * DEEPLINK_TO_BILL is not in this set, so a bill action, like null or any unknown string,
         * returns false.
         */
        fun isSupportedDeeplink(action: String?): Boolean {
            return action == DEEPLINK_TO_PAGE.action || action == DEEPLINK_TO_WEBVIEW.action || action == DEEPLINK_TO_DEFAULT.action
        }

        fun isPageOrWebviewDeeplink(action: String?): Boolean {
            return action == DEEPLINK_TO_PAGE.action || action == DEEPLINK_TO_WEBVIEW.action
        }
    }
}
