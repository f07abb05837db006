/*
 * Maps a notification event key to a deep-link action: the cart-update and checkout-notify keys
 * both open the bill, and any other key, including null, falls back to the default.
 */
package app.notification

import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationAction
import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationEventType

fun String?.toNotificationAction(): NotificationAction = if (this == NotificationEventType.ONLINE_UPDATE_CART.key) {
    NotificationAction.DEEPLINK_TO_BILL
} else if (this == NotificationEventType.ONLINE_NOTIFY_CHECKOUT.key) {
    NotificationAction.DEEPLINK_TO_BILL
} else {
    NotificationAction.DEEPLINK_TO_DEFAULT
}
