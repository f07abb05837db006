/*
 * Builds print documents as trees of print elements inside a white ColorBlock, then renders each
 * one to an image. The elements are Text, TextLineGroup columns, divider lines and image blocks.
 * layOut turns a document into an Android view measured at the paper width with free height;
 * toBitmap draws that view on white, and toPng compresses it to an in-memory PNG stream. All
 * strings and layouts come from the language context. A MarkUpException while building stops
 * further elements and is logged, but what was built so far is still rendered, so a failure gives
 * a shorter printout rather than none.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.printing.Text;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.receiptprintservice.markup.exception.MarkUpException;
import com.ochapos.th.R;
import com.google.zxing.WriterException;

import address.selection.ShopProfile;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderExtraFee;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import receipt.DiscountAllocation;
import receipt.PaymentBill;
import receipt.PaymentLine;
import receipt.TaxLine;
import receipt.lines.ReceiptBuilder;
import app.common.table.TableRecord;
import app.constant.QrCodeKt;
import app.language.AppContextProvider;
import app.printing.PrintPayload;
import app.printing2.PrinterJob;
import app.printing4.LabelPrintPayload;
import app.report.AppLog;
import app.report.TimeUtils;
import app.util.Pair2;
import print.data.PaperData;
import print.element.PrintElement;
import print.layout.ColorBlock;
import print.layout.DividerLine;
import print.layout.ImageBlock;
import print.layout.TextLineGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Renders kitchen tickets, item labels, bills, receipts and QR printouts as PNG images for the
 * printers. Narrow (58 mm) paper is 384 dots wide, wide (80 mm) paper 576.
 */
public class ReceiptUtils {

    /** How a kitchen ticket line marks its item. */
    static final int LINE_ORDERED = 0;
    /**
     * Cancelled lines print with a prefix and struck through, returned lines get only a prefix,
     * and ordered lines print plain. Only ordered lines become item labels.
     */
    static final int LINE_CANCELLED = 1;
    static final int LINE_RETURNED = 2;

    /**
     * The shared instance exists for createLeftRightRow, the one instance method, which the static
     * builders reach through getInstance().
     */
    private static final ReceiptUtils INSTANCE = new ReceiptUtils();

    public static ReceiptUtils getInstance() {
        return INSTANCE;
    }

    /** One item row of a kitchen ticket. */
    static class KitchenLine {
        final CartItem item;
        /**
         * One of LINE_ORDERED, LINE_CANCELLED or LINE_RETURNED.
         */
        final int kind;

        KitchenLine(CartItem item, int kind) {
            this.item = item;
            this.kind = kind;
        }
    }

    /**
     * A row with the label on the left and the value on the right, each half the line.
     */
    public PrintElement createLeftRightRow(String left, String right, boolean narrow, boolean bold)
            throws MarkUpException {
        TextLineGroup row = new TextLineGroup(narrow);
        Text label = new Text(narrow, bold);
        // Null is replaced with "", so each cell always gets a string and still takes its half of
        // the width.
        label.setText(left == null ? "" : left);
        label.setAlignment(Text.TextAlignment.LEFT);
        label.setFixedWidth(1);
        row.add(label);
        Text value = new Text(narrow, bold);
        value.setText(right == null ? "" : right);
        value.setAlignment(Text.TextAlignment.RIGHT);
        value.setFixedWidth(1);
        row.add(value);
        return row;
    }

    /**
     * The whole job for this printer as one image: one ticket per queue label (copy), or a single
     * ticket when the job has no queue labels.
     */
    public static InputStream makeKitchenStream(PrinterJob job, Printer printer, boolean narrow) {
        // All copies go into this one document, so the printer gets a single image.
        ColorBlock doc = newDocument(narrow);
        // Computed once and reused for every copy, so each copy lists the same lines.
        List<KitchenLine> lines = kitchenLines(job, printer);
        try {
            if (job.printedItemIds == null || job.printedItemIds.isEmpty()) {
                addKitchenTicket(doc, job, printer, lines, null, narrow);
            } else {
                for (int i = 0; i < job.printedItemIds.size(); i++) {
                    // Each queue label gets its own full ticket in the same image. For example,
                    // labels "A12" and "A13" give two tickets with a divider between them, never
                    // one before the first.
                    if (i > 0) {
                        doc.add(new DividerLine());
                    }
                    addKitchenTicket(doc, job, printer, lines, job.printedItemIds.get(i), narrow);
                }
            }
        } catch (MarkUpException e) {
            AppLog.error(e);
        }
        return toPng(doc, narrow);
    }

    /**
     * One image per ticket line, so each item comes out of the printer on its own slip.
     */
    public static List<InputStream> makeKitchenItemStreams(PrinterJob job, Printer printer, boolean narrow) {
        List<InputStream> streams = new ArrayList<>();
        // Only the first queue label is used, and it goes on every slip.
        String queueLabel = job.printedItemIds == null || job.printedItemIds.isEmpty() ? null : job.printedItemIds.get(0);
        // With no lines the result is an empty list and nothing prints.
        for (KitchenLine line : kitchenLines(job, printer)) {
            ColorBlock doc = newDocument(narrow);
            // Each slip is a full ticket, header and footer included, that holds just this one
            // line.
            List<KitchenLine> single = new ArrayList<>();
            single.add(line);
            try {
                addKitchenTicket(doc, job, printer, single, queueLabel, narrow);
            } catch (MarkUpException e) {
                AppLog.error(e);
            }
            streams.add(toPng(doc, narrow));
        }
        return streams;
    }

    /**
     * One label per unit of each ordered line: a line of quantity 2 and one of quantity 1 give the
     * labels 1/3, 2/3 and 3/3.
     */
    public static List<InputStream> makeLabelStreams(PrinterJob job, Printer printer, boolean narrow) {
        List<InputStream> labels = new ArrayList<>();
        List<CartItem> items = new ArrayList<>();
        // total counts units, not lines, and every label shows it as the denominator.
        int total = 0;
        for (KitchenLine line : kitchenLines(job, printer)) {
            // Cancelled and returned lines, and items without an itemId, get no label.
            if (line.kind == LINE_ORDERED && !TextUtils.isEmpty(line.item.itemId)) {
                items.add(line.item);
                total += line.item.quantity;
            }
        }
        // Titled with the first queue label when there is one, otherwise with the table or bill
        // name.
        String title = job.printedItemIds == null || job.printedItemIds.isEmpty()
                ? ticketTitle(job.cart) : job.printedItemIds.get(0);
        int counter = 0;
        try {
            for (CartItem item : items) {
                for (int i = 0; i < item.quantity; i++) {
                    // counter runs across all items, so the numbering continues from one item to
                    // the next. A quantity of 0 gives no label for that item.
                    counter++;
                    // The label view is already laid out at its own fixed size, so it is drawn as
                    // it is rather than at the paper width.
                    labels.add(toPng(renderLabel(labelTitle(title, counter, total), item, job, narrow)));
                }
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
        return labels;
    }

    /**
     * The bill of the payload's cart: shop name, table, one row per enabled item and the total.
     */
    public static InputStream makeBillStream(PrintPayload payload) {
        // Wide paper unless the payload has paper data set to 58 mm mode.
        boolean narrow = payload.paperData != null && payload.paperData.isMode58();
        ColorBlock doc = newDocument(narrow);
        Context context = context();
        // A null cart still prints the shop name and the print time.
        Cart cart = payload.cart;
        try {
            addTitle(doc, payload.shopName, narrow);
            if (cart != null) {
                addTitle(doc, ticketTitle(cart), narrow);
                doc.add(new DividerLine());
                if (cart.cartItems != null) {
                    for (CartItem item : cart.cartItems) {
                        if (item.enabled) {
                            // Each row shows the name with its modifiers, the quantity or weight,
                            // and the line total with the currency sign, in 6:2:3 columns.
                            doc.add(itemRow(itemText(item), quantityText(item), MoneyFormatter.formatPrice(item.getTotalPrice()), narrow));
                        }
                    }
                }
                doc.add(new DividerLine());
                // The total row is left out when the cart has no total.
                if (cart.totalPrice != null) {
                    doc.add(getInstance().createLeftRightRow(context.getString(R.string.oc_label_total),
                            MoneyFormatter.formatMoneyWithSymbol(cart.totalPrice), narrow, true));
                }
            }
            // The print time is the time of rendering, not the time of the order.
            doc.add(plainText(context.getString(R.string.oc_label_print_time) + ": " + formatTime(TimeUtils.now()), narrow));
        } catch (MarkUpException e) {
            AppLog.error(e);
        }
        return toPng(doc, narrow);
    }

    /**
     * The receipt of the payload's order, one part per valid payment (a split payment prints each
     * part): the shop's name, address, phone and tax id, the receipt number and time, the item
     * table (ReceiptBuilder), the part's discounts, surcharges and taxes (PaymentBill), the total,
     * each payment method (PaymentLine) and the change, then the footer. The offset moves the print
     * down by that many dots.
     */
    public static InputStream makeReceiptStream(LabelPrintPayload payload) {
        // A missing paper setting falls back to a default PaperData, and the paper width is then
        // decided from that.
        PaperData paper = payload.paperData != null ? payload.paperData : new PaperData();
        boolean narrow = paper.isMode58();
        ColorBlock doc = newDocument(narrow);
        // Replaces the default top padding of 32 dots with the offset; a negative offset becomes
        // 0.
        doc.setPaddingTop(Math.max(0, payload.offset));
        Context context = context();
        ShopProfile shop = payload.shopProfile;
        OrderDraft order = payload.order;
        try {
            if (shop != null) {
                // The shop block prints only when there is a profile; an empty phone or register
                // id line is skipped by addCentered.
                ReceiptPrinter.addStoreAddress(shop, doc, narrow, false);
                addCentered(doc, shop.phone, narrow);
                addCentered(doc, shop.registerId, narrow);
            }
            addTitle(doc, payload.title, narrow);
            // The tax invoice heading prints only for print type 2, and only when some valid
            // payment carries an invoice with a customer name.
            TaxInvoice invoice = payload.printType == 2 ? taxInvoiceOf(order) : null;
            if (invoice != null) {
                addTaxInvoice(doc, invoice, shop, narrow);
            }
            if (order != null && order.detail != null) {
                // Each valid payment repeats the receipt number, date, items, adjustments, total
                // and payment rows for its own share of the order.
                for (OrderPayment payment : order.detail.getValidPayments()) {
                    PaymentBill bill = new PaymentBill(order.detail, payment);
                    doc.add(new DividerLine());
                    doc.add(getInstance().createLeftRightRow(context.getString(R.string.oc_label_receipt_number),
                            TextUtils.isEmpty(payment.receiptNumberV2) ? payment.receiptNumber : payment.receiptNumberV2, narrow, false));
                    doc.add(getInstance().createLeftRightRow(context.getString(R.string.oc_label_date),
                            formatTime(order.clientTime * 1000L), narrow, false));
                    // ReceiptBuilder lays out the item table for this payment's items on the given
                    // paper.
                    ReceiptBuilder.printReceipt(doc, paper, bill.items);
                    for (DiscountAllocation discount : bill.discounts) {
                        // Discounts are negated for display, so a 20.00 discount prints "-20.00"
                        // without a currency sign.
                        doc.add(getInstance().createLeftRightRow(discount.discount.name,
                                MoneyFormatter.formatFixed(discount.amount.negate()), narrow, false));
                    }
                    for (OrderExtraFee fee : bill.extraFees) {
                        // The English fee name is used only when the app language is "en"; every
                        // other language gets the local name.
                        doc.add(getInstance().createLeftRightRow("en".equals(OchaApp.getInstance().getLanguage()) ? fee.textEn : fee.text,
                                MoneyFormatter.formatFixed(fee.value), narrow, false));
                    }
                    for (TaxLine tax : bill.taxes) {
                        doc.add(getInstance().createLeftRightRow(tax.tax.name, MoneyFormatter.formatFixed(tax.amount), narrow, false));
                    }
                    doc.add(new DividerLine());
                    // The total is this payment's moneyToPay, not the whole order's total.
                    doc.add(getInstance().createLeftRightRow(context.getString(R.string.oc_label_total),
                            MoneyFormatter.formatMoneyWithSymbol(payment.moneyToPay), narrow, true));
                    List<OrderPaymentMethod> methods = payment.methods;
                    // Starts at zero, so a payment without methods shows no change row.
                    BigDecimal collected = BigDecimal.ZERO;
                    if (methods != null) {
                        for (OrderPaymentMethod method : methods) {
                            // The collected amount counts when it is recorded, otherwise the
                            // amount due, so a method without collected money adds exactly what it
                            // owed.
                            BigDecimal amount = method.moneyCollected != null ? method.moneyCollected : method.moneyToPay;
                            // PaymentLine turns the method type and reference into the row text;
                            // the amount it returns is the one that is printed and summed.
                            PaymentLine line = new PaymentLine(method.type, method.referenceNumber, amount);
                            doc.add(getInstance().createLeftRightRow(line.getText(), MoneyFormatter.formatFixed(line.getAmount()), narrow, false));
                            collected = collected.add(line.getAmount());
                        }
                    }
                    // Change is what was collected beyond the amount due: 500 collected for 420
                    // gives 80. Zero or less prints no change row.
                    BigDecimal change = collected.subtract(payment.moneyToPay);
                    if (change.compareTo(BigDecimal.ZERO) > 0) {
                        doc.add(getInstance().createLeftRightRow(context.getString(R.string.oc_label_change),
                                MoneyFormatter.formatMoneyWithSymbol(change), narrow, false));
                    }
                }
            }
            // The footer is centred; empty footer text prints nothing.
            if (!TextUtils.isEmpty(payload.footer)) {
                Text footer = plainText(payload.footer, narrow);
                footer.setAlignment(Text.TextAlignment.CENTER);
                doc.add(footer);
            }
        } catch (MarkUpException e) {
            AppLog.error(e);
        }
        return toPng(doc, narrow);
    }

    /** The invoice of the order's payment that has one issued to a customer, or null. */
    private static TaxInvoice taxInvoiceOf(OrderDraft order) {
        // Stops at the first valid payment whose invoice names a customer; invoices on later
        // payments are not printed.
        if (order != null && order.detail != null) {
            for (OrderPayment payment : order.detail.getValidPayments()) {
                if (payment.taxInvoice != null && !TextUtils.isEmpty(payment.taxInvoice.customerName)) {
                    return payment.taxInvoice;
                }
            }
        }
        return null;
    }

    /** A tax invoice's heading: its number, the seller's tax id and the customer it is issued to. */
    private static void addTaxInvoice(ColorBlock doc, TaxInvoice invoice, ShopProfile shop, boolean narrow) throws MarkUpException {
        Context context = context();
        addTitle(doc, context.getString(R.string.oc_button_tax_invoice), narrow);
        // The invoice's own seller tax id wins, then the shop profile's key. When neither exists
        // the value is null and that row is skipped.
        String sellerTaxId = !TextUtils.isEmpty(invoice.shopTaxId) ? invoice.shopTaxId : shop != null ? shop.shopTaxKey : null;
        String[][] rows = {
                {context.getString(R.string.oc_label_tax_invoice_no), invoice.taxInvoiceNo},
                {context.getString(R.string.oc_label_seller_tax_id), sellerTaxId},
                {context.getString(R.string.oc_label_customer_name), invoice.customerName},
                {context.getString(R.string.oc_label_customer_tax_id), invoice.customerTaxId},
                {context.getString(R.string.oc_label_customer_address), invoice.customerAddress}};
        for (String[] row : rows) {
            // Rows with an empty value are dropped, so an invoice without, for example, a customer
            // tax id prints no row for it.
            if (!TextUtils.isEmpty(row[1])) {
                doc.add(getInstance().createLeftRightRow(row[0], row[1], narrow, false));
            }
        }
    }

    /**
     * The shop's online menu: shop name, the QR code of the menu address and the instruction.
     */
    public static InputStream makeOnlineQrStream(PrintPayload payload) {
        boolean narrow = payload.paperData != null && payload.paperData.isMode58();
        // Without an online menu setting both values are null, so only the shop name prints.
        String url = payload.onlineMenuSetting != null ? payload.onlineMenuSetting.menuUrl : null;
        String instruction = payload.onlineMenuSetting != null ? payload.onlineMenuSetting.instruction : null;
        ColorBlock doc = newDocument(narrow);
        try {
            addTitle(doc, payload.shopName, narrow);
            addQr(doc, url, narrow);
            addCentered(doc, instruction, narrow);
        } catch (MarkUpException e) {
            AppLog.error(e);
        }
        return toPng(doc, narrow);
    }

    /**
     * A table's ordering QR code with the shop name, table name, bill time and instructions.
     */
    public static InputStream makeTableQrStream(PaperData paperData, String shopName, String tableName,
                                                String billTime, String qrContent, String instructions) {
        // Each empty field is skipped by its helper, so any of them may be null.
        boolean narrow = paperData != null && paperData.isMode58();
        ColorBlock doc = newDocument(narrow);
        try {
            addTitle(doc, shopName, narrow);
            addTitle(doc, tableName, narrow);
            addCentered(doc, billTime, narrow);
            addQr(doc, qrContent, narrow);
            addCentered(doc, instructions, narrow);
        } catch (MarkUpException e) {
            AppLog.error(e);
        }
        return toPng(doc, narrow);
    }

    /**
     * A cash drawer receipt: the header lines centred (the first as the title), one label/amount
     * row per body entry between divider lines, then the footer lines. On a high-density (driver 6)
     * printer thin strokes print faint, so the rows are drawn bold there.
     */
    public static Bitmap renderCashDrawerBitmap(List<String> header, List<Pair2<String, String>> body,
                                                List<String> footer, boolean is58mm, boolean isHighDensity) {
        // Unlike the other builders, this one renders to a Bitmap instead of a PNG stream.
        ColorBlock doc = newDocument(is58mm);
        try {
            if (header != null) {
                // The first header line is the bold centred title; the rest are plain centred
                // lines, and empty ones are skipped.
                for (int i = 0; i < header.size(); i++) {
                    if (i == 0) {
                        addTitle(doc, header.get(i), is58mm);
                    } else {
                        addCentered(doc, header.get(i), is58mm);
                    }
                }
            }
            // Both dividers print even when the body is empty or null.
            doc.add(new DividerLine());
            if (body != null) {
                for (Pair2<String, String> row : body) {
                    // isHighDensity is passed as the bold flag of every body row.
                    doc.add(getInstance().createLeftRightRow(row.first, row.second, is58mm, isHighDensity));
                }
            }
            doc.add(new DividerLine());
            if (footer != null) {
                for (String line : footer) {
                    addCentered(doc, line, is58mm);
                }
            }
        } catch (MarkUpException e) {
            AppLog.error(e);
        }
        return renderBitmap(doc, is58mm);
    }

    /**
     * The lines a kitchen ticket prints for this printer. A job with an item diff prints the added
     * items, and, when the job applies the delete rules, the removed (cancelled) and returned
     * ones; a job without a diff prints the enabled items of its cart. Only items allowed on the
     * printer are kept.
     */
    static List<KitchenLine> kitchenLines(PrinterJob job, Printer printer) {
        List<KitchenLine> lines = new ArrayList<>();
        // A diff counts only when at least one of its three lists is non-empty; an empty diff
        // falls back to the cart's items.
        boolean hasDiff = job.rules != null && (!job.rules.addedItems.isEmpty()
                || !job.rules.removedItems.isEmpty() || !job.rules.returnedItems.isEmpty());
        if (hasDiff) {
            // Diff lines keep this order: added first, then cancelled, then returned. Diff items
            // are not checked for enabled.
            addLines(lines, job, printer, job.rules.addedItems, LINE_ORDERED);
            // Without applyRules only the added items print, even if the diff lists removed or
            // returned ones.
            if (job.applyRules) {
                addLines(lines, job, printer, job.rules.removedItems, LINE_CANCELLED);
                addLines(lines, job, printer, job.rules.returnedItems, LINE_RETURNED);
            }
        } else if (job.cart != null && job.cart.cartItems != null) {
            for (CartItem item : job.cart.cartItems) {
                // Without a diff, disabled items and items the job does not allow on this printer
                // are left out.
                if (item.enabled && job.isAllowed(item.itemId, printer)) {
                    lines.add(new KitchenLine(item, LINE_ORDERED));
                }
            }
        }
        return lines;
    }

    private static void addLines(List<KitchenLine> lines, PrinterJob job, Printer printer, List<CartItem> items, int kind) {
        // A null list adds nothing.
        if (items == null) {
            return;
        }
        for (CartItem item : items) {
            if (job.isAllowed(item.itemId, printer)) {
                lines.add(new KitchenLine(item, kind));
            }
        }
    }

    /**
     * Item name with its modifiers grouped by modifier set in the order each set first appears:
     * Size:L, Sugar:50%, Size:Extra x2 gives "Name\n(Size: L+Extra x2,Sugar: 50%)".
     */
    static String itemText(CartItem item) {
        // A null name starts from empty text.
        StringBuilder text = new StringBuilder(item.itemName == null ? "" : item.itemName);
        List<ModifierOption> options = item.getEnabledModifierOptions();
        // Without enabled modifiers the text is just the name with no line break, which lets
        // renderLabel leave its modifier line empty.
        if (options == null || options.isEmpty()) {
            return text.toString();
        }
        // Keyed by modifier set name; LinkedHashMap keeps the sets in the order they first appear.
        Map<String, String> bySet = new LinkedHashMap<>();
        for (ModifierOption option : options) {
            String joined = bySet.get(option.modSetName);
            // Options of one set are joined with "+", and the " xN" suffix attaches to the option
            // just added.
            joined = TextUtils.isEmpty(joined) ? option.modOptionName : joined + "+" + option.modOptionName;
            // Quantity 1 adds no suffix, while quantity 2 of "Extra" gives "Extra x2".
            if (option.modQuantity > 1) {
                joined += " x" + option.modQuantity;
            }
            bySet.put(option.modSetName, joined);
        }
        text.append("\n(");
        Iterator<Map.Entry<String, String>> it = bySet.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            text.append(entry.getKey()).append(": ").append(entry.getValue());
            // Sets are separated by ",", and the last one closes the bracket.
            text.append(it.hasNext() ? "," : ")");
        }
        return text.toString();
    }

    /**
     * Quantity column: the weight and unit for weighted items (the unweighted label at zero), else
     * the returned quantity when set, else the ordered quantity.
     */
    static String quantityText(CartItem item) {
        if (item.isWeighted()) {
            // A weighted item at weight zero prints the unweighted label instead of "0".
            if (item.weight.compareTo(BigDecimal.ZERO) == 0) {
                return context().getString(R.string.oc_label_unweighted);
            }
            // Trailing zeros are dropped and the unit follows directly, so 1.500 with "kg" prints
            // "1.5kg".
            return item.weight.stripTrailingZeros().toPlainString() + (item.unitName == null ? "" : item.unitName);
        }
        // A returned quantity above 0 replaces the ordered one, so 3 ordered with 1 returned
        // prints "1".
        return String.valueOf(item.returnedQuantity > 0 ? item.returnedQuantity : item.quantity);
    }

    /** "Title (3/5)" for the third of five labels. */
    static String labelTitle(String title, int counter, int total) {
        // The numbers are formatted in the default locale, so that locale's digits are used.
        return String.format(Locale.getDefault(), "%s (%d/%d)", title == null ? "" : title, counter, total);
    }

    /** The active table's name, else the bill name of the cart. */
    static String ticketTitle(Cart cart) {
        if (cart == null) {
            return "";
        }
        // A table with a non-empty name wins and is formatted through the table string. Otherwise
        // the cart's name is used, or "" when it is null.
        TableRecord table = cart.getActiveTableOrder();
        if (table != null && !TextUtils.isEmpty(table.tableName)) {
            return context().getString(R.string.oc_label_table_x, table.tableName);
        }
        return cart.name == null ? "" : cart.name;
    }

    private static void addKitchenTicket(ColorBlock doc, PrinterJob job, Printer printer, List<KitchenLine> lines,
                                         String queueLabel, boolean narrow) throws MarkUpException {
        Context context = context();
        // A non-empty queue label prints first, at size 48 and bold, centred above everything
        // else.
        if (!TextUtils.isEmpty(queueLabel)) {
            Text queue = new Text(narrow, true);
            queue.setTextSize(48);
            queue.setFontFamily(Typeface.BOLD);
            queue.setAlignment(Text.TextAlignment.CENTER);
            queue.setText(queueLabel);
            doc.add(queue);
        }
        addTitle(doc, ticketTitle(job.cart), narrow);
        // The guest count row prints only when the count is above zero.
        if (job.cart != null && job.cart.customerCount > 0) {
            doc.add(plainText(context.getString(R.string.oc_title_customer_number) + ": " + job.cart.customerCount, narrow));
        }
        doc.add(new DividerLine());
        TextLineGroup header = new TextLineGroup(narrow);
        Text itemHeader = new Text(narrow, true);
        itemHeader.setText(context.getString(R.string.oc_label_receipt_item_short));
        // The header's 3:1 weights match the item rows below, so the columns line up.
        itemHeader.setFixedWidth(3);
        header.add(itemHeader);
        Text quantityHeader = new Text(narrow, true);
        quantityHeader.setText(context.getString(R.string.oc_label_receipt_quantity_weight_short));
        quantityHeader.setFixedWidth(1);
        header.add(quantityHeader);
        doc.add(header);

        for (KitchenLine line : lines) {
            TextLineGroup row = new TextLineGroup(narrow);
            Text name = new Text(narrow, false);
            // Item names and quantities print at size 32, and notes at 28.
            name.setTextSize(32);
            String text = itemText(line.item);
            if (line.kind == LINE_CANCELLED) {
                text = "[" + context.getString(R.string.oc_label_cancelled) + "] " + text;
                name.setStrikeThrough(true);
            } else if (line.kind == LINE_RETURNED) {
                text = "[" + context.getString(R.string.oc_returned_item) + "] " + text;
            }
            name.setText(text);
            name.setFixedWidth(3);
            row.add(name);
            Text quantity = new Text(narrow, false);
            quantity.setTextSize(32);
            quantity.setText(quantityText(line.item));
            quantity.setFixedWidth(1);
            row.add(quantity);
            doc.add(row);
            // A note prints only when it has non-blank text, but it prints untrimmed, under the
            // item row after " *".
            if (line.item.note != null && !TextUtils.isEmpty(line.item.note.trim())) {
                Text note = plainText(" *" + line.item.note, narrow);
                note.setTextSize(28);
                doc.add(note);
            }
        }
        doc.add(new DividerLine());
        // The order-wide note prints after the closing divider, and only when set.
        if (job.cart != null && !TextUtils.isEmpty(job.cart.note)) {
            doc.add(plainText(context.getString(R.string.oc_customer_note) + ": " + job.cart.note, narrow));
        }
        // The time shown is the job's creation time.
        doc.add(plainText(context.getString(R.string.oc_label_print_time) + ": " + formatTime(job.createdAt), narrow));
        // An unnamed printer prints under the generic kitchen printer title.
        doc.add(plainText(context.getString(R.string.oc_label_kitchen_name) + ": "
                + (TextUtils.isEmpty(printer.name) ? context.getString(R.string.oc_title_kitchen_printer) : printer.name), narrow));
    }

    /**
     * Builds a bill row from already formatted strings. A null name becomes "", while a null
     * quantity or amount is passed on as it is.
     */
    private static TextLineGroup itemRow(String name, String quantity, String amount, boolean narrow) throws MarkUpException {
        TextLineGroup row = new TextLineGroup(narrow);
        Text nameText = new Text(narrow, false);
        nameText.setText(name == null ? "" : name);
        nameText.setFixedWidth(6);
        row.add(nameText);
        Text quantityText = new Text(narrow, false);
        quantityText.setText(quantity);
        // The quantity is centred and the amount right-aligned, so amounts line up at the right
        // edge.
        quantityText.setAlignment(Text.TextAlignment.CENTER);
        quantityText.setFixedWidth(2);
        row.add(quantityText);
        Text amountText = new Text(narrow, false);
        amountText.setText(amount);
        amountText.setAlignment(Text.TextAlignment.RIGHT);
        amountText.setFixedWidth(3);
        row.add(amountText);
        return row;
    }

    private static View renderLabel(String title, CartItem item, PrinterJob job, boolean narrow) {
        // Inflated without a parent, so the layout's own root size is not applied; the size is set
        // and measured exactly below.
        View labelView = LayoutInflater.from(context()).inflate(R.layout.oc_receipt_label, null);
        ((TextView) labelView.findViewById(R.id.oc_receipt_title)).setText(title);
        ((TextView) labelView.findViewById(R.id.oc_receipt_name)).setText(item.itemName);
        String modifiers = itemText(item);
        // The modifier line is what itemText puts after the line break, such as "(Size: L)"; an
        // item without modifiers gets empty text.
        int cut = modifiers.indexOf('\n');
        ((TextView) labelView.findViewById(R.id.oc_receipt_topping)).setText(cut < 0 ? "" : modifiers.substring(cut + 1));
        ((TextView) labelView.findViewById(R.id.oc_receipt_date)).setText(formatTime(job.createdAt));
        // Fixed label size in dots: 350 x 175 on narrow printers, 350 x 210 otherwise.
        int width = 350;
        int height = narrow ? 175 : 210;
        labelView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        labelView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Measuring and laying out here gives the view its size; without it the view would be 0
        // wide and could not be drawn to a bitmap.
        labelView.layout(0, 0, width, height);
        return labelView;
    }

    private static void addTitle(ColorBlock doc, String title, boolean narrow) throws MarkUpException {
        // An empty title adds nothing, so callers may pass null.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Text text = new Text(narrow, true);
        text.setTextSize(32);
        text.setFontFamily(Typeface.BOLD);
        text.setAlignment(Text.TextAlignment.CENTER);
        text.setText(title);
        doc.add(text);
    }

    private static void addCentered(ColorBlock doc, String value, boolean narrow) throws MarkUpException {
        // Empty values add nothing, which lets optional shop and QR fields be passed without
        // checks.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Text text = plainText(value, narrow);
        text.setAlignment(Text.TextAlignment.CENTER);
        doc.add(text);
    }

    private static void addQr(ColorBlock doc, String content, boolean narrow) throws MarkUpException {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ImageBlock qr = new ImageBlock(narrow);
        try {
            // 300 dots on 58 mm paper and 400 on 80 mm, both within the 384 and 576 dot paper
            // widths.
            qr.setImage(QrCodeKt.generateQrBitmap(content, narrow ? 300 : 400));
        } catch (WriterException | UnsupportedEncodingException e) {
            AppLog.error(e);
            return;
        }
        qr.setGravity(Gravity.CENTER_HORIZONTAL);
        doc.add(qr);
    }

    private static Text plainText(String value, boolean narrow) {
        Text text = new Text(narrow, false);
        // Plain left-aligned text, not bold; callers change size or alignment afterwards.
        text.setAlignment(Text.TextAlignment.LEFT);
        text.setText(value);
        return text;
    }

    private static ColorBlock newDocument(boolean narrow) {
        // Every document starts white, with 32 dots of top padding and 128 of bottom padding;
        // makeReceiptStream overrides the top.
        ColorBlock doc = new ColorBlock();
        doc.setNarrowPaper(narrow);
        doc.setColor(Color.WHITE);
        doc.setPaddingTop(32);
        doc.setPaddingBottom(128);
        return doc;
    }

    private static String formatTime(long time) {
        // A new SimpleDateFormat per call, since instances are not thread-safe; Locale.ENGLISH
        // keeps the digits Latin.
        return DateTimeUtils.formatDateBuddhist(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH), time);
    }

    private static Context context() {
        // All strings and inflated layouts in this class come from this context.
        return AppContextProvider.getLanguageContext();
    }

    /** Lays the document out at the paper width and draws it as a PNG image. */
    private static InputStream toPng(PrintElement doc, boolean narrow) {
        return toPng(layOut(doc, narrow));
    }

    /** Lays the document out at the paper width and draws it on white. */
    public static Bitmap renderBitmap(PrintElement doc, boolean narrow) {
        // Returns the Bitmap itself, as renderCashDrawerBitmap does, instead of a PNG stream.
        return toBitmap(layOut(doc, narrow));
    }

    private static View layOut(PrintElement doc, boolean narrow) {
        int width = narrow ? 384 : 576;
        View view = doc.createView(context());
        // The width is fixed exactly and the height left unspecified, so the document grows as
        // long as its content.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out at the measured size is needed before drawing; otherwise getWidth and
        // getHeight stay 0.
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    private static Bitmap toBitmap(View view) {
        // createBitmap rejects a zero height, so an empty document still gives an image one dot
        // high.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An ARGB_8888 bitmap starts transparent; filling it white first keeps unpainted areas
        // white on paper.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static InputStream toPng(View view) {
        Bitmap bitmap = toBitmap(view);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
        // The whole PNG is held in memory and handed back as a readable stream.
        return new ByteArrayInputStream(out.toByteArray());
    }
}
