package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.report.SessionState;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Tax line stored on an order, serialized with Gson under the snake_case names below.
 */
public class OrderTaxDetail extends OrderBase {

    @SerializedName("name")
    public String name;

    @SerializedName("percent")
    public BigDecimal percent;

    @SerializedName("price_type")
    public int priceType;

    @SerializedName("tax_type")
    public int taxType;

    @SerializedName("taxed_value_original")
    public BigDecimal taxedValueOriginal;

    @SerializedName("taxed_value")
    public BigDecimal taxedValue;

    // Copies src under a freshly generated client id
    public void copyFrom(OrderTaxDetail src) {
        super.copyAllFrom(src);
        // The copy gets a new client id so it is never mistaken for src; the order matters, since
        // copyAllFrom runs first and this overwrites its id.
        clientId = SessionState.generateId();
        status = src.status;
        name = src.name;
        percent = src.percent;
        priceType = src.priceType;
        taxType = src.taxType;
        taxedValueOriginal = src.taxedValueOriginal;
        // BigDecimal values are shared references with src, not cloned.
        taxedValue = src.taxedValue;
    }
}
