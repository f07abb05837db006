/*
 * Where a subscription change came from, as an integer id; 0 is NA and 3 is a manual adjustment.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum SubscriptionV2ChangeSource {
    SUBSCRIPTION_V2_CHANGE_SOURCE_NA(0),
    SUBSCRIPTION_V2_CHANGE_SOURCE_INTERNAL(1),
    SUBSCRIPTION_V2_CHANGE_SOURCE_POS_MALL(2),
    SUBSCRIPTION_V2_CHANGE_MANUAL_ADJUST(3);

    public final int id;

    SubscriptionV2ChangeSource(int id) {
        this.id = id;
    }
}
