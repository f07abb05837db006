/*
 * Cart item reported out of stock, with the start_time and end_time the payload gives for it. It
 * is used in the lists of CartValidationResult and OutOfStockResult.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OutOfStockItem implements Serializable {

    @SerializedName("item")
    public CartItem cartItem;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;
}
