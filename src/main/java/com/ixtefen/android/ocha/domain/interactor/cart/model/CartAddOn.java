/*
 * Holds one cart add-on record, mapped by Gson from snake_case JSON keys. It ties an object id and
 * type to a cart, along with an action, a quantity, a reason and the client time.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.base.SyncEntity;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CartAddOn extends SyncEntity {

    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("uid")
    public long uid;
    @SerializedName("cart_cid")
    public String cartId;
    @SerializedName("object_cid")
    public String objectId;
    @SerializedName("object_type")
    public Integer objectType;
    @SerializedName("object_action")
    public Integer objectAction;
    @SerializedName("client_time")
    public long clientTime;
    @SerializedName("quantity")
    public BigDecimal quantity = BigDecimal.ZERO;
    @SerializedName("reason")
    public String reason;

    /**
     * Transient, so Gson leaves it out of the JSON.
     */
    public transient boolean pendingSync;

}
