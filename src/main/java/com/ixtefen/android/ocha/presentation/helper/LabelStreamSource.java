/*
 * Produces the print stream for a delivery record as a stream function of the record and the
 * printer config. The render mode is fixed when the object is constructed.
 */
package com.ixtefen.android.ocha.presentation.helper;

import delivery2.DeliveryRecord;
import app.printer.PrinterConfig;

import java.io.InputStream;

public class LabelStreamSource implements rx.functions.Func2<DeliveryRecord, PrinterConfig, InputStream> {

    /**
     * The render mode is passed unchanged to ReceiptPrinter on every call.
     */
    private int mode;

    public LabelStreamSource(int mode) {
        this.mode = mode;
    }

    @Override
    public InputStream call(DeliveryRecord deliveryRecord, PrinterConfig printerConfig) {
        // Sunmi devices use renderReceiptStream with a trailing false. Other devices use the
        // default renderer. Both get the 58mm flag from printerMode and the driver-6 flag from the
        // config.
        if (printerConfig.sunmiDevice) {
            return ReceiptPrinter.renderReceiptStream(deliveryRecord, mode, PrinterConfig.isPrinterMode58Value(printerConfig.printerMode),
                    printerConfig.isDriver6(), false);
        }
        return ReceiptPrinter.renderReceiptStreamDefault(deliveryRecord, mode, PrinterConfig.isPrinterMode58Value(printerConfig.printerMode),
                printerConfig.isDriver6());
    }
}
