/*
 * Assembles three lists of text: header lines, label and value rows, and a footer. It wraps them
 * in a BitmapSource and passes them, with the paper-width and density flags unchanged, to
 * BitmapPngSource, which produces the stream. Every label comes from the Context's string
 * resources, so the report follows the app's language.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.content.Context;
import app.cashdrawer3.BitmapSource;
import app.util.Pair2;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.printer.model.ReceiptSummary;
import com.ixtefen.android.ocha.domain.interactor.printer.model.SalesReport;
import com.ochapos.th.R;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lays out a sales summary (shop name and time range, then sales from the shop, from delivery,
 * their net total and the receipt count) and renders it as a PNG stream for the cashier printer.
 */
public class SalesReportPngSource implements rx.functions.Func3<SalesReport, Boolean, Boolean, InputStream> {

	private final Context context;

	public SalesReportPngSource(Context context) {
		this.context = context;
	}

	@Override
	public InputStream call(SalesReport report, Boolean is58mm, Boolean isHighDensity) {
		// The formatter is created on each call, so calls never share one instance; the fixed
		// pattern and Locale.ENGLISH give the same date layout on every device.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
		List<String> header = new ArrayList<>();
		header.add(context.getString(R.string.oc_label_report_sales));
		// A null or empty shop name drops that line, so the header has two or three lines.
		if (report.shopName != null && !report.shopName.isEmpty()) {
			header.add(report.shopName);
		}
		header.add(DateTimeUtils.format(format, report.startTime) + " - " + DateTimeUtils.format(format, report.endTime));

		List<Pair2<String, String>> body = new ArrayList<>();
		body.add(row(context.getString(R.string.oc_label_cash_sales_shop), report.totalAmountFromShop));
		// hasData: the shop's settings let it see delivery-platform sales
		if (report.hasData) {
			body.add(row(context.getString(R.string.oc_label_cash_sales_delivery), report.totalAmountFromDelivery));
		}
		body.add(row(context.getString(R.string.oc_label_net_total), report.sales == null ? null : report.sales.netSales));
		ReceiptSummary receipt = report.receipt;
		if (receipt != null) {
			// The count adds the two counters, e.g. 12 receipts and 3 delivery orders print "15";
			// with no ReceiptSummary the row is left out rather than shown as zero.
			body.add(Pair2.of(context.getString(R.string.oc_label_report_transactions),
					String.valueOf(receipt.receiptCount + receipt.deliveryOrderCount)));
		}

		List<String> footer = new ArrayList<>();
		// The footer holds the time of rendering, not a report time, so two prints of one report
		// differ here.
		footer.add(context.getString(R.string.oc_label_print_time) + ": " + DateTimeUtils.format(format, System.currentTimeMillis()));

		return new BitmapPngSource().call(new BitmapSource(header, body, footer), is58mm, isHighDensity);
	}

	private static Pair2<String, String> row(String label, BigDecimal value) {
		// A null amount prints as a formatted zero, so the shop, delivery and net rows always show
		// a value.
		return Pair2.of(label, MoneyFormatter.formatMoneyWithSymbol(value == null ? BigDecimal.ZERO : value));
	}
}
