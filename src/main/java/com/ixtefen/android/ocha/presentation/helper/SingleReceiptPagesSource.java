/*
 * Turns a printer job into a page-stream list. A bar printer gets label streams. Any other printer
 * gets exactly one kitchen stream in a single-element list, unlike MultiPageReceiptSource, which
 * returns item streams for that case.
 */
package com.ixtefen.android.ocha.presentation.helper;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing2.PrinterJob;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class SingleReceiptPagesSource
        implements rx.functions.Func2<PrinterJob, Printer, List<InputStream>> {
    @Override
    public List<InputStream> call(PrinterJob printerJob, Printer printer) {
        if (printer.isBarPrinter()) {
            return ReceiptUtils.makeLabelStreams(printerJob,
                    printer,
                    Printer.isNotAlternateMode(printer.mode));
        } else {
            return Collections.singletonList(ReceiptUtils.makeKitchenStream(printerJob,
                    printer,
                    Printer.isNotAlternateMode(printer.mode)));
        }
    }
}
