/*
 * Whether a subscription change sets or extends it, as an integer id with 0 as NA.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum SubscriptionV2ChangeType {
    SUBSCRIPTION_V2_CHANGE_NA(0),
    SUBSCRIPTION_V2_CHANGE_SET(1),
    SUBSCRIPTION_V2_CHANGE_EXTEND(2);

    public final int id;

    SubscriptionV2ChangeType(int id) {
        this.id = id;
    }
}
