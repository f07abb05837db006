/*
 * Renders a printer job as one kitchen stream with ReceiptUtils.makeKitchenStream, passing the
 * printer's alternate-mode flag derived from its mode.
 */
package com.ixtefen.android.ocha.presentation.helper;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing2.PrinterJob;

import java.io.InputStream;

public class ReceiptSingleSource
        implements rx.functions.Func2<PrinterJob, Printer, InputStream> {

    @Override
    public InputStream call(PrinterJob printerJob, Printer printer) {
        return ReceiptUtils.makeKitchenStream(printerJob, printer, Printer.isNotAlternateMode(printer.mode));
    }
}
