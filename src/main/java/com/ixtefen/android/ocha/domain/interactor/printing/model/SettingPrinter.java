/*
 * One string-valued setting of a printer, linked to it through printerCid; field holds a
 * PrinterSettingField id, so Printer finds the kitchen option by comparing field with
 * KITCHEN_PRINTER_SETTING_OPTION.id.
 */
package com.ixtefen.android.ocha.domain.interactor.printing.model;

import app.base.SyncEntity;
import com.google.gson.annotations.SerializedName;

public class SettingPrinter extends SyncEntity {
    @SerializedName("printer_cid")
    public String printerCid;
    @SerializedName("field")
    public int field;
    @SerializedName("value")
    public String value;

    public enum PrinterSettingField {
        PRINTER_SETTING_FIELD_NA(0),
        KITCHEN_PRINTER_SETTING_OPTION(1);

        public final int id;

        PrinterSettingField(int id) {
            this.id = id;
        }
    }
}
