/*
 * Renders a printer rule into page streams through ReceiptPrinter. A bar printer gets item label
 * streams. Any other printer gets one kitchen ticket wrapped in a single-element list, also
 * passing the ESC/POS driver flag.
 */
package com.ixtefen.android.ocha.presentation.helper;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing2.PrinterRule;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class ReceiptPagesSource implements rx.functions.Func2<PrinterRule, Printer, List<InputStream>> {
	@Override
	public List<InputStream> call(PrinterRule printerRule, Printer printer) {
		if (printer.isBarPrinter()) {
			return ReceiptPrinter.renderItemLabelStreams(
					printerRule,
					printer,
					Printer.isNotAlternateMode(printer.mode));
		} else {
			// The single-element list gives both branches the same return type, so callers can
			// treat every printer alike.
			return Collections.singletonList(ReceiptPrinter.renderKitchenTicketStream(printerRule,
					printer,
					Printer.isNotAlternateMode(printer.mode), printer.isEscPosDriver()));
		}
	}
}
