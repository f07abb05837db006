/*
 * Modifier option reported out of stock, with its start and end times. It also has a display name
 * that is filled locally.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OutOfStockModOpt implements Serializable {

    @SerializedName("mod_opt")
    public ModifierOption cartItemModifierOption;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    /**
     * Transient, so it is never read from or written to JSON and stays null until client code sets
     * it.
     */
    public transient String modifierName;
}
