/*
 * Turns one printer job into a list of page streams for a printer. A bar printer gets label
 * streams, and any other printer gets kitchen item streams. Both paths receive the printer's
 * alternate-mode flag, derived from its mode.
 */
package com.ixtefen.android.ocha.presentation.helper;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing2.PrinterJob;

import java.io.InputStream;
import java.util.List;

public class MultiPageReceiptSource
        implements rx.functions.Func2<PrinterJob, Printer, List<InputStream>> {

    @Override
    public List<InputStream> call(PrinterJob printerJob, Printer printer) {
        // The choice depends only on isBarPrinter. Either branch may return several streams,
        // unlike SingleReceiptPagesSource, which wraps a non-bar result in a single-element list.
        if (printer.isBarPrinter()) {
            return ReceiptUtils.makeLabelStreams(printerJob,
                    printer,
                    Printer.isNotAlternateMode(printer.mode));
        } else {
            return ReceiptUtils.makeKitchenItemStreams(printerJob,
                    printer,
                    Printer.isNotAlternateMode(printer.mode));
        }
    }
}
