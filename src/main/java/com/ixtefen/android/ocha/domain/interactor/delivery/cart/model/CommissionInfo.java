/*
 * Gson-mapped commission made of an int type code and a BigDecimal value, reached through
 * CartValidationResult.commissionInfo.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class CommissionInfo implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("value")
    public BigDecimal value;
}
