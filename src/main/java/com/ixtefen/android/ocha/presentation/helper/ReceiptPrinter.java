/*
 * Builds printable delivery receipts, kitchen tickets and per-unit item labels and returns each as
 * PNG bytes in an InputStream. Receipts and kitchen tickets are first assembled as a tree of print
 * elements under a root ColorBlock by the build and add helpers, then rasterised by
 * ReceiptRenderer in its narrow or standard mode. Item labels skip that tree: an Android layout is
 * inflated, filled, measured, laid out at a fixed pixel size and drawn straight onto a Bitmap.
 * Every helper reads resources through the OchaApp singleton, and most catch and log their own
 * errors, so a failure usually yields a partly filled document rather than an exception.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.helper.PaymentTypeHelper;
import com.ixtefen.android.ocha.commonui.widget.printing.Text;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.FoodDeliveryInvoice;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.receiptprintservice.markup.exception.MarkUpException;
import com.ochapos.th.R;

import delivery2.DeliveryDetails;
import delivery2.DeliveryRecord;
import delivery2.PrimaryDetail;
import delivery2.SecondaryDetail;
import print.layout.BlankLine;
import print.element.PrintElement;
import app.printing2.PrinterRule;
import print.layout.ColorBlock;
import print.layout.DividerLine;
import print.layout.TextLineGroup;
import app.common.Logger2;
import receipt.OrderItemLine;
import receipt.lines.ReceiptBuilder;
import renderer.ReceiptRenderer;
import address.selection.ShopProfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stateless holder of static entry points; the public render methods are the only way in, and each
 * builds its own document, so calls do not share state beyond the renderer and app singletons.
 */
public class ReceiptPrinter {


    /**
     * Builds the receipt tree, rasterises it and returns the PNG bytes; isThermal80mm picks the
     * renderer mode and also sizes every text element, so both must agree for the layout to fit.
     */
    public static InputStream renderReceiptStream(DeliveryRecord delivery, int width, boolean isThermal80mm,
                                                  boolean is2ColumnNarrow, boolean showMerchantCopy) {

        ColorBlock document = buildReceiptDocument(delivery, width, isThermal80mm, is2ColumnNarrow,
                showMerchantCopy);

        // The same flag that sized the text picks renderNarrow or renderStandard, keeping the
        // bitmap width consistent with the element sizes.
        Bitmap renderedImage = isThermal80mm
                ? ReceiptRenderer.getInstance(OchaApp.getInstance()).renderNarrow(document)
                : ReceiptRenderer.getInstance(OchaApp.getInstance()).renderStandard(document);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 is ignored by Bitmap.compress and does not
        // degrade the image.
        renderedImage.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        // The whole image is buffered in memory; the returned stream needs no closing beyond
        // normal use.
        return new ByteArrayInputStream(outputStream.toByteArray());
    }

    /**
     * Kitchen-ticket counterpart of renderReceiptStream: builds the ticket for the cart held by
     * the rule, filtered to the items this printer may print, then rasterises it to PNG bytes.
     */
    public static InputStream renderKitchenTicketStream(PrinterRule rule, Printer printer, boolean isThermal80mm,
                                                        boolean is2ColumnNarrow) {
        ColorBlock document = buildKitchenTicket(rule, printer, isThermal80mm, is2ColumnNarrow);

        Bitmap renderedImage = isThermal80mm
                ? ReceiptRenderer.getInstance(OchaApp.getInstance()).renderNarrow(document)
                : ReceiptRenderer.getInstance(OchaApp.getInstance()).renderStandard(document);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        renderedImage.compress(Bitmap.CompressFormat.PNG, 0, outputStream);

        return new ByteArrayInputStream(outputStream.toByteArray());
    }

    /**
     * Render item label streams, one label per unit of each eligible item
     */
    public static List<InputStream> renderItemLabelStreams(PrinterRule rule, Printer printer, boolean is80mm) {
        // One entry per printed unit, in cart order; the caller sends them as separate label jobs.
        List<InputStream> labels = new ArrayList<>();
        List<CartItem> eligibleItems = new ArrayList<>();
        // Computed before any label is drawn because every label shows its position out of this
        // total.
        int totalQuantity;

        // Any exception ends the loop early and is only logged, so the caller may receive fewer
        // labels than units, including an empty list.
        try {
            totalQuantity = 0;
            for (CartItem item : rule.cart.cartItems) {
                // An item gets labels only if it has an item id, is enabled and the rule allows it
                // on this printer.
                if (!TextUtils.isEmpty(item.itemId) && item.enabled && rule.isAllowed(item.itemId, printer)) {
                    totalQuantity += item.quantity;
                    eligibleItems.add(item);
                }
            }

            // Running count across all eligible items, so numbering continues from one item to the
            // next; with quantities 2 and 1 the labels read 1/3, 2/3 and 3/3.
            int counter = 0;
            for (CartItem item : eligibleItems) {
                for (int i = 0; i < item.quantity; i++) {
                    counter++;
                    Bitmap bitmap = renderItemLabel(rule, item, totalQuantity, counter, is80mm);

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
                    labels.add(new ByteArrayInputStream(outputStream.toByteArray()));
                }
            }
        } catch (Exception e) {
            Logger2.e(e);
        }

        return labels;
    }

    /**
     * Shortcut that always renders with the merchant-copy padding turned on.
     */
    public static InputStream renderReceiptStreamDefault(DeliveryRecord delivery, int width, boolean isThermal80mm,
                                                         boolean is2ColumnNarrow) {

        return renderReceiptStream(delivery, width, isThermal80mm, is2ColumnNarrow, true);
    }


    /**
     * Assembles the receipt tree in a fixed order: store name and address, one header section,
     * then items, totals, payments and notes; a null record yields just the empty root.
     */
    private static ColorBlock buildReceiptDocument(DeliveryRecord record, int receiptWidth, boolean isThermal80mm,
                                                   boolean is2ColumnNarrow, boolean showMerchantCopy) {


        // Create root document block
        ColorBlock document = new ColorBlock();
        // Root colour is -1 for the 2-column narrow layout and 0 otherwise; the renderer
        // interprets these values.
        document.setColor(is2ColumnNarrow ? -1 : 0);

        // Extra top and bottom padding only for this variant; without it the root has no padding.
        if (showMerchantCopy) {
            document.setPaddingTop(64);
            document.setPaddingBottom(128);
        }

        // Checked after the padding is set, so even an empty receipt keeps the merchant-copy
        // spacing.
        if (record == null) {
            return document;
        }

        // Store information
        if (record.source != null) {
            addStoreAddress(record.source, document, isThermal80mm, is2ColumnNarrow);
        }

        // Receipt sections - mutually exclusive
        if (record.primaryDetail != null) {
            addMerchantCopySection(record.primaryDetail, document, isThermal80mm, is2ColumnNarrow);
        } else if (record.secondaryDetail != null) {
            addReceiptHeader(record.secondaryDetail, document, isThermal80mm, is2ColumnNarrow);
        }

        // The items and totals block is drawn only when at least one payment exists, so an unpaid
        // record prints just the store and header sections.
        if (record.details != null && record.details.payments != null && record.details.payments.size() > 0) {
            // Items and totals section
            addItemsAndTotals(record, record.details, receiptWidth, document, isThermal80mm, is2ColumnNarrow);
        }

        return document;
    }

    /**
     * Builds the kitchen ticket: order header, item table header, merged and printer-filtered item
     * rows, then the footer; a cart-less rule yields an empty root without padding.
     */
    private static ColorBlock buildKitchenTicket(PrinterRule rule, Printer printer, boolean isThermal80mm,
                                                 boolean is2ColumnNarrow) {

        ColorBlock document = new ColorBlock();
        document.setColor(is2ColumnNarrow ? -1 : 0);

        // Returning before the padding is set leaves a null-cart ticket with no margins at all.
        if (rule.cart == null) {
            return document;
        }
        document.setPaddingTop(32);
        document.setPaddingBottom(128);

        // A MarkUpException from any step stops the rest of the ticket; whatever was added before
        // stays in the document.
        try {
            // Header
            addKitchenOrderHeader(document, rule, isThermal80mm, is2ColumnNarrow);

            // Item table header
            addItemTableHeader(isThermal80mm, document, true, is2ColumnNarrow);

            // Process cart items
            List<CartItem> items = mergeCartItems(rule.cart.cartItems);
            List<CartItem> filteredItems = new ArrayList<>();

            // Filtering comes after merging, so the allow check is made once per merged row using
            // its item id.
            for (CartItem item : items) {
                if (rule.isAllowed(item.itemId, printer)) {
                    filteredItems.add(item);
                }
            }

            for (CartItem item : filteredItems) {
                if (item.enabled) {
                    // Every row except the last in the filtered list is followed by a divider; the
                    // last one instead gets a top margin inside addCartItemRows.
                    boolean addDivider = filteredItems.indexOf(item) != filteredItems.size() - 1;
                    addCartItemRows(isThermal80mm, is2ColumnNarrow, document, item, addDivider);
                }
            }

            addKitchenTicketFooter(document, rule, printer, isThermal80mm, is2ColumnNarrow);

        } catch (MarkUpException e) {
            Logger2.e(e);
        }

        return document;
    }

    /**
     * Draws one label bitmap by inflating the label layout and filling its four text views; the
     * result is 350 px wide and 175 px high for 80 mm printers, 210 px otherwise.
     */
    private static Bitmap renderItemLabel(PrinterRule rule, CartItem item, int totalQuantity, int counter,
                                          boolean is80mm) {
        Context context = OchaApp.getInstance();
        View labelView = LayoutInflater.from(context).inflate(R.layout.oc_receipt_label, null);

        int widthPx = 350;
        int heightPx = is80mm ? 175 : 210;

        TextView titleText = labelView.findViewById(R.id.oc_receipt_title);
        TextView textName = labelView.findViewById(R.id.oc_receipt_name);
        TextView textModifier = labelView.findViewById(R.id.oc_receipt_topping);
        TextView textTime = labelView.findViewById(R.id.oc_receipt_date);

        // Title is the cart's provider reference code followed by this label's position, for
        // example "ABC (2/3)"; with no cart the code part is empty.
        final String title = rule.cart != null
                ? rule.cart.getProviderReferenceCode()
                : "";
        titleText.setText(String.format(Locale.getDefault(), "%s (%d/%d)", title, counter, totalQuantity));

        String itemDisplayName = item.itemName;
        // A variant price name is appended in brackets only when it has non-blank text, e.g.
        // "Latte (Large) ".
        if (item.cartItemPrice != null && item.cartItemPrice.name != null &&
                !TextUtils.isEmpty(item.cartItemPrice.name.trim())) {
            itemDisplayName = itemDisplayName + " (" + item.cartItemPrice.name + ") ";
        }
        textName.setText(itemDisplayName);

        List<ModifierOption> modifierOptions = item.getEnabledModifierOptions();
        if (modifierOptions != null && !modifierOptions.isEmpty()) {
            // Builds one line such as "+ Cheese + Eggx2" from the enabled modifier options; a
            // quantity suffix appears only above 1.
            StringBuilder modifierBuilder = new StringBuilder();
            for (ModifierOption modifierOption : modifierOptions) {
                modifierBuilder.append("+ ").append(modifierOption.modOptionName);
                if (modifierOption.modQuantity > 1) {
                    modifierBuilder.append("x").append(modifierOption.modQuantity);
                }
                modifierBuilder.append(" ");
            }
            // Removes the trailing space left after the last option; safe here because the list is
            // non-empty, so at least "+ " plus a space was appended.
            modifierBuilder.deleteCharAt(modifierBuilder.length() - 1);
            textModifier.setText(modifierBuilder.toString());
        }

        long receiptTime = rule.createdAt;
        // A non-positive creation time prints no date, only the dine type marker that follows.
        String timeString = receiptTime > 0
                ? DateTimeUtils.formatDateBuddhist(DialogHelper2.shortDateTimeFormat, receiptTime)
                : "";
        // Any dine type other than dine-in is marked TA.
        if (rule.cart.dineType == DineType.DINE_IN.id) {
            timeString += "   IN";
        } else {
            timeString += "   TA";
        }
        textTime.setText(timeString);

        // A view that is never attached to a window must be measured and laid out by hand with
        // exact specs, or it would draw at zero size.
        labelView.setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
        labelView.measure(
                View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY)
        );
        labelView.layout(0, 0, widthPx, heightPx);

        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        // The view draws into the bitmap through this canvas, so the returned bitmap holds the
        // rendered label.
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        labelView.draw(canvas);
        return bitmap;
    }

    /**
     * Two cart items merge only when item id, item name, price id, note and modifiers all match
     * and neither is sold by weight; a null id or name on the first item always refuses the merge.
     */
    private static boolean canMergeCartItems(CartItem item1, CartItem item2) {
        if (item1.itemId == null || !item1.itemId.equals(item2.itemId)) {
            return false;
        }
        // Weighted items keep separate rows because each carries its own weight rather than a
        // count.
        if (item1.isWeighted() || item2.isWeighted()) {
            return false;
        }
        if (item1.itemName == null || !item1.itemName.equals(item2.itemName)) {
            return false;
        }
        // Both prices must exist; the comparison calls itemPriceId.equals on the first item's
        // price.
        if (item1.cartItemPrice == null || item2.cartItemPrice == null ||
                !item1.cartItemPrice.itemPriceId.equals(item2.cartItemPrice.itemPriceId)) {
            return false;
        }
        // When both notes are empty (null or "") the note check is skipped; otherwise the notes
        // must be equal strings, so "" and null do not merge.
        if (!TextUtils.isEmpty(item1.note) || !TextUtils.isEmpty(item2.note)) {
            if (item1.note == null || !item1.note.equals(item2.note)) {
                return false;
            }
        }
        return item1.hasSameModifiers(item2);
    }

    /**
     * Collapses enabled cart items into rows, adding quantities of mergeable items to the first
     * matching row in list order; disabled items are dropped.
     */
    private static List<CartItem> mergeCartItems(List<CartItem> cartItems) {
        List<CartItem> mergedItems = new ArrayList<>();
        // Parallel to mergedItems: records whether that slot already holds a private copy.
        List<Boolean> hasBeenCopied = new ArrayList<>();

        for (CartItem currentItem : cartItems) {
            if (!currentItem.enabled) {
                continue;
            }

            boolean foundMergeable = false;
            for (int i = 0; i < mergedItems.size(); i++) {
                if (canMergeCartItems(currentItem, mergedItems.get(i))) {
                    // Before the first quantity is added to a slot, the stored item is replaced by
                    // a new CartItem built from it, so the increments go to the new instance and
                    // not to the object from the cart list.
                    if (!hasBeenCopied.get(i)) {
                        mergedItems.set(i, new CartItem(mergedItems.get(i)));
                        hasBeenCopied.set(i, true);
                    }
                    // Quantities add up: three identical coffee lines of 1, 2 and 1 become one row
                    // of 4.
                    mergedItems.get(i).quantity += currentItem.quantity;
                    foundMergeable = true;
                    break;
                }
            }

            // An item with no match starts a new row holding the original object until something
            // merges into it.
            if (!foundMergeable) {
                mergedItems.add(currentItem);
                hasBeenCopied.add(false);
            }
        }
        return mergedItems;
    }

    /**
     * Writes the merchant-copy header: a bold centred title, a dotted divider, then order code,
     * status, pick-up time and customer name as left-right rows.
     */
    private static void addMerchantCopySection(PrimaryDetail record, ColorBlock parent,
                                               boolean is80mm, boolean is2ColumnNarrow) {
        try {
            Text merchantCopyLabel = new Text(is80mm, is2ColumnNarrow);
            merchantCopyLabel.setTextSize(28);
            merchantCopyLabel.setText(OchaApp.getInstance().getContext().getString((R.string.oc_label_merchant_copy)));
            merchantCopyLabel.setFontFamily(1);
            merchantCopyLabel.setAlignment(Text.TextAlignment.CENTER);
            // Margins give 16 below the title, 8 below the order code and 16 below the customer
            // name, spacing the block from the divider and the following section.
            merchantCopyLabel.setMarginBottom(16);
            parent.add(merchantCopyLabel);

            DividerLine divider = new DividerLine();
            divider.setBackgroundRes(R.drawable.oc_dotted_bold_line);
            parent.add(divider);

            ReceiptUtils instance = ReceiptUtils.getInstance();
            PrintElement orderCodeRow = instance.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_order_code),
                    record.code,
                    is80mm, is2ColumnNarrow
            );

            orderCodeRow.setMarginBottom(8);
            parent.add(orderCodeRow);

            ReceiptUtils instance1 = ReceiptUtils.getInstance();
            PrintElement orderStatusRow = instance1.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_order_status),
                    CommonHelper.getPaymentMethodLabel(OchaApp.getInstance().getContext(), record.kind),
                    is80mm, is2ColumnNarrow
            );


            parent.add(orderStatusRow);

            ReceiptUtils instance2 = ReceiptUtils.getInstance();
            PrintElement pickupTimeRow = instance2.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_pick_up_time),
                    DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat, record.timestamp),
                    is80mm, is2ColumnNarrow
            );

            parent.add(pickupTimeRow);


            ReceiptUtils instance3 = ReceiptUtils.getInstance();
            PrintElement customerNameRow = instance3.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_customer_name),
                    record.label,
                    is80mm, is2ColumnNarrow
            );


            customerNameRow.setMarginBottom(16);
            parent.add(customerNameRow);

        } catch (MarkUpException e) {
            Logger2.e(e);
        }
    }

    /**
     * Same layout as the merchant-copy header but titled with the receipt label and fed from the
     * secondary detail.
     */
    private static void addReceiptHeader(SecondaryDetail receipt, ColorBlock parent,
                                         boolean is80mm, boolean is2ColumnNarrow) {
        try {
            Text receiptLabel = new Text(is80mm, is2ColumnNarrow);
            receiptLabel.setTextSize(28);
            receiptLabel.setText(OchaApp.getInstance().getContext().getString((R.string.oc_label_receipt)));
            receiptLabel.setFontFamily(1);
            receiptLabel.setAlignment(Text.TextAlignment.CENTER);
            receiptLabel.setMarginBottom(16);
            parent.add(receiptLabel);

            DividerLine divider = new DividerLine();
            divider.setBackgroundRes(R.drawable.oc_dotted_bold_line);
            parent.add(divider);

            ReceiptUtils instance = ReceiptUtils.getInstance();
            PrintElement orderCodeRow = instance.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_order_code),
                    receipt.code,
                    is80mm, is2ColumnNarrow
            );
            orderCodeRow.setMarginBottom(8);
            parent.add(orderCodeRow);

            ReceiptUtils instance1 = ReceiptUtils.getInstance();
            PrintElement orderStatusRow = instance1.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_order_status),
                    CommonHelper.getPaymentMethodLabel(OchaApp.getInstance().getContext(), receipt.kind),
                    is80mm, is2ColumnNarrow
            );
            parent.add(orderStatusRow);

            ReceiptUtils instance2 = ReceiptUtils.getInstance();
            PrintElement pickupTimeRow = instance2.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_pick_up_time),
                    DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeSlashFormat, receipt.timestamp),
                    is80mm, is2ColumnNarrow
            );
            parent.add(pickupTimeRow);

            ReceiptUtils instance3 = ReceiptUtils.getInstance();
            PrintElement customerNameRow = instance3.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_customer_name),
                    receipt.label,
                    is80mm, is2ColumnNarrow
            );
            customerNameRow.setMarginBottom(16);
            parent.add(customerNameRow);

        } catch (MarkUpException e) {
            Logger2.e(e);
        }
    }

    /**
     * Adds the items table, subtotal, extra lines, grand total, payment rows and notes; subtotal
     * and grand total are computed here from the rows printed, not read from the record.
     */
    private static void addItemsAndTotals(DeliveryRecord record, DeliveryDetails details,
                                          int receiptWidth, ColorBlock parent,
                                          boolean is80mm, boolean is2ColumnNarrow) {
        try {

            DividerLine itemsDivider = new DividerLine();
            itemsDivider.setMarginBottom(8);
            itemsDivider.setBackgroundRes(R.drawable.oc_dotted_bold_line);
            parent.add(itemsDivider);

            // Header row reuses the item row builder so its three columns line up with the item
            // rows below.
            PrintElement itemsHeaderRow = ReceiptBuilder.itemAmountRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_items),
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_receipt_quantity_short),
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_price_amount),
                    is80mm, is2ColumnNarrow
            );
            itemsHeaderRow.setMarginBottom(8);

            // The row is expected to hold three Text children in item, quantity, amount order;
            // they are restyled to size 28 and font family 1 to stand out as headings.
            Text itemLabel = (Text) itemsHeaderRow.getChild(0);
            itemLabel.setTextSize(28);
            itemLabel.setFontFamily(1);

            Text qtyLabel = (Text) itemsHeaderRow.getChild(1);
            qtyLabel.setTextSize(28);
            qtyLabel.setFontFamily(1);

            Text amountLabel = (Text) itemsHeaderRow.getChild(2);
            amountLabel.setTextSize(28);
            amountLabel.setFontFamily(1);

            parent.add(itemsHeaderRow);

            BigDecimal subtotal = BigDecimal.ZERO;
            if (details.items != null && !details.items.isEmpty()) {
                for (OrderItem item : details.items) {
                    // Disabled and out-of-stock items are neither printed nor counted in the
                    // subtotal.
                    if (item.enabled && !item.hasStatus(OrderStatus.ORDER_STATUS_OUT_OF_STOCK)) {
                        OrderItemLine orderItemLine = new OrderItemLine(item);

                        PrintElement itemRow = ReceiptBuilder.itemAmountRow(
                                orderItemLine.name,
                                String.valueOf(orderItemLine.quantity),
                                MoneyFormatter.formatFixed(orderItemLine.total),
                                is80mm, is2ColumnNarrow
                        );
                        itemRow.setMarginBottom(4);
                        parent.add(itemRow);

                        // Add item note if exists
                        if (!TextUtils.isEmpty(item.note)) {
                            Text itemNote = new Text(is80mm, is2ColumnNarrow);
                            itemNote.setText(item.note);
                            itemNote.setAlignment(Text.TextAlignment.LEFT);
                            parent.add(itemNote);
                        }

                        // Subtotal sums the line totals of printed items only, e.g. lines of 100
                        // and 50 give 150.
                        subtotal = subtotal.add(orderItemLine.total);
                    }
                }
            }

            ReceiptUtils instance4 = ReceiptUtils.getInstance();
            PrintElement subtotalRow = instance4.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_receipt_subtotal),
                    MoneyFormatter.formatFixed(subtotal),
                    is80mm, is2ColumnNarrow
            );
            subtotalRow.setMarginBottom(16);

            Text subtotalNowLabel = (Text) subtotalRow.getChild(0);
            subtotalNowLabel.setTextSize(28);
            subtotalNowLabel.setFontFamily(1);

            Text moneyBox2 = (Text) subtotalRow.getChild(1);
            moneyBox2.setTextSize(28);
            moneyBox2.setFontFamily(1);


            parent.add(subtotalRow);

            // Signed sum of everything printed between subtotal and total; it is added to the
            // subtotal to form the grand total.
            BigDecimal additionalTotal = BigDecimal.ZERO;
            // The primary path builds extras from the record's charges and discounts; the other
            // path copies prepared subtotal lines from the customer receipt.
            if (record.usesPrimary) {
                if (details.charges != null) {
                    for (ExtraFee charge : details.charges) {
                        // Charges with zero or negative value are neither printed nor counted.
                        if (charge.getValue().compareTo(BigDecimal.ZERO) > 0) {
                            // The English text is used only when the app language is exactly "en";
                            // any other language gets the default text.
                            String label = OchaApp.getInstance().getLanguage().equals("en") ?
                                    charge.getTextEn() : charge.getText();

                            // Object type 2 is shown and counted as a deduction
                            if (charge.getObjectType() == 2) {
                                ReceiptUtils instance5 = ReceiptUtils.getInstance();
                                PrintElement chargeRow = instance5.createLeftRightRow(
                                        label,
                                        MoneyFormatter.formatFixed(charge.getValue().negate()),
                                        is80mm, is2ColumnNarrow
                                );
                                parent.add(chargeRow);
                                additionalTotal = additionalTotal.subtract(charge.getValue());
                            } else {
                                ReceiptUtils instance6 = ReceiptUtils.getInstance();
                                PrintElement chargeRow = instance6.createLeftRightRow(
                                        label,
                                        MoneyFormatter.formatFixed(charge.getValue()),
                                        is80mm, is2ColumnNarrow
                                );
                                parent.add(chargeRow);
                                additionalTotal = additionalTotal.add(charge.getValue());
                            }
                        }
                    }
                }

                // All discounts are summed into a single negative row rather than listed one by
                // one.
                if (details.discounts != null && !details.discounts.isEmpty()) {
                    BigDecimal totalDiscount = BigDecimal.ZERO;
                    for (OrderDiscount2 discount : details.discounts) {
                        totalDiscount = totalDiscount.add(discount.discountedValue);
                    }

                    ReceiptUtils instance7 = ReceiptUtils.getInstance();
                    PrintElement discountRow = instance7.createLeftRightRow(
                            OchaApp.getInstance().getContext().getString(R.string.oc_label_discounts),
                            MoneyFormatter.formatFixed(totalDiscount.negate()),
                            is80mm, is2ColumnNarrow
                    );
                    parent.add(discountRow);
                    additionalTotal = additionalTotal.subtract(totalDiscount);
                }

            } else {
                // Amounts here are taken as given and parsed with new BigDecimal, so each line is
                // added exactly as shown; a charge of 20, a type-2 charge of 10 and a 15 discount
                // on the primary path instead give 20 - 10 - 15 = -5.
                List<FoodDeliveryInvoice.ReceiptTotalLine> lineList = details.address.getCustomerReceipt().getSubTotalTotal();
                for (FoodDeliveryInvoice.ReceiptTotalLine totalLine : lineList) {
                    String label = OchaApp.getInstance().getLanguage().equals("en") ?
                            totalLine.getTextEn() : totalLine.getText();

                    ReceiptUtils instance8 = ReceiptUtils.getInstance();
                    PrintElement regularChargeRow = instance8.createLeftRightRow(
                            label,
                            MoneyFormatter.formatFixed(new BigDecimal(totalLine.getAmount())),
                            is80mm, is2ColumnNarrow
                    );

                    parent.add(regularChargeRow);
                    additionalTotal = additionalTotal.add(new BigDecimal(totalLine.getAmount()));
                }
            }


            DividerLine totalsDivider = new DividerLine();
            totalsDivider.setMarginBottom(8);
            totalsDivider.setBackgroundRes(R.drawable.oc_dotted_bold_line);
            parent.add(totalsDivider);

            // With a subtotal of 150 and extras of -5 the printed total is 145.
            BigDecimal grandTotal = subtotal.add(additionalTotal);

            ReceiptUtils instance9 = ReceiptUtils.getInstance();
            PrintElement totalRow = instance9.createLeftRightRow(
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_total),
                    MoneyFormatter.formatMoneyWithSymbol(grandTotal),
                    is80mm, is2ColumnNarrow
            );

            Text totalLabel = (Text) totalRow.getChild(0);
            // The total row is the largest text in the section, size 32 against 28 for headings.
            totalLabel.setTextSize(32);
            totalLabel.setFontFamily(1);

            Text moneyBox3 = (Text) totalRow.getChild(1);
            moneyBox3.setTextSize(32);
            moneyBox3.setFontFamily(1);

            totalRow.setMarginBottom(8);

            parent.add(totalRow);

            // Payment rows exist only on the primary path; a payment with no collected amount is
            // skipped.
            if (record.usesPrimary) {
                if (details.payments != null) {
                    for (OrderPayment payment : details.payments) {
                        // PAY_OTHER always shows a fixed non-cash label; every other type is named
                        // through the payment type helper.
                        String paymentLabel = payment.getPaymentType() == OrderPaymentType.PAY_OTHER ?
                                OchaApp.getInstance().getContext().getString(R.string.oc_receipt_non_cash_others) :
                                PaymentTypeHelper.getPaymentTypeName(OchaApp.getInstance().getContext(), CommonHelper.isFeatureAvailable(), payment.type);

                        if (payment.moneyCollected != null) {
                            String amount = MoneyFormatter.formatMoneyWithSymbol(payment.moneyCollected);

                            ReceiptUtils instance10 = ReceiptUtils.getInstance();
                            PrintElement paymentRow = instance10.createLeftRightRow(
                                    paymentLabel, amount,
                                    is80mm, is2ColumnNarrow
                            );

                            parent.add(paymentRow);
                        }
                    }
                }
            }

            // Primary records can print both a customer note and a second flagged note; secondary
            // records print only the customer note.
            if (record.usesPrimary) {
                if (record.primaryDetail != null && !TextUtils.isEmpty(record.primaryDetail.note)) {
                    Text noteRow = new Text(is80mm, is2ColumnNarrow);
                    noteRow.setText(String.format("%s  %s", OchaApp.getInstance().getContext().getString(R.string.oc_label_customer_note), record.primaryDetail.note));
                    noteRow.setAlignment(Text.TextAlignment.LEFT);
                    parent.add(noteRow);
                }

                if (record.primaryDetail != null && !TextUtils.isEmpty(record.primaryDetail.flag)) {
                    Text ccNoteRow = new Text(is80mm, is2ColumnNarrow);
                    ccNoteRow.setText(String.format("%s  %s", OchaApp.getInstance().getContext().getString(R.string.oc_label_cc_note), record.primaryDetail.flag));
                    ccNoteRow.setAlignment(Text.TextAlignment.LEFT);
                    parent.add(ccNoteRow);
                }
            } else if (record.secondaryDetail != null && !TextUtils.isEmpty(record.secondaryDetail.note)) {
                Text noteRow = new Text(is80mm, is2ColumnNarrow);
                noteRow.setText(String.format("%s  %s", OchaApp.getInstance().getContext().getString(R.string.oc_label_customer_note), record.secondaryDetail.note));
                noteRow.setAlignment(Text.TextAlignment.LEFT);
                parent.add(noteRow);
            }

        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    /**
     * Prints the shop name in large centred bold text and, below it, the non-empty address parts
     * joined with ", ", e.g. "A, B, C" when one part is empty.
     */
    public static void addStoreAddress(ShopProfile shop, ColorBlock parent, boolean is80mm, boolean is2ColumnNarrow) {
        if (shop == null) return;

        try {
            if (!TextUtils.isEmpty(shop.name)) {
                Text shopNameLabel = new Text(is80mm, is2ColumnNarrow);
                shopNameLabel.setTextSize(32);
                shopNameLabel.setText(shop.name);
                shopNameLabel.setFontFamily(1);
                shopNameLabel.setAlignment(Text.TextAlignment.CENTER);
                parent.add(shopNameLabel);
            }

            // Address parts keep a fixed order: street, district, region, postal code; empty ones
            // are left out so no doubled separators appear.
            List<String> addressParts = new ArrayList<>();
            if (!TextUtils.isEmpty(shop.address.streetAddress)) addressParts.add(shop.address.streetAddress);
            if (!TextUtils.isEmpty(shop.address.districtName)) addressParts.add(shop.address.districtName);
            if (!TextUtils.isEmpty(shop.address.regionName)) addressParts.add(shop.address.regionName);
            if (!TextUtils.isEmpty(shop.address.postalCode)) addressParts.add(shop.address.postalCode);

            if (!addressParts.isEmpty()) {
                Text shopAddressLabel = new Text(is80mm, is2ColumnNarrow);
                shopAddressLabel.setText(TextUtils.join(", ", addressParts));
                shopAddressLabel.setAlignment(Text.TextAlignment.CENTER);
                parent.add(shopAddressLabel);
            }


        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    /**
     * Text element whose created view uses the light italic font; used for kitchen item notes so
     * they stand apart from item names.
     */
    private static class ItalicTextLine extends Text {
        public ItalicTextLine(boolean is80mm, boolean is2ColumnNarrow) {
            super(is80mm, is2ColumnNarrow);
        }

        @Override
        public View createView(Context context) {
            TextView view = (TextView) super.createView(context);
            Typeface font = ResourcesCompat.getFont(OchaApp.getInstance().getApplicationContext(), R.font.roboto_light_italic);
            view.setTypeface(font);
            // Text is set again after changing the typeface on the view returned by the parent.
            view.setText(getText());
            return view;
        }
    }

    /**
     * Adds a blank line, an optional bold customer note, the print time taken from the rule's
     * creation time, and the kitchen printer name.
     */
    private static void addKitchenTicketFooter(ColorBlock parent, PrinterRule rule, Printer printer,
                                               boolean is80mm, boolean is2ColumnNarrow) throws MarkUpException {

        parent.add(new BlankLine());

        if (!TextUtils.isEmpty(rule.cart.getCustomerNote())) {
            Text customerNoteText = new Text(is80mm, is2ColumnNarrow);
            customerNoteText.setMarginBottom(16);
            customerNoteText.setFontFamily(1);
            customerNoteText.setAlignment(Text.TextAlignment.LEFT);
            customerNoteText.setText(String.format(" *%s: %s",
                    OchaApp.getInstance().getContext().getString(R.string.oc_label_customer_note),
                    rule.cart.getCustomerNote()));
            parent.add(customerNoteText);
        }

        Text timestampText = new Text(is80mm, is2ColumnNarrow);
        timestampText.setAlignment(Text.TextAlignment.LEFT);
        timestampText.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_print_time) + ": " +
                DateTimeUtils.formatDateBuddhist(DialogHelper2.isoDateTimeFormat, rule.createdAt));
        parent.add(timestampText);

        Text kitchenPrinterText = new Text(is80mm, is2ColumnNarrow);
        kitchenPrinterText.setAlignment(Text.TextAlignment.LEFT);
        // A printer with an empty name is shown under the generic kitchen printer title.
        kitchenPrinterText.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_kitchen_name) + ": " +
                (TextUtils.isEmpty(printer.name) ? OchaApp.getInstance().getContext().getString(R.string.oc_title_kitchen_printer) : printer.name));
        parent.add(kitchenPrinterText);
    }

    /**
     * Prints the order code in large bold text followed by the customer name and phone; values are
     * concatenated as returned by the cart, with no empty-value check.
     */
    private static void addKitchenOrderHeader(ColorBlock parent, PrinterRule rule, boolean is80mm,
                                              boolean is2ColumnNarrow) throws MarkUpException {

        Text orderCodeText = new Text(is80mm, is2ColumnNarrow);
        orderCodeText.setTextSize(32);
        orderCodeText.setFontFamily(1);
        orderCodeText.setAlignment(Text.TextAlignment.LEFT);
        orderCodeText.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_order_code) + ": " +
                rule.cart.getProviderReferenceCode());
        parent.add(orderCodeText);

        Text customerNameText = new Text(is80mm, is2ColumnNarrow);
        customerNameText.setAlignment(Text.TextAlignment.LEFT);
        customerNameText.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_customer) + ": " +
                rule.cart.getCustomerName());
        parent.add(customerNameText);

        Text customerPhoneText = new Text(is80mm, is2ColumnNarrow);
        customerPhoneText.setAlignment(Text.TextAlignment.LEFT);
        customerPhoneText.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_customer_phone) + ": " +
                rule.cart.getCustomerPhone());
        parent.add(customerPhoneText);
    }

    /**
     * Adds the item and quantity column headings followed by a blank line; when addTopMargin is
     * true the heading group gets a 16 bottom margin.
     */
    private static void addItemTableHeader(boolean is80mm, ColorBlock parent,
                                           boolean addTopMargin, boolean is2ColumnNarrow)
            throws MarkUpException {

        TextLineGroup headerGroup = new TextLineGroup(is80mm);
        if (addTopMargin) {
            headerGroup.setMarginBottom(16);
        }

        Text itemHeader = new Text(is80mm, is2ColumnNarrow);
        itemHeader.setTextSize(32);
        itemHeader.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_receipt_item_short));
        // Fixed widths 3 and 1 match the item and quantity cells in addCartItemRows, so headings
        // and rows share columns.
        itemHeader.setFixedWidth(3);
        headerGroup.add(itemHeader);

        Text quantityHeader = new Text(is80mm, is2ColumnNarrow);
        quantityHeader.setTextSize(32);
        quantityHeader.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_receipt_quantity_weight_short));
        quantityHeader.setFixedWidth(1);
        headerGroup.add(quantityHeader);

        parent.add(headerGroup);
        parent.add(new BlankLine());
    }

    /**
     * Adds one kitchen row: the item name with grouped modifiers, the quantity or weight, an
     * optional italic note row, then either a divider or spacing.
     */
    private static void addCartItemRows(boolean is80mm, boolean is2ColumnNarrow, ColorBlock parent,
                                        CartItem item, boolean addDivider) throws MarkUpException {

        TextLineGroup itemRow = new TextLineGroup(is80mm);
        TextLineGroup noteRow = new TextLineGroup(is80mm);
        Text itemsText = new Text(is80mm, is2ColumnNarrow);
        itemsText.setTextSize(32);
        itemsText.setFixedWidth(3);

        StringBuilder itemTextBuilder = new StringBuilder(item.itemName);

        List<ModifierOption> modifierOptions = item.getEnabledModifierOptions();
        boolean showModifierSection = modifierOptions != null && !modifierOptions.isEmpty();

        if (showModifierSection) {
            // Modifiers go on a new line inside brackets, grouped by modifier set, e.g.
            // "Noodles\n(Size: Large,Topping: Egg+Cheese x2)".
            itemTextBuilder.append("\n(");
            // LinkedHashMap keeps sets in the order first seen, and options within a set are
            // joined with "+".
            Map<String, String> modifierMap = new LinkedHashMap<>();
            for (ModifierOption modifierOption : modifierOptions) {
                String options = modifierMap.get(modifierOption.modSetName);
                options = TextUtils.isEmpty(options) ? modifierOption.modOptionName : options + "+" + modifierOption.modOptionName;
                if (modifierOption.modQuantity > 1) {
                    // The quantity suffix is added to the accumulated string, so it follows the
                    // option just appended.
                    options += " x" + modifierOption.modQuantity;
                }
                modifierMap.put(modifierOption.modSetName, options);
            }
            Iterator<Map.Entry<String, String>> modifierIterator = modifierMap.entrySet().iterator();
            while (modifierIterator.hasNext()) {
                Map.Entry<String, String> entry = modifierIterator.next();
                itemTextBuilder.append(entry.getKey()).append(": ").append(entry.getValue());
                // Sets are separated by a comma with no space, and the closing bracket follows
                // only the last set.
                if (modifierIterator.hasNext()) {
                    itemTextBuilder.append(",");
                } else {
                    itemTextBuilder.append(")");
                }
            }
        }

        itemsText.setText(itemTextBuilder.toString());
        itemRow.add(itemsText);
        parent.add(itemRow);

        Text quantityText = new Text(is80mm, is2ColumnNarrow);
        quantityText.setTextSize(32);

        // Weighted items print their weight plus unit, or the unweighted label when the weight is
        // exactly zero.
        if (item.isWeighted()) {
            if (item.weight.compareTo(BigDecimal.ZERO) == 0) {
                quantityText.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_unweighted));
            } else {
                String quantityString = CommonHelper.formatDecimalPlain(item.weight) + (item.unitName == null ? "" : item.unitName);
                quantityText.setText(quantityString);
            }
        } else {
            // A positive returned quantity is shown in place of the ordered quantity.
            int quantity = item.returnedQuantity > 0 ? item.returnedQuantity : item.quantity;
            quantityText.setText(String.valueOf(quantity));
        }
        quantityText.setFixedWidth(1);

        // Disabled items are struck through on the quantity and note.
        if (!item.enabled) {
            quantityText.setStrikeThrough(true);
        }
        itemRow.add(quantityText);

        // A note made only of whitespace prints no note row.
        if (item.note != null && !TextUtils.isEmpty(item.note.trim())) {
            final ItalicTextLine note = new ItalicTextLine(is80mm, is2ColumnNarrow);
            note.setTextSize(28);
            note.setText(String.format(" *%s", item.note));
            if (!item.enabled) {
                note.setStrikeThrough(true);
            }
            noteRow.add(note);
            parent.add(noteRow);
        }

        // Without a divider, a top margin of 16 goes on the note row when one exists, otherwise on
        // the item row.
        if (addDivider) {
            parent.add(new DividerLine());
        } else {
            if (item.note != null && !TextUtils.isEmpty(item.note.trim())) {
                noteRow.setMarginTop(16);
            } else {
                itemRow.setMarginTop(16);
            }
        }
    }
}
