/*
 * Pairs each constant with a unit string instead of a numeric id; the SET constant holds "M".
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum SubscriptionV2ChangeUnit {
    SUBSCRIPTION_V2_CHANGE_NA(""),
    SUBSCRIPTION_V2_CHANGE_SET("M");

    public final String unit;

    SubscriptionV2ChangeUnit(String unit) {
        this.unit = unit;
    }
}
