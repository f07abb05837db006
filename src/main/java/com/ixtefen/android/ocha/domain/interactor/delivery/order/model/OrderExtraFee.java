/*
 * Holds one extra fee as a name and amount for JSON, plus a label that Gson skips because it is
 * transient.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.order.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderExtraFee {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public BigDecimal value;

    public transient String label;
}
