/*
 * Prepares a bill payload's paper settings from the printer config and renders it with
 * ReceiptUtils.makeBillStream. The payload's PaperData is created on demand and changed in place.
 */
package com.ixtefen.android.ocha.presentation.helper;

import app.printer.PrinterConfig;
import print.data.PaperData;
import app.printing.PrintPayload;

import java.io.InputStream;

public class PrintImageSource implements rx.functions.Func2<PrintPayload, PrinterConfig, InputStream> {
	@Override
	public InputStream call(PrintPayload payload, PrinterConfig config) {
		PaperData p = payload.paperData;
		if (p == null) {
			p = new PaperData();
			payload.paperData = p;
		}
		p.setMode58(PrinterConfig.isPrinterMode58Value(config.printerMode))
				.setDriver6(config.isDriver6())
				.setNonSunmiDevice(!config.sunmiDevice)
				.setDensity(0);
		return ReceiptUtils.makeBillStream(payload);
	}
}
