/*
 * Gson-mapped extra fee line extending SyncEntity. It holds a label in text and text_en, an object
 * type and reference, a BigDecimal value, and a sequence and section. Only the object type, both
 * labels and the value are exposed, through final getters.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.common.model;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ExtraFee extends SyncEntity {

    @SerializedName(value = "device_id")
    private long deviceId;

    @SerializedName(value = "uid")
    private long uid;

    @SerializedName(value = "text")
    private String text;

    @SerializedName(value = "text_en")
    private String textEn;

    @SerializedName(value = "object_type")
    private int objectType;

    @SerializedName(value = "object_reference")
    private String objectReference;

    /**
     * BigDecimal keeps the fee amount exact when it is summed or shown.
     */
    @SerializedName(value = "value")
    private BigDecimal value;

    @SerializedName(value = "sequence")
    private int sequence;

    @SerializedName(value = "section")
    private int section;

    public final int getObjectType() {
        return objectType;
    }

    public final String getText() {
        return text;
    }

    public final String getTextEn() {
        return textEn;
    }

    public final BigDecimal getValue() {
        return value;
    }
}
