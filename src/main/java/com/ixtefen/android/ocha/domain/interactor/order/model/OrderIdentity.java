/*
 * Identifies one order by its order client id, user id, device id and client time, as a host sync
 * entity.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.HostSyncEntity;
import com.google.gson.annotations.SerializedName;

public class OrderIdentity extends HostSyncEntity {
    @SerializedName("order_cid")
    public String orderId;
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("client_time")
    public long clientTime;
}
