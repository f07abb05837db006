/*
 * Maps each app destination to the lowercase, hyphenated string key that getKey returns, such as
 * "payment-history" for PAYMENT_HISTORY; ORDER_PAPER uses just "paper", so a key does not always
 * echo its constant's name.
 */
package com.ixtefen.android.ocha.framework.service.notificationcentre;

public enum UriType {

    HOME_TAB("home"),

    REPORT_TAB("report"),

    ACTIVITY_TAB("activity"),

    MORE_TAB("more"),

    SHOP_SETUP("shop-setup"),

    ITEMS("items"),

    INVENTORY("inventory"),

    STAFF("staff"),

    RENTAL("rental"),

    ORDER_PAPER("paper"),

    PAYMENT_HISTORY("payment-history"),

    ;

    private final String key;

    UriType(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
