/*
 * Availability of one Item, giving a flag and the start and end times from JSON. It also carries a
 * local link to the matching cart line.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import app.item.Item;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemAvailability implements Serializable {

    @SerializedName("available")
    public boolean available;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("item")
    public Item item;

    /**
     * Transient, so Gson neither reads nor writes it; it stays null until client code attaches the
     * CartItem.
     */
    public transient CartItem cartItem;
}
