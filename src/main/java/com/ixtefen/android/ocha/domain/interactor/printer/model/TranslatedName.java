/*
 * Gson-mapped SyncEntity holding a translation string and an en string under a package-private
 * integer feature category code.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class TranslatedName extends SyncEntity {
    @SerializedName("feature_category")
    int feature_category;
    @SerializedName("translation")
    public String translation;
    @SerializedName("en")
    public String en;
}
