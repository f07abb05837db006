/*
 * Holds the status bit field that the order models share, serialized as status. addStatus ORs
 * flags in and never clears one, and hasStatus tests a single flag.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.HostSyncEntity;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.google.gson.annotations.SerializedName;

public class OrderBase extends HostSyncEntity {
    @SerializedName("status")
    public int status;

    public OrderBase() {}

    public void addStatus(OrderStatus newStatus) {
        this.status = this.status | newStatus.id;
    }

    public boolean hasStatus(OrderStatus flag) {
        // An id of 0 sets no bit, so it matches only when no flag is set at all. Otherwise it is a
        // bit test: status 5 with flag 4 gives 5 & 4 = 4, which is true.
        if (flag.id == 0) return this.status == flag.id;
        return (this.status & flag.id) > 0;
    }

    public boolean lacksStatus(OrderStatus flag) {
        return !hasStatus(flag);
    }

    public OrderBase(OrderBase orderBase) {
        super(orderBase);
        this.status = orderBase.status;
    }

}
