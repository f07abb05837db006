/*
 * Pairs each notification event kind with a string key, "0", "1" or "2", which getKey returns as a
 * String rather than an int.
 */
package com.ixtefen.android.ocha.framework.service.notificationcentre;

public enum NotificationEventType {

    DEFAULT("0"),
    ONLINE_UPDATE_CART("1"),
    ONLINE_NOTIFY_CHECKOUT("2");

    private final String key;

    NotificationEventType(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
