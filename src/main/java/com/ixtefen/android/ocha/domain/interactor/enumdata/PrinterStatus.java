/*
 * Printer connection state as an integer id, where 0 is the NA value.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

//打印机状态
public enum PrinterStatus {
    PRINTER_STATUS_NA(0),
    PRINTER_STATUS_CONNECTED(1),
    PRINTER_STATUS_DISCONNECTED(2);

    public final int id;
    
    PrinterStatus(int id) {
        this.id = id;
    }
}
