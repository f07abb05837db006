/*
 * Models one payment of an order: serialized amounts, receipt numbers, items, taxes, discounts,
 * and either a single method or a list of methods. The transient fields hold derived amounts, view
 * ids and print data that Gson skips. The copy helpers match methods between two payments by
 * clientId. copyAsPaying builds a fresh paying copy with new ids. The lookup helpers pick methods
 * by type, treating point methods apart from the rest.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import androidx.annotation.Nullable;

import app.printing.model.PrintJobModel;
import app.report.OrderBuilder;
import app.report.SessionState;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentState;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayment extends OrderBase {
    @SerializedName("state")
    public int state;
    @SerializedName("receipt_number")
    public String receiptNumber;
    @SerializedName("receipt_number_v2")
    public String receiptNumberV2;
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("printing_count")
    public int printingCount;
    @SerializedName("invoice")
    public TaxInvoice taxInvoice;
    @SerializedName("order_payment_items")
    public List<OrderPaymentItem> items;
    @SerializedName("taxes")
    public List<OrderTaxDetail> taxes;
    @SerializedName("discounts")
    public List<OrderDiscount> discounts;
    @SerializedName("order_payment_method")
    public OrderPaymentMethod method;

    @SerializedName("order_payment_methods")
    public List<OrderPaymentMethod> methods;

    @SerializedName("type")
    public int type;

    @SerializedName("money_to_pay")
    public BigDecimal moneyToPay;
    @SerializedName("money_collected")
    public BigDecimal moneyCollected;
    /**
     * Fields marked transient are not written or read by Gson, so after a JSON round trip they
     * keep whatever the constructor set.
     */
    public transient BigDecimal moneyDue;
    @SerializedName("money_rounding")
    public BigDecimal moneyRounding;
    @SerializedName("money_tips")
    public BigDecimal moneyTips;
    public transient BigDecimal moneyPaid;
    public transient BigDecimal moneyChange;
    public transient BigDecimal moneyDiscount;
    public transient BigDecimal moneyTax;
    public transient BigDecimal moneySubtotal;
    public transient BigDecimal moneyPending;
    public transient BigDecimal moneyRefunded;
    public transient BigDecimal moneyOverpaid;

    // note
    @SerializedName("note")
    public String note;

    public transient String tempId;
    public transient PrintJobModel extraInfo;

    /**
     * Starts every transient amount at ZERO so arithmetic on them doesn't hit null. moneyToPay,
     * moneyCollected, moneyRounding and moneyTips stay null until they are set or parsed.
     */
    public OrderPayment() {
        moneyDue = moneyPaid = moneyChange = moneyDiscount = moneyTax = moneySubtotal = moneyPending = moneyRefunded = moneyOverpaid = BigDecimal.ZERO;
    }

    public boolean isRefunded() {
        return state == OrderPaymentState.PAY_PARTIAL_REFUND.id || state == OrderPaymentState.PAY_FULL_REFUND.id;
    }

    /**
     * Copies only tempId, which is transient and so absent after JSON, from order's methods onto
     * this payment's methods with the same clientId. If order has duplicate ids, the last one wins
     * in the map. A null clientId is a valid HashMap key, so methods with null ids match each
     * other.
     */
    public void copyMethodTempIds(OrderPayment order) {
        if (order.methods == null || order.methods.isEmpty()) return;
        if (methods == null || methods.isEmpty()) return;

        Map<String, OrderPaymentMethod> map = new HashMap<>();
        for (OrderPaymentMethod method : order.methods) {
            map.put(method.clientId, method);
        }
        for (OrderPaymentMethod method : methods) {
            OrderPaymentMethod found = map.get(method.clientId);
            if (found != null) {
                method.tempId = found.tempId;
            }
        }

    }

    public void copyMethodsFrom(OrderPayment order) {
        // The whole-payment merge runs before the empty checks, so it happens even when there are
        // no methods to match. After that, only methods present on both sides are updated through
        // updateFrom. Methods found only in order are not added, and methods found only here are
        // left alone.
        mergeAllFrom(order);

        if (order.methods == null || order.methods.isEmpty()) return;
        if (methods == null || methods.isEmpty()) return;

        Map<String, OrderPaymentMethod> map = new HashMap<>();
        for (OrderPaymentMethod method : order.methods) {
            map.put(method.clientId, method);
        }
        for (OrderPaymentMethod method : methods) {
            OrderPaymentMethod found = map.get(method.clientId);
            if (found != null) {
                method.updateFrom(found);
            }
        }
    }

    /**
     * Copies the Payment Method statuses from another given OrderPayment into this OrderPayment
     * @param order - the OrderPayment object that contains the desired updated Payment Method statuses
     */
    public void copyMethodPaymentStatuses(OrderPayment order) {

        // Unlike the two copy helpers above, this one tolerates a null order.
        if (order == null) return;

        // Check if the given OrderPayment as well as its Payment Methods exist
        if (order.methods == null || order.methods.isEmpty()) return;

        // Check if this OrderPayment's Payment Methods exist
        if (methods == null || methods.isEmpty()) return;

        // Indexes the other payment's methods by clientId so each of this payment's methods is
        // found in one lookup, and only paymentStatus is carried over.
        Map<String, OrderPaymentMethod> map = new HashMap<>();
        for (OrderPaymentMethod method : order.methods) {
            map.put(method.clientId, method);
        }

        // Compare both sets of Payment Methods and update this OrderPayment's Payment Method statuses accordingly
        for (OrderPaymentMethod method : methods) {

            OrderPaymentMethod found = map.get(method.clientId);

            if (found != null) {
                method.paymentStatus = found.paymentStatus;
            }
        }
    }


    @Nullable
    public List<OrderPaymentMethod> getNonPointMethods() {
        // Returns null when methods is null, but an empty list when every method is a point
        // method, so callers can tell a missing list from no matches. The result is a new list, so
        // editing it does not change methods.
        if (methods == null) return null;
        List<OrderPaymentMethod> result = new ArrayList<>();
        for (OrderPaymentMethod m : methods) {
            if (m.type != OrderPaymentType.PAY_POINT.id) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * Uses the methods list only when this payment's own type equals the requested type;
     * otherwise, or if no entry matches, it falls back to the single method field. For example,
     * with this.type 5 and entries of types 3 and 5, asking for 5 gives the type-5 entry and
     * asking for 3 gives method.
     */
    public OrderPaymentMethod getMethodByType(int type) {
        if (methods == null || this.type != type) {
            return method;
        }

        for (OrderPaymentMethod m : methods) {
            if (m.type == type) {
                return m;
            }
        }

        return method;

    }

    @Nullable
    public OrderPaymentMethod getPointMethod() {
        // Gives the first point method in the list, or null when there is none or the list is
        // null.
        if (methods == null) return null;

        for (OrderPaymentMethod m : methods) {
            if (m.type == OrderPaymentType.PAY_POINT.id) {
                return m;
            }
        }
        return null;
    }

    public OrderPaymentType getPaymentType() {
        // Maps the stored int to its enum constant one comparison at a time. Any id not listed
        // here, such as a point or multiple-method id, maps to PAY_NA.
        if (type == OrderPaymentType.PAY_CASH.id)
            return OrderPaymentType.PAY_CASH;
        if (type == OrderPaymentType.PAY_CARD.id)
            return OrderPaymentType.PAY_CARD;
        if (type == OrderPaymentType.PAY_GIFT_CARD.id)
            return OrderPaymentType.PAY_GIFT_CARD;
        if (type == OrderPaymentType.PAY_CHECKUE.id)
            return OrderPaymentType.PAY_CHECKUE;
        if (type == OrderPaymentType.PAY_OTHER.id)
            return OrderPaymentType.PAY_OTHER;
        if (type == OrderPaymentType.PAY_VISACARD.id)
            return OrderPaymentType.PAY_VISACARD;
        if (type == OrderPaymentType.PAY_MASTERCARD.id)
            return OrderPaymentType.PAY_MASTERCARD;
        if (type == OrderPaymentType.PAY_BANKTRANSFER.id)
            return OrderPaymentType.PAY_BANKTRANSFER;
        if (type == OrderPaymentType.PAY_MPOS.id)
            return OrderPaymentType.PAY_MPOS;
        if (type == OrderPaymentType.PAY_ATM.id)
            return OrderPaymentType.PAY_ATM;
        if (type == OrderPaymentType.PAY_JCB.id)
            return OrderPaymentType.PAY_JCB;
        if (type == OrderPaymentType.PAY_FOODY_SETTLEMENT.id)
            return OrderPaymentType.PAY_FOODY_SETTLEMENT;
        if (type == OrderPaymentType.PAY_AIRPAY_BSC.id)
            return OrderPaymentType.PAY_AIRPAY_BSC;
        if (type == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id)
            return OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC;
        if (type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id)
            return OrderPaymentType.PAY_AIRPAY_CSB_STATIC;

        return OrderPaymentType.PAY_NA;
    }

    public void setState(OrderPaymentState newState) {
        this.state = newState.id;
    }

    // convert from OrderPayment
    public OrderPayment copyAsPaying(OrderPayment orderPayment, OrderPaymentType paymentType) {

        // Fills this object from orderPayment as a new paying payment and returns this for
        // chaining. It takes a fresh clientId, replaces status with PAYING rather than ORing it
        // in, and forces type to paymentType. state, the single method field and extraInfo are not
        // copied.
        this.clientId = SessionState.generateId();
        this.enabled = true;
        this.status = OrderStatus.ORDER_STATUS_PAYING.id;

        // PAYMENT
        this.type = paymentType.id;
        this.note = orderPayment.note;
        this.moneyToPay = orderPayment.moneyToPay;
        this.moneyCollected = orderPayment.moneyCollected;
        this.moneyRounding = orderPayment.moneyRounding;
        this.moneyTips = orderPayment.moneyTips;

        // NUMBER
        this.receiptNumber = orderPayment.receiptNumber;
        // The receipt number is carried over, but the formatted V2 number is blanked rather than
        // reused.
        this.receiptNumberV2 = "";
        this.sequence = orderPayment.sequence;

        // VIEW HELPERS
        this.tempId = orderPayment.tempId;

        // PRINTING
        this.printingCount = orderPayment.printingCount;

        // The invoice object is shared, not copied, while the lists below get new elements through
        // each element's copyFrom, which also gives each element its own clientId.
        this.taxInvoice = orderPayment.taxInvoice;


        // Details
        if (orderPayment.items != null) {
            // A null source list leaves this payment's own list as it was rather than clearing it.
            this.items = new ArrayList<>();
            for (OrderPaymentItem paymentItem : orderPayment.items) {
                OrderPaymentItem item = new OrderPaymentItem();
                item.copyFrom(paymentItem);
                this.items.add(item);
            }
        }

        if (orderPayment.taxes != null) {
            this.taxes = new ArrayList<>();
            for (OrderTaxDetail tax : orderPayment.taxes) {
                OrderTaxDetail taxItem = new OrderTaxDetail();
                taxItem.copyFrom(tax);
                this.taxes.add(taxItem);
            }
        }

        if (orderPayment.discounts != null) {
            this.discounts = new ArrayList<>();
            for (OrderDiscount discount : orderPayment.discounts) {
                OrderDiscount discountItem = new OrderDiscount();
                discountItem.copyFrom(discount);
                this.discounts.add(discountItem);
            }
        }

        if (orderPayment.methods != null) {
            this.methods = new ArrayList<>();
            for (OrderPaymentMethod method : orderPayment.methods) {
                OrderPaymentMethod paymentMethod = new OrderPaymentMethod();
                paymentMethod.copyFrom(method);
                // Every copied method is marked paying and rewritten to the new payment type.
                // Point methods keep their point type, so the points part of a mixed payment stays
                // identifiable to getPointMethod.
                paymentMethod.status = OrderStatus.ORDER_STATUS_PAYING.id;
                if (paymentMethod.type != OrderPaymentType.PAY_POINT.id) {
                    paymentMethod.type = paymentType.id;
                }
                this.methods.add(paymentMethod);
            }
        }

        return this;
    }

    /**
     * Sets the same zero defaults as the no-arg constructor, takes receiptNumber from
     * OrderBuilder.generateClientId, and formats receiptNumberV2 from seq and whether this is a
     * voucher.
     */
    public OrderPayment(int seq, boolean isVoucher) {
        moneyDue = moneyPaid = moneyChange = moneyDiscount = moneyTax = moneySubtotal = moneyPending = moneyRefunded = moneyOverpaid = BigDecimal.ZERO;
        receiptNumber = OrderBuilder.generateClientId();
        receiptNumberV2 = OrderBuilder.formatNumber(seq, isVoucher);
    }

    public boolean isMultipleMethod() {
        return this.type == OrderPaymentType.MULTIPLE_METHOD.id;
    }

    public boolean requiresPayment() {
        // Types matched by the OrderBuilder check never need payment here, and a single cash
        // payment doesn't either. A multiple-method payment needs one when any method is not cash:
        // cash plus card gives true, cash plus cash gives false, and an empty list gives false.
        // Every other type returns true.
        if (OrderBuilder.isAirpayBscOrDynamic(this.type)) {
            return false;
        }
        boolean isMultiApplicable = isMultipleMethod();
        if (!isMultiApplicable && this.type == OrderPaymentType.PAY_CASH.id) {
            return false;
        } else if (isMultiApplicable) {
            for (OrderPaymentMethod m : methods) {
                if (m.type != OrderPaymentType.PAY_CASH.id) {
                    return true;    // If it contains any methods that are not cash
                }
            }
            return false;
        }
        return true;
    }

    public void addPointPayment(BigDecimal change, long timestamp) {
        // Does nothing when methods is null; it doesn't create the list. The new point method gets
        // moneyToPay equal to change and a body built from change and timestamp. The payment's own
        // totals are left unchanged.
        if (this.methods == null) return;
        OrderPaymentMethod method = new OrderPaymentMethod();
        method.moneyToPay = change;
        method.type = OrderPaymentType.PAY_POINT.id;
        method.body = OrderBuilder.toOrderPMJson(change, timestamp);
        methods.add(method);
    }

    public boolean hasShopeePayChannel() {
        // When the methods list is empty or null, only the single method field is checked. Once
        // the list has entries, the single field is ignored, and any non-null entry with a nonzero
        // channel gives true.
        if (this.methods == null || this.methods.isEmpty()) {
            if (this.method != null) {
                return method.shopeepayPaymentChannel != 0;
            } else {
                return false;
            }
        } else {
            for (OrderPaymentMethod method : this.methods) {
                if (method != null && method.shopeepayPaymentChannel != 0) return true;
            }
            return false;
        }
    }
}
