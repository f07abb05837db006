/*
 * Receipt print-format options keyed by integer id, with 0 as NA.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum PrintingFormatSettingType {
    PRINTING_FORMAT_SETTING_NA(0),
    PRINTING_FORMAT_SETTING_PRINT_ITEM_MODIFIER_ON_SEPARATE_LINE(1),
    PRINTING_FORMAT_SETTING_PRINT_UNIT_PRICE_ON_RECEIPT(2),
    /**
     * Ids skip 3: 1, 2 and 4 are separate bits, so a combined value like 5 holds 1 and 4.
     */
    PRINTING_FORMAT_SETTING_PRINT_SEQUENCE_NUMBER_ON_RECEIPT(4);

    public final int id;

    PrintingFormatSettingType(int id) {
        this.id = id;
    }
}
