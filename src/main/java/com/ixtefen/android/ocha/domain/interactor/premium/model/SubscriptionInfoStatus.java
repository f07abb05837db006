/*
 * Three subscription info states, each exposing a fixed integer id through getId, with NA as 0.
 */
package com.ixtefen.android.ocha.domain.interactor.premium.model;

public enum SubscriptionInfoStatus {
    NA(0),
    ACTIVE(1),
    EXPIRED(2),
    ;

    SubscriptionInfoStatus(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    private final int id;
}
