/*
 * Paper-width print modes, stored as ids 1 and 2 with no NA constant.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

//打印模式
public enum PrinterMode {
    PRINTER_MODE_58MM(1),
    PRINTER_MODE_80MM(2);

    public final int id;

    PrinterMode(int id) {
        this.id = id;
    }
}
