/*
 * Builds a label print stream for a payload using a density and offset fixed when the object is
 * constructed. The printer config decides the paper width, driver and device flags. The payload is
 * changed in place before ReceiptUtils renders it.
 */
package com.ixtefen.android.ocha.presentation.helper;

import app.printing4.LabelPrintPayload;
import app.printer.PrinterConfig;
import print.data.PaperData;

import java.io.InputStream;

public class PrintDensitySource implements rx.functions.Func2<LabelPrintPayload, PrinterConfig, InputStream> {

    private int density, offset;

    public PrintDensitySource(int density, int offset) {
        this.density = density;
        this.offset = offset;
    }

    @Override
    public InputStream call(LabelPrintPayload payload, PrinterConfig config) {
        PaperData p = payload.paperData;
        // A missing PaperData is created and stored back on the payload, so later calls with the
        // same payload reuse and overwrite it.
        if (p == null) {
            p = new PaperData();
            payload.paperData = p;
        }
        // The 58mm flag comes from printerMode. The non-Sunmi flag is the inverse of the config's
        // sunmiDevice.
        p.setMode58(PrinterConfig.isPrinterMode58Value(config.printerMode))
                .setDriver6(config.isDriver6())
                .setNonSunmiDevice(!config.sunmiDevice)
                .setDensity(density);
        // The offset is written to the payload itself rather than to PaperData. makeReceiptStream
        // reads both from the payload.
        payload.offset = offset;
        return ReceiptUtils.makeReceiptStream(payload);
    }
}
