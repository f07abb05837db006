/*
 * Builds an order draft from a staging cart, along with the small helpers for keys, numbers and
 * payment lookups around it. generateOrder runs one fixed sequence: copy the cart header, create
 * one order item per enabled line, apply discounts, then point redemption, then taxes and fees,
 * then payments. Every step reads and lowers a shared map, keyed by the cart line's client id,
 * that holds what each line still costs. The tax step fills a per-line totals map, and the payment
 * step splits that map across batches, so the steps can't be reordered. The lookup and invoice
 * helpers walk order.detail.payments, which generateOrder fills.
 */
package app.report;

import app.cart.pricing.CartPricingKt;
import app.cart.pricing.TaxInfo;
import app.common.table.TableRecord;
import app.common.table.TableSnapshot;
import app.member.model.MemberRewardData;
import app.payment2.PaymentBatch;
import app.payment2.PaymentRecord;
import address.selection.CompactSetting;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentState;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDetail;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderExtraFee;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemDiscount;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemTax;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderModOption;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax;
import com.ixtefen.android.ocha.domain.interactor.order.model.PaymentTransaction;
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsBalance;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tax.model.Tax;

/**
 * Turns carts into orders: the merged cart lines, the keys that tell carts and lines apart, receipt
 * and queue numbers, tax invoice lookups on an order, and the order draft itself with its items,
 * discounts, taxes, extra fees and one payment per payment batch.
 */
public class OrderBuilder {

    /** Receipt counts run from 1 to 999999 and then start again at 1. */
    private static final int RECEIPT_COUNT_CYCLE = 999999;

    /**
     * Turns a percent into a fraction by multiplication, e.g. 7 times this gives 0.07; every
     * discount, fee and tax rate in this class goes through it.
     */
    private static final BigDecimal PERCENT = new BigDecimal("0.01");

    /**
     * One shared instance both writes the point bodies in toOrderPMJson and reads payment method
     * bodies back in prepareOrderPack.
     */
    private static final Gson GSON = new Gson();

    /** AirPay payments that the app itself requests: buyer-scanned-code and dynamic QR. */
    public static boolean isAirpayBscOrDynamic(int paymentType) {
        // prepareOrderPack relies on this test to decide which method bodies it parses as a
        // PaymentTransaction; static-QR AirPay bodies are not parsed there.
        return paymentType == OrderPaymentType.PAY_AIRPAY_BSC.id
                || paymentType == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id;
    }

    /** Every AirPay payment, the static QR included. */
    public static boolean isAirpayType(int paymentType) {
        return isAirpayBscOrDynamic(paymentType) || paymentType == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id;
    }

    public static String generateClientId() {
        return SessionState.generateId();
    }

    /**
     * The receipt number printed for a payment: the receipt count padded to six digits, e.g. 42
     * gives "000042"; a bill kept open (a voucher for a later payment) is marked with a leading V.
     */
    public static String formatNumber(int sequence, boolean isVoucher) {
        // Locale.US keeps the digits ASCII whatever the device locale is; %06d only pads, so a
        // count above 999999 would print more than six digits.
        String number = String.format(Locale.US, "%06d", sequence);
        return isVoucher ? "V" + number : number;
    }

    /** Queue numbers on kitchen tickets have three digits at least, e.g. 7 gives "007". */
    public static String formatOrderNumber(int number) {
        return String.format(Locale.US, "%03d", number);
    }

    /**
     * Picks the later of two receipt counts on the 1..999999 cycle, so the stored count never goes
     * back: 5 and 9 give 9, 9 and 5 give 9, and 999998 and 2 give 2 (the count started again). A
     * count outside the cycle gives way to the other one.
     */
    public static int selectInRange(int current, int candidate) {
        // The candidate is checked first, so when both counts are out of the cycle the current one
        // is returned unchanged.
        if (candidate <= 0 || candidate > RECEIPT_COUNT_CYCLE) {
            return current;
        }
        if (current <= 0 || current > RECEIPT_COUNT_CYCLE) {
            return candidate;
        }
        // floorMod keeps the distance in 0..999998 even when the count has wrapped. For current
        // 999998 and candidate 2, 2 minus 999998 is -999996, and floorMod with 999999 gives 3.
        int ahead = Math.floorMod(candidate - current, RECEIPT_COUNT_CYCLE);
        // A distance of 0 means equal counts and keeps current. Only a step forward of less than
        // half the cycle (499999, with integer division) counts as newer. For 9 and 5, the
        // distance is 999995, so 9 is kept.
        return ahead > 0 && ahead < RECEIPT_COUNT_CYCLE / 2 ? candidate : current;
    }

    /** The body of a point payment method: the points spent and the money they stand for. */
    public static String toOrderPMJson(BigDecimal money, long points) {
        // A null money value is written as "0", so the body always carries a money string.
        return GSON.toJson(new PointsBalance(points, money == null ? "0" : money.toPlainString()));
    }

    /** The usages' keys in sequence order; empty for none. */
    public static String buildDiscountSignature(List<DiscountUsage> usages) {
        if (usages == null || usages.isEmpty()) {
            return "";
        }
        // The usages are sorted on a copy, so the caller's list keeps its order; the sort uses the
        // natural ordering of DiscountUsage.
        List<DiscountUsage> sorted = new ArrayList<>(usages);
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (DiscountUsage usage : sorted) {
            // The keys are concatenated with no separator, so the signature is only as unambiguous
            // as the keys that buildKey returns.
            sb.append(usage.buildKey());
        }
        return sb.toString();
    }

    /** Enabled options as "option id x quantity", in any order; empty for none. */
    public static String buildModifierSignature(List<ModifierOption> options) {
        List<String> keys = new ArrayList<>();
        if (options != null) {
            for (ModifierOption option : options) {
                // Disabled options are left out, so a line whose options are all disabled gets the
                // same empty signature as a line with none.
                if (option.enabled) {
                    // For example, option A with quantity 2 and option B with quantity 1 give the
                    // keys "Ax2" and "Bx1", and joinSorted turns them into "Ax2;Bx1;" whatever
                    // order they came in.
                    keys.add(option.modOptionClientId + "x" + option.modQuantity);
                }
            }
        }
        return joinSorted(keys);
    }

    /** The same key as buildModifierSignature, for the options of an order item. */
    public static String buildOptionSignature(List<OrderModOption> options) {
        // Built exactly like buildModifierSignature, so a cart line and the order item made from
        // it can be compared by key.
        List<String> keys = new ArrayList<>();
        if (options != null) {
            for (OrderModOption option : options) {
                if (option.enabled) {
                    keys.add(option.modOptionClientId + "x" + option.modQuantity);
                }
            }
        }
        return joinSorted(keys);
    }

    private static String joinSorted(List<String> keys) {
        // Sorting in place is safe here because both callers pass a list they have just built;
        // each key ends with ';', so an empty list gives an empty string.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(';');
        }
        return sb.toString();
    }

    /** The lines of a cart; for a staging cart, its saved lines followed by the staged ones. */
    public static List<CartItem> mergeCartItems(Cart cart) {
        // Staging carts always return a non-null list, whereas a plain cart with no items returns
        // null, so callers of this method must handle null.
        if (cart instanceof StagingCart) {
            return mergeStagingItems((StagingCart) cart);
        }
        // The list is a copy, so adding to or removing from the result leaves the cart's own list
        // untouched.
        return cart.cartItems == null ? null : new ArrayList<>(cart.cartItems);
    }

    /** The saved lines of the cart followed by the lines staged since; never null. */
    public static List<CartItem> mergeStagingItems(StagingCart cart) {
        List<CartItem> items = new ArrayList<>();
        // Saved lines come before staged ones; generateOrder depends on this order, because the
        // last line in it absorbs the rounding in share.
        if (cart.cartItems != null) {
            items.addAll(cart.cartItems);
        }
        if (cart.stagingItems != null) {
            items.addAll(cart.stagingItems);
        }
        return items;
    }

    public static OrderPayment findPaymentById(String paymentId, OrderDraft order) {
        // Every missing link in the chain from order to payments gives null rather than an
        // exception, and so does a null id.
        if (paymentId == null || order == null || order.detail == null || order.detail.payments == null) {
            return null;
        }
        for (OrderPayment payment : order.detail.payments) {
            // The first payment whose client id matches wins; the id is compared with equals, so
            // null payment ids never match.
            if (paymentId.equals(payment.clientId)) {
                return payment;
            }
        }
        return null;
    }

    public static TaxInvoice findTaxInvoiceById(String invoiceId, OrderDraft order) {
        if (invoiceId == null || order == null || order.detail == null || order.detail.payments == null) {
            return null;
        }
        for (OrderPayment payment : order.detail.payments) {
            // Only the tax invoice on each payment is searched, and the first match in payment
            // order is returned.
            if (payment.taxInvoice != null && invoiceId.equals(payment.taxInvoice.clientId)) {
                return payment.taxInvoice;
            }
        }
        return null;
    }

    /**
     * Puts the invoice on the payment it names; an invoice that names no payment of the order goes
     * on the first payment and takes its ids.
     */
    public static void attachTaxInvoice(TaxInvoice invoice, OrderDraft order) {
        if (invoice == null || order == null || order.detail == null || order.detail.payments == null
                || order.detail.payments.isEmpty()) {
            return;
        }
        // A matching payment keeps the invoice's own ids; only the fallback path below rewrites
        // them.
        OrderPayment payment = findPaymentById(invoice.orderPaymentId, order);
        if (payment == null) {
            // The payment with sequence 0 is preferred, and the first entry in the list is used
            // only when no payment has that sequence; the list is known to be non-empty from the
            // guard above.
            payment = order.detail.findPaymentBySequence(0);
            if (payment == null) {
                payment = order.detail.payments.get(0);
            }
            // The ids are rewritten so that the invoice points back at the payment and order it
            // now hangs on.
            invoice.orderPaymentId = payment.clientId;
            invoice.orderId = order.clientId;
        }
        payment.taxInvoice = invoice;
    }

    /** Takes the invoice with this client id off every payment of the order. */
    public static void clearTaxInvoice(String invoiceId, OrderDraft order) {
        if (invoiceId == null || order == null || order.detail == null || order.detail.payments == null) {
            return;
        }
        // The loop does not stop at the first hit, so a duplicate copy on a later payment is
        // cleared as well.
        for (OrderPayment payment : order.detail.payments) {
            if (payment.taxInvoice != null && invoiceId.equals(payment.taxInvoice.clientId)) {
                payment.taxInvoice = null;
            }
        }
    }

    /**
     * Fills what an order pack keeps only in memory from the method bodies that it stores: the
     * AirPay reference, amount and time, and the point balance of a point payment. A body that
     * can't be read leaves the method as it is.
     */
    public static void prepareOrderPack(OrderBundle pack) {
        if (pack == null || pack.payments == null) {
            return;
        }
        for (OrderPayment payment : pack.payments) {
            if (payment == null || payment.methods == null) {
                continue;
            }
            for (OrderPaymentMethod method : payment.methods) {
                if (method == null || method.body == null) {
                    continue;
                }
                try {
                    if (isAirpayBscOrDynamic(method.type)) {
                        // The body is parsed as a transaction record; if the body is not valid
                        // JSON, the catch below leaves the method untouched.
                        PaymentTransaction transaction = GSON.fromJson(method.body, PaymentTransaction.class);
                        method.tempId = transaction.getApBuyerRef();
                        method.moneyChange = transaction.getPayAmount();
                        // Refunded payments take the refund time and all others take the pay time;
                        // both are multiplied by 1000 to give milliseconds.
                        long seconds = payment.isRefunded() ? transaction.getRefundTxnTime() : transaction.getPayTxnTime();
                        method.timestamp = seconds * 1000L;
                    } else if (method.type == OrderPaymentType.PAY_POINT.id) {
                        // Reads back the balance that toOrderPMJson wrote, so the points and money
                        // go into extraInfo.
                        method.extraInfo = GSON.fromJson(method.body, PointsBalance.class);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static OrderDraft generateOrder(CompactSetting setting, String cashierName, TaxInfo taxInfo,
                                           StagingCart cart, int startNumber, List<PaymentBatch> batches) {
        // This overload builds an order that is closed at once: there is no redemption and no
        // member reward data.
        return generateOrder(setting, cashierName, taxInfo, cart, startNumber, batches, false, BigDecimal.ZERO, null);
    }

    /**
     * Builds the order of a cart: one order item per enabled line, the discounts, the money paid
     * with points, the taxes, service charge and extra fees worked out per item the way the cart
     * totals are, and one payment per batch, numbered from startNumber. An order kept open
     * (keepOpen) is still paying: its payments wait for their methods to succeed.
     */
    public static OrderDraft generateOrder(CompactSetting setting, String cashierName, TaxInfo taxInfo,
                                           StagingCart cart, int startNumber, List<PaymentBatch> batches,
                                           boolean keepOpen, BigDecimal redeemAmount,
                                           MemberRewardData memberRewardData) {
        OrderDraft order = new OrderDraft();
        order.uid = SessionState.getShopId();
        order.deviceId = SessionState.getCompanyId();
        order.appType = SessionState.getApplicationType().id;
        order.cashierName = cashierName;
        order.cartCid = cart.clientId;
        order.provider = cart.provider;
        // A kept-open order is marked as paying here, and every payment built below mirrors that
        // through its status and state.
        if (keepOpen) {
            order.addStatus(OrderStatus.ORDER_STATUS_PAYING);
        }

        OrderBundle bundle = new OrderBundle();
        bundle.order = order;
        // The order and its bundle point at each other; the lookup and invoice helpers reach the
        // payments through order.detail.
        order.detail = bundle;
        // buildDetail may fall back to order.clientTime, so the order is created before the
        // detail.
        bundle.detail = buildDetail(cart, order);
        bundle.tables = buildTables(cart);

        // items, keyed by the client id of the cart line they come from
        Map<String, OrderItem> itemsByLine = new LinkedHashMap<>();
        // Filled in step with itemsByLine, so applyDiscounts can always find the cart line behind
        // an item.
        Map<String, CartItem> linesById = new HashMap<>();
        bundle.items = new ArrayList<>();
        for (CartItem line : mergeStagingItems(cart)) {
            // Disabled lines get no item, so later lookups by their client id return null;
            // buildPayment relies on this when it skips them.
            if (!line.enabled) {
                continue;
            }
            OrderItem item = new OrderItem(line, memberRewardData);
            // The three accumulators start at zero because the discount, redemption and tax steps
            // only ever add to them.
            item.amountDiscount = BigDecimal.ZERO;
            item.amountReward = BigDecimal.ZERO;
            item.amountTax = BigDecimal.ZERO;
            bundle.items.add(item);
            itemsByLine.put(line.clientId, item);
            linesById.put(line.clientId, line);
        }

        // This holds what each line still costs, starting from the item's base amount. Discounts
        // and redemption lower it, and taxes are then worked out on what is left.
        Map<String, BigDecimal> taxable = new LinkedHashMap<>();
        for (Map.Entry<String, OrderItem> entry : itemsByLine.entrySet()) {
            taxable.put(entry.getKey(), entry.getValue().amountBase);
        }

        // Discounts run before redemption so that points are shared over prices that are already
        // discounted; after both, taxable holds each item's subtotal.
        bundle.discounts = applyDiscounts(cart, itemsByLine, linesById, taxable);
        applyRedemption(redeemAmount, itemsByLine, taxable);
        for (Map.Entry<String, OrderItem> entry : itemsByLine.entrySet()) {
            entry.getValue().amountSubtotal = taxable.get(entry.getKey());
        }
        Map<String, BigDecimal> totals = new LinkedHashMap<>();
        // The totals map starts empty, and applyTaxesAndFees fills one entry per line, which
        // buildPayment then reads.
        bundle.taxes = applyTaxesAndFees(cart, taxInfo, itemsByLine, taxable, totals, bundle, order);
        for (Map.Entry<String, OrderItem> entry : itemsByLine.entrySet()) {
            entry.getValue().amountTotal = totals.get(entry.getKey());
        }

        bundle.payments = new ArrayList<>();
        BigDecimal payable = BigDecimal.ZERO;
        BigDecimal rounding = BigDecimal.ZERO;
        if (batches != null) {
            int sequence = 0;
            for (PaymentBatch batch : batches) {
                // Payment numbers run on from startNumber while sequences start at 0. For example,
                // a startNumber of 41 with three batches gives numbers 41, 42 and 43 with
                // sequences 0, 1 and 2.
                OrderPayment payment = buildPayment(batch, startNumber + sequence, sequence, keepOpen, order,
                        itemsByLine, totals);
                bundle.payments.add(payment);
                // The order's payable is the sum of what each payment is set to pay, not of the
                // worked-out dues.
                payable = payable.add(payment.moneyToPay);
                rounding = rounding.add(payment.moneyRounding);
                sequence++;
            }
        }
        order.moneyPayable = payable;
        order.moneyRounding = rounding;
        return order;
    }

    private static OrderDetail buildDetail(StagingCart cart, OrderDraft order) {
        OrderDetail detail = new OrderDetail();
        // The cart's own time is used when it is positive, and the order's time otherwise.
        detail.timeIn = cart.clientTime > 0 ? cart.clientTime : order.clientTime;
        detail.name = cart.name;
        detail.tableNumber = cart.tableNumber;
        detail.dineType = cart.dineType;
        detail.customerCount = cart.customerCount;
        // When a new customer count is given, it overrides the stored one; it must then be a
        // decimal integer, because parseInt throws otherwise.
        if (!StringUtils.isEmpty(cart.newCustomerCount)) {
            detail.customerCount = Integer.parseInt(cart.newCustomerCount);
        }
        // Any non-null new note wins, even an empty one.
        detail.note = cart.newNote != null ? cart.newNote : cart.note;
        detail.setQueueNumber(cart.getQueueNumber());
        return detail;
    }

    private static List<TableSnapshot> buildTables(StagingCart cart) {
        List<TableSnapshot> tables = new ArrayList<>();
        // An enabled staging table wins over the active table order, and the list holds at most
        // one snapshot.
        TableRecord table = cart.hasStagingTable() && cart.stagingTable.enabled ? cart.stagingTable : cart.getActiveTableOrder();
        if (table != null) {
            TableSnapshot snapshot = new TableSnapshot();
            snapshot.areaClientId = table.areaClientId;
            snapshot.areaName = table.areaName;
            snapshot.tableClientId = table.tableClientId;
            snapshot.tableName = table.tableName;
            tables.add(snapshot);
        }
        return tables;
    }

    /**
     * Percentage discounts on a line come first, each on the price the earlier ones left; then the
     * cart's fixed-value discounts, capped at what is left of the total and shared over the lines
     * by their amounts.
     */
    private static List<OrderDiscount2> applyDiscounts(StagingCart cart, Map<String, OrderItem> itemsByLine,
                                                       Map<String, CartItem> linesById,
                                                       Map<String, BigDecimal> taxable) {
        Map<String, CartDiscount> cartDiscounts = new HashMap<>();
        // Discounts are looked up by client id, so a usage whose discount is not on the cart is
        // skipped below.
        if (cart.subItems != null) {
            for (CartDiscount discount : cart.subItems) {
                cartDiscounts.put(discount.clientId, discount);
            }
        }
        Map<String, OrderDiscount2> applied = new LinkedHashMap<>();
        // This is the total before any discount. The fixed-value step below is skipped entirely
        // when the total is not positive.
        BigDecimal total = sum(taxable.values());
        BigDecimal itemized = BigDecimal.ZERO;

        for (Map.Entry<String, OrderItem> entry : itemsByLine.entrySet()) {
            CartItem line = linesById.get(entry.getKey());
            OrderItem item = entry.getValue();
            // Lines with no price or no percentage usages add no itemized discount.
            if (line.cartItemPrice == null || line.percentageDiscountUsages == null) {
                continue;
            }
            List<DiscountUsage> usages = new ArrayList<>();
            for (DiscountUsage usage : line.percentageDiscountUsages) {
                if (usage.enabled && usage.isActive) {
                    usages.add(usage);
                }
            }
            Collections.sort(usages);
            // Each usage takes its percent of the value left by the ones before it. For a value of
            // 100 with two 10% usages, the first takes 10 and the second takes 9 of the 90 left;
            // with quantity 2, the line discounts are 20 and 18.
            BigDecimal price = item.calculateTotalPrice();
            for (DiscountUsage usage : usages) {
                CartDiscount discount = cartDiscounts.get(usage.cartDiscountId);
                if (discount == null || discount.value == null) {
                    continue;
                }
                BigDecimal unitDiscount = round6(price.multiply(discount.value).multiply(PERCENT));
                price = price.subtract(unitDiscount);
                BigDecimal lineDiscount = round6(unitDiscount.multiply(BigDecimal.valueOf(item.quantity)));
                // The same discount used on several lines collects into one OrderDiscount2, which
                // adds up their amounts and keeps one item entry per line.
                OrderDiscount2 orderDiscount = orderDiscount(applied, discount);
                orderDiscount.discountedValue = orderDiscount.discountedValue.add(lineDiscount);
                orderDiscount.itemDiscounts.add(new OrderItemDiscount(item, orderDiscount, lineDiscount));
                item.amountDiscount = item.amountDiscount.add(lineDiscount);
                taxable.put(entry.getKey(), taxable.get(entry.getKey()).subtract(lineDiscount));
                itemized = itemized.add(lineDiscount);
            }
        }

        // For example, with a total of 300 and 20 already itemized, 280 is left. A fixed discount
        // of 50 takes 50 and leaves 230, a later fixed discount of 300 is cut to 230, and the loop
        // then stops.
        BigDecimal remaining = total.subtract(itemized);
        if (cart.priceDiscountUsageList != null && total.signum() > 0) {
            List<DiscountUsage> usages = new ArrayList<>();
            for (DiscountUsage usage : cart.priceDiscountUsageList) {
                if (usage.enabled && usage.isActive) {
                    usages.add(usage);
                }
            }
            Collections.sort(usages);
            for (DiscountUsage usage : usages) {
                if (remaining.signum() <= 0) {
                    break;
                }
                CartDiscount discount = cartDiscounts.get(usage.cartDiscountId);
                // Only fixed-value discounts are applied here; usages of any other type on the
                // cart list are skipped.
                if (discount == null || discount.value == null
                        || discount.discountType != DiscountType.DISCOUNT_FIXED_VALUE.id) {
                    continue;
                }
                BigDecimal amount = discount.value.min(remaining);
                OrderDiscount2 orderDiscount = orderDiscount(applied, discount);
                // share reads taxable as the earlier discounts left it, so each fixed discount is
                // split by the amounts that are current at that moment.
                Map<String, BigDecimal> shares = share(amount, itemsByLine, taxable);
                for (Map.Entry<String, BigDecimal> share : shares.entrySet()) {
                    OrderItem item = itemsByLine.get(share.getKey());
                    orderDiscount.itemDiscounts.add(new OrderItemDiscount(item, orderDiscount, share.getValue()));
                    item.amountDiscount = item.amountDiscount.add(share.getValue());
                    taxable.put(share.getKey(), taxable.get(share.getKey()).subtract(share.getValue()));
                }
                orderDiscount.discountedValue = orderDiscount.discountedValue.add(amount);
                remaining = remaining.subtract(amount);
            }
        }
        return new ArrayList<>(applied.values());
    }

    private static OrderDiscount2 orderDiscount(Map<String, OrderDiscount2> applied, CartDiscount discount) {
        // The map is keyed by the discount's client id, and its insertion order becomes the order
        // of the returned discount list.
        OrderDiscount2 orderDiscount = applied.get(discount.clientId);
        if (orderDiscount == null) {
            orderDiscount = new OrderDiscount2(discount);
            orderDiscount.discountedValue = BigDecimal.ZERO;
            orderDiscount.itemDiscounts = new ArrayList<>();
            applied.put(discount.clientId, orderDiscount);
        }
        return orderDiscount;
    }

    /** Money paid with member points, capped at what the items still cost, shared like a discount. */
    private static void applyRedemption(BigDecimal redeemAmount, Map<String, OrderItem> itemsByLine,
                                        Map<String, BigDecimal> taxable) {
        if (redeemAmount == null || redeemAmount.signum() <= 0) {
            return;
        }
        // The amount is capped at what the lines still cost after discounts; for example,
        // redeeming 500 against 120 left uses only 120.
        BigDecimal amount = redeemAmount.min(sum(taxable.values()));
        if (amount.signum() <= 0) {
            return;
        }
        for (Map.Entry<String, BigDecimal> share : share(amount, itemsByLine, taxable).entrySet()) {
            OrderItem item = itemsByLine.get(share.getKey());
            // Redeemed points go into amountReward rather than amountDiscount, though both lower
            // taxable.
            item.amountReward = item.amountReward.add(share.getValue());
            taxable.put(share.getKey(), taxable.get(share.getKey()).subtract(share.getValue()));
        }
    }

    /**
     * Shares an amount over the lines in proportion to what each still costs; the last line takes
     * what the rounding left, so the shares add up to the amount.
     */
    private static Map<String, BigDecimal> share(BigDecimal amount, Map<String, OrderItem> itemsByLine,
                                                 Map<String, BigDecimal> taxable) {
        Map<String, BigDecimal> shares = new LinkedHashMap<>();
        // With nothing left to cost, an empty map is returned, so no line is charged.
        BigDecimal total = sum(taxable.values());
        if (total.signum() <= 0) {
            return shares;
        }
        BigDecimal left = amount;
        List<String> keys = new ArrayList<>(itemsByLine.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // For example, an amount of 30 over lines costing 100 and 200 gives 30 × 100 / 300 =
            // 10 for the first line, and the last line takes the 20 that is left.
            BigDecimal part = i == keys.size() - 1
                    ? left
                    : round6(amount.multiply(taxable.get(key)).divide(total, 20, BigDecimal.ROUND_HALF_UP));
            shares.put(key, part);
            left = left.subtract(part);
        }
        return shares;
    }

    /**
     * Taxes in the price are taken out of each item first. With a service charge (dine-in) or
     * extra fees, those are charged on the price without tax and every tax is then charged on
     * top; without them, only taxes added to the price are charged on top. Fills each item's
     * total into totals and the order's extra fees into the bundle.
     */
    private static List<OrderTax> applyTaxesAndFees(StagingCart cart, TaxInfo taxInfo,
                                                    Map<String, OrderItem> itemsByLine,
                                                    Map<String, BigDecimal> taxable,
                                                    Map<String, BigDecimal> totals,
                                                    OrderBundle bundle, OrderDraft order) {
        boolean taxesOn = taxInfo != null && taxInfo.taxEnabled;
        // With taxes switched off, both lists are empty, but the service charge and extra fees
        // below still apply.
        List<Tax> included = taxesOn && taxInfo.includedTaxList != null ? taxInfo.includedTaxList : Collections.<Tax>emptyList();
        List<Tax> added = taxesOn && taxInfo.addedTaxList != null ? taxInfo.addedTaxList : Collections.<Tax>emptyList();
        // The service charge applies only to dine-in carts.
        Tax serviceFee = taxInfo != null && cart.dineType == DineType.DINE_IN.id && taxInfo.hasServiceFee()
                ? taxInfo.serviceFee : null;
        List<CartExtraFee> fees = cart.getActiveExtraFees();
        boolean chargesOnTop = serviceFee != null || !fees.isEmpty();

        Map<Tax, OrderTax> orderTaxes = new LinkedHashMap<>();
        Map<CartExtraFee, OrderExtraFee> orderFees = new LinkedHashMap<>();

        for (Map.Entry<String, OrderItem> entry : itemsByLine.entrySet()) {
            OrderItem item = entry.getValue();
            BigDecimal amount = taxable.get(entry.getKey());
            // A null item id is passed as an empty string, so filterTaxesForItem always gets a
            // non-null id.
            String itemId = item.itemId == null ? "" : item.itemId;

            List<Tax> itemIncluded = CartPricingKt.filterTaxesForItem(itemId, included);
            BigDecimal includedPercent = BigDecimal.ZERO;
            for (Tax tax : itemIncluded) {
                includedPercent = includedPercent.add(tax.percent);
            }
            // The included percents are added together and divided out at once, to six places. For
            // example, 107 with 7% included gives 107 / 1.07 = 100.
            BigDecimal withoutTax = amount.divide(BigDecimal.ONE.add(includedPercent.multiply(PERCENT)), 6,
                    BigDecimal.ROUND_HALF_UP);

            BigDecimal total;
            // When there are charges on top, an included tax is taken out and then charged again
            // on the new base. With 100 net, a 10% service charge and 7% included tax, the charge
            // is 10 and the tax is 7 on 110, which is 7.7, so the total is 117.7.
            if (chargesOnTop) {
                BigDecimal base = withoutTax;
                if (serviceFee != null) {
                    BigDecimal charge = round6(withoutTax.multiply(serviceFee.percent).multiply(PERCENT));
                    // The service charge is recorded as one of the order's taxes, but it is not
                    // added to the item's amountTax.
                    addItemTax(orderTaxes, serviceFee, item, charge);
                    base = base.add(charge);
                }
                for (CartExtraFee fee : fees) {
                    // Each fee is worked out on the price without tax, not on the base after the
                    // service charge, so fees don't compound on each other.
                    BigDecimal charge = round6(withoutTax.multiply(fee.percent).multiply(PERCENT));
                    // Fees are collected by their CartExtraFee object, so one OrderExtraFee adds
                    // up that fee across all items.
                    OrderExtraFee orderFee = orderFees.get(fee);
                    if (orderFee == null) {
                        orderFee = new OrderExtraFee(fee);
                        orderFee.value = BigDecimal.ZERO;
                        orderFee.orderCid = order.clientId;
                        orderFees.put(fee, orderFee);
                    }
                    orderFee.value = orderFee.value.add(charge);
                    base = base.add(charge);
                }
                total = base;
                List<Tax> onTop = new ArrayList<>(itemIncluded);
                onTop.addAll(CartPricingKt.filterTaxesForItem(itemId, added));
                for (Tax tax : onTop) {
                    BigDecimal taxAmount = round6(base.multiply(tax.percent).multiply(PERCENT));
                    addItemTax(orderTaxes, tax, item, taxAmount);
                    item.amountTax = item.amountTax.add(taxAmount);
                    total = total.add(taxAmount);
                }
            } else {
                // Without charges on top, the line keeps its taxed price. For example, 107 with 7%
                // included stays at 107 and records 7 of tax; an added 10% tax puts 10 on top,
                // giving 117.
                total = amount;
                for (Tax tax : itemIncluded) {
                    BigDecimal taxAmount = round6(withoutTax.multiply(tax.percent).multiply(PERCENT));
                    addItemTax(orderTaxes, tax, item, taxAmount);
                    item.amountTax = item.amountTax.add(taxAmount);
                }
                for (Tax tax : CartPricingKt.filterTaxesForItem(itemId, added)) {
                    BigDecimal taxAmount = round6(withoutTax.multiply(tax.percent).multiply(PERCENT));
                    addItemTax(orderTaxes, tax, item, taxAmount);
                    item.amountTax = item.amountTax.add(taxAmount);
                    total = total.add(taxAmount);
                }
            }
            totals.put(entry.getKey(), total);
        }

        bundle.extraFees = new ArrayList<>();
        for (OrderExtraFee fee : orderFees.values()) {
            // Each fee is summed unrounded across items and rounded once at the end; the per-item
            // charges inside the totals are not rounded this way.
            fee.value = RoundingUtils.roundToPrecision(fee.value);
            bundle.extraFees.add(fee);
        }
        return new ArrayList<>(orderTaxes.values());
    }

    private static void addItemTax(Map<Tax, OrderTax> orderTaxes, Tax tax, OrderItem item, BigDecimal amount) {
        // The map is keyed by the Tax object itself, so all lines under the same tax add to one
        // OrderTax, in the order of first use.
        OrderTax orderTax = orderTaxes.get(tax);
        if (orderTax == null) {
            orderTax = new OrderTax(tax);
            orderTax.itemTaxes = new ArrayList<>();
            orderTaxes.put(tax, orderTax);
        }
        // Each item tax keeps both the rounded amount and the six-place amount it came from.
        OrderItemTax itemTax = new OrderItemTax(item, RoundingUtils.roundToPrecision(amount), amount);
        itemTax.sequence = item.sequence;
        orderTax.itemTaxes.add(itemTax);
    }

    /**
     * One payment for the items of a batch (all items when it names none); a line paid in part
     * counts by the share of its quantity. The batch's payable and paid amounts win over the
     * worked-out due when it gives them; the rounding is what the payable adds to the due.
     */
    private static OrderPayment buildPayment(PaymentBatch batch, int number, int sequence, boolean keepOpen,
                                             OrderDraft order, Map<String, OrderItem> itemsByLine,
                                             Map<String, BigDecimal> totals) {
        OrderPayment payment = new OrderPayment(number, keepOpen);
        payment.sequence = sequence;
        payment.status = keepOpen ? OrderStatus.ORDER_STATUS_PAYING.id : OrderStatus.ORDER_STATUS_DEFAULT.id;
        payment.setState(keepOpen ? OrderPaymentState.PAY_STATE_NA : OrderPaymentState.PAY_PAID);
        payment.note = batch.getNote();
        payment.extraInfo = batch.getPrintJob();
        payment.items = new ArrayList<>();

        BigDecimal due = BigDecimal.ZERO;
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        List<CartItem> lines = batch.getItemsToPay();
        // A batch with no items pays for every item in full.
        boolean allItems = lines == null || lines.isEmpty();
        Map<String, Integer> quantities = new LinkedHashMap<>();
        if (allItems) {
            for (Map.Entry<String, OrderItem> entry : itemsByLine.entrySet()) {
                quantities.put(entry.getKey(), entry.getValue().quantity);
            }
        } else {
            for (CartItem line : lines) {
                Integer before = quantities.get(line.clientId);
                // The same line listed twice in a batch has its quantities added together.
                quantities.put(line.clientId, (before == null ? 0 : before) + line.quantity);
            }
        }
        for (Map.Entry<String, Integer> entry : quantities.entrySet()) {
            OrderItem item = itemsByLine.get(entry.getKey());
            // Lines with no item (disabled ones) are skipped, and so are items with quantity zero,
            // which also keeps the division below from dividing by zero.
            if (item == null || item.quantity == 0) {
                continue;
            }
            OrderPaymentItem paymentItem = new OrderPaymentItem(item);
            paymentItem.quantity = entry.getValue();
            payment.items.add(paymentItem);
            // The share of a line is the quantity paid over the quantity ordered. For example,
            // paying 1 of 3 on a line with a total of 90 adds 30 to the due.
            BigDecimal part = BigDecimal.valueOf(entry.getValue()).divide(BigDecimal.valueOf(item.quantity), 20,
                    BigDecimal.ROUND_HALF_UP);
            due = due.add(totals.get(entry.getKey()).multiply(part));
            subtotal = subtotal.add(item.amountBase.multiply(part));
            // The reported discount includes redeemed points as well as discounts.
            discount = discount.add(item.amountDiscount.add(item.amountReward).multiply(part));
            tax = tax.add(item.amountTax.multiply(part));
        }

        BigDecimal dueRounded = RoundingUtils.roundToPrecision(due);
        // A positive payable from the batch wins; otherwise the rounded due is used.
        BigDecimal payable = positive(batch.getMoneyPayable()) ? batch.getMoneyPayable() : dueRounded;
        payment.moneyDue = dueRounded;
        payment.moneySubtotal = RoundingUtils.roundToPrecision(subtotal);
        payment.moneyDiscount = RoundingUtils.roundToPrecision(discount);
        payment.moneyTax = RoundingUtils.roundToPrecision(tax);

        int methodStatus = keepOpen ? OrderPaymentMethodStatus.STATUS_INIT.id : OrderPaymentMethodStatus.STATUS_NA.id;
        payment.methods = new ArrayList<>();
        List<PaymentRecord> records = batch.getPayments();
        if (records != null && !records.isEmpty()) {
            // With more than one record, the payment type is MULTIPLE_METHOD; a single record
            // gives its own type.
            payment.type = records.size() > 1 ? OrderPaymentType.MULTIPLE_METHOD.id : records.get(0).getPaymentType().id;
            BigDecimal toPay = BigDecimal.ZERO;
            BigDecimal rounding = BigDecimal.ZERO;
            BigDecimal collected = BigDecimal.ZERO;
            BigDecimal tips = BigDecimal.ZERO;
            for (PaymentRecord record : records) {
                OrderPaymentMethod method = method(record.getPaymentType().id, record.getMoneyToPay(),
                        record.getMoneyRounding(), record.getMoneyCollected(), record.getMoneyTips(), payment.status,
                        methodStatus);
                payment.methods.add(method);
                toPay = toPay.add(method.moneyToPay);
                rounding = rounding.add(method.moneyRounding);
                collected = collected.add(method.moneyCollected);
                tips = tips.add(method.moneyTips);
            }
            // With records, the amounts and rounding come only from the records, and the batch's
            // payable plays no part.
            payment.moneyToPay = toPay;
            payment.moneyRounding = rounding;
            payment.moneyCollected = collected;
            payment.moneyTips = tips;
        } else {
            payment.type = batch.getPaymentType().id;
            payment.moneyToPay = positive(batch.getMoneyToPay()) ? batch.getMoneyToPay() : payable;
            // For example, a due of 99.75 that the batch sets payable at 100 gives a rounding of
            // 0.25.
            payment.moneyRounding = payable.subtract(dueRounded);
            // When the batch gives no collected amount, it defaults to the amount to pay, so the
            // change comes out at zero.
            payment.moneyCollected = positive(batch.getMoneyCollected()) ? batch.getMoneyCollected() : payment.moneyToPay;
            payment.moneyTips = batch.getMoneyTips() == null ? BigDecimal.ZERO : batch.getMoneyTips();
            payment.methods.add(method(payment.type, payment.moneyToPay, payment.moneyRounding, payment.moneyCollected,
                    payment.moneyTips, payment.status, methodStatus));
        }
        // Both branches add at least one method, so the first method always exists.
        payment.method = payment.methods.get(0);
        // Change is never negative; for example, collecting 100 on 87 gives 13, while collecting
        // 80 on 87 gives 0.
        payment.moneyChange = payment.moneyCollected.subtract(payment.moneyToPay).max(BigDecimal.ZERO);
        // An open payment has paid nothing yet, and all of its amount is pending until its methods
        // succeed.
        payment.moneyPaid = keepOpen ? BigDecimal.ZERO : payment.moneyToPay;
        payment.moneyPending = keepOpen ? payment.moneyToPay : BigDecimal.ZERO;

        TaxInvoice invoice = batch.getOrder();
        // The batch's invoice is tied to this order and payment in both directions, as
        // attachTaxInvoice does.
        if (invoice != null) {
            invoice.orderId = order.clientId;
            invoice.orderPaymentId = payment.clientId;
            payment.taxInvoice = invoice;
        }
        return payment;
    }

    private static OrderPaymentMethod method(int type, BigDecimal toPay, BigDecimal rounding, BigDecimal collected,
                                             BigDecimal tips, int status, int paymentStatus) {
        OrderPaymentMethod method = new OrderPaymentMethod();
        method.type = type;
        method.moneyToPay = toPay == null ? BigDecimal.ZERO : toPay;
        method.moneyRounding = rounding == null ? BigDecimal.ZERO : rounding;
        // This runs after moneyToPay has been set, so a null collected amount falls back to the
        // amount to pay, already defaulted to zero if it was null.
        method.moneyCollected = collected == null ? method.moneyToPay : collected;
        method.moneyTips = tips == null ? BigDecimal.ZERO : tips;
        method.moneyChange = method.moneyCollected.subtract(method.moneyToPay).max(BigDecimal.ZERO);
        // The first int parameter is the payment's status and goes to status; the second, INIT or
        // NA from buildPayment, goes to paymentStatus.
        method.status = status;
        method.paymentStatus = paymentStatus;
        return method;
    }

    private static boolean positive(BigDecimal value) {
        // Null, zero and negative values all count as not given, so callers fall back to their
        // worked-out amounts.
        return value != null && value.signum() > 0;
    }

    private static BigDecimal round6(BigDecimal value) {
        return RoundingUtils.roundSixDecimals(value);
    }

    /**
     * An empty collection gives zero; a null element would throw on add.
     */
    private static BigDecimal sum(Iterable<BigDecimal> values) {
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal value : values) {
            total = total.add(value);
        }
        return total;
    }
}
