/*
 * Three subscription usage states, each exposing a fixed integer id through getId, with NA as 0.
 */
package com.ixtefen.android.ocha.domain.interactor.premium.model;

public enum SubscriptionUsageStatus {
    NA(0),
    ACTIVE(1),
    REVOKED(2),
    ;

    SubscriptionUsageStatus(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    private final int id;
}
