/*
 * Renders a printer rule as one kitchen ticket stream through ReceiptPrinter. It passes the
 * alternate-mode flag from the printer's mode and the printer's ESC/POS driver flag.
 */
package com.ixtefen.android.ocha.presentation.helper;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing2.PrinterRule;

import java.io.InputStream;

public class ReceiptStreamSource implements rx.functions.Func2<PrinterRule, Printer, InputStream> {
	@Override
	public InputStream call(PrinterRule printerRule, Printer printer) {
		return ReceiptPrinter.renderKitchenTicketStream(printerRule,
				printer, Printer.isNotAlternateMode(printer.mode), printer.isEscPosDriver());
	}
}
