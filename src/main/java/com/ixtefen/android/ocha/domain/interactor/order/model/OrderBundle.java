/*
 * Holds one order with its detail, items, discounts, taxes, payments, refunds, tables, extra fees,
 * voided identity and member data, all mapped to JSON by Gson, and answers queries over them.
 * Payment lookups go through getValidPayments, which uses each payment's enabled flag, status,
 * refund records and method statuses to decide which payments count. findPaymentByClientId,
 * findPaymentBySequence and getReceiptNumber search only that filtered list, while the point, tip
 * and reward-money totals walk every payment. Refund queries filter refunds by status, and the
 * refunded sums leave out pending and failed records. Three transient fields cache the selected
 * table, tip total and receipt number on first use, so later changes to the lists do not show in
 * them.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.common.table.TableSnapshot;
import app.member.model.OrderMemberData;
import app.report.StringUtils;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodRefundStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderBundle implements Serializable {
    @SerializedName("order")
    public OrderDraft order;
    @SerializedName("detail")
    public OrderDetail detail;
    @SerializedName("items")
    public List<OrderItem> items;
    @SerializedName("discounts")
    public List<OrderDiscount2> discounts;
    @SerializedName("taxes")
    public List<OrderTax> taxes;
    @SerializedName("payments")
    public List<OrderPayment> payments;
    @SerializedName("refunds")
    public List<OrderRefundRecord> refunds;
    @SerializedName("tables")
    public List<TableSnapshot> tables;
    @SerializedName("extra_fees")
    public List<OrderExtraFee> extraFees;
    @SerializedName("voided")
    public OrderIdentity voided;
    @SerializedName("order_member")
    public OrderMemberData member;

    /**
     * Caches for getSelectedTable, getTotalTips and getReceiptNumber. Because they are transient,
     * Gson skips them, and each one is filled on its first call.
     */
    private transient TableSnapshot selectedTable;
    private transient BigDecimal tipsTotal;
    public transient BigDecimal zeroAmount = BigDecimal.ZERO;
    private transient String receiptNumber;

    /**
     * Returns true when any entry in the multi-method list is succeeded or NA. If none is, it
     * falls back to the single method field, so a payment counts when either form holds such a
     * status. A payment with neither a list nor a method gives false.
     */
    private boolean hasSucceededMethod(OrderPayment payment) {
        // multi-methods
        if (payment.methods != null) {
            for (OrderPaymentMethod method : payment.methods) {
                if (method.paymentStatus == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                        || method.paymentStatus == OrderPaymentMethodStatus.STATUS_NA.id) {
                    return true;
                }
            }
        }

        // single method
        if (payment.method != null) {
            return payment.method.paymentStatus == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                    || payment.method.paymentStatus == OrderPaymentMethodStatus.STATUS_NA.id;
        }

        return false;
    }

    /**
     * Collects only refunds whose status is exactly succeeded, so NA refunds are left out, unlike
     * getSucceededRefundsByPaymentId. Returns an empty list, never null, when refunds is null or
     * empty.
     */
    public List<OrderRefundRecord> getSucceededRefunds() {
        List<OrderRefundRecord> result = new ArrayList<>();
        if (refunds != null && !refunds.isEmpty()) {
            for (OrderRefundRecord refund : refunds) {
                if (refund.status == OrderPaymentMethodRefundStatus.STATUS_SUCCEEDED.id) {
                    result.add(refund);
                }
            }
        }
        return result;
    }

    /**
     * Searches only getValidPayments, so a disabled or filtered-out payment with a matching client
     * id yields null. The first match in list order wins.
     */
    public OrderPayment findPaymentByClientId(String paymentClientId) {
        List<OrderPayment> payments = getValidPayments();
        if (payments != null && !payments.isEmpty()) {
            for (OrderPayment payment : payments) {
                if (payment.clientId.equals(paymentClientId)) {
                    return payment;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same filtered list as findPaymentByClientId but matches by sequence number. Returns
     * the first valid payment with that sequence, or null.
     */
    public OrderPayment findPaymentBySequence(int sequence) {
        List<OrderPayment> payments = getValidPayments();
        if (payments != null && !payments.isEmpty()) {
            for (OrderPayment payment : payments) {
                if (payment.sequence == sequence) {
                    return payment;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first refund in list order whose status is pending, or null when there is none
     * or refunds is null.
     */
    public OrderRefundRecord getPendingRefund() {
        if (refunds != null) {
            for (OrderRefundRecord refund : refunds) {
                if (refund.status == OrderPaymentMethodRefundStatus.STATUS_PENDING.id) {
                    return refund;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the receipt number of the valid payment with the given sequence, but only while the
     * cache is empty. Once a non-empty number is stored, later calls return it whatever sequence
     * is passed. If the matching payment has an empty receiptNumberV2, the cache stays empty and
     * the next call searches again.
     */
    public String getReceiptNumber(int paymentSequence) {
        if (StringUtils.isEmpty(receiptNumber)) {
            List<OrderPayment> validPayments = getValidPayments();
            if (validPayments != null && !validPayments.isEmpty()) {
                for (OrderPayment payment : validPayments) {
                    if (payment.sequence == paymentSequence) {
                        receiptNumber = payment.receiptNumberV2;
                        break;

                    }
                }
            }
        }

        return receiptNumber;
    }

    /**
     * Searches all refunds, whatever their status, for the first one whose client id equals
     * refundId.
     */
    public OrderRefundRecord findRefundByClientId(String refundId) {
        if (refunds != null) {
            for (OrderRefundRecord refund : refunds) {
                if (refund.clientId.equals(refundId)) {
                    return refund;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the refunds for the given payment whose status is succeeded or NA. Pending, failed and
     * any other statuses are skipped.
     */
    public List<OrderRefundRecord> getSucceededRefundsByPaymentId(String paymentId) {
        List<OrderRefundRecord> result = new ArrayList<>();
        if (refunds != null && !refunds.isEmpty()) {
            for (OrderRefundRecord refund : refunds) {
                if (refund.paymentId.equals(paymentId) && (
                        refund.status == OrderPaymentMethodRefundStatus.STATUS_SUCCEEDED.id
                                || refund.status == OrderPaymentMethodRefundStatus.STATUS_NA.id)
                ) {
                    result.add(refund);
                }
            }
        }
        return result;
    }

    /**
     * Checks four rules in order and adds a payment at the first one it meets. Every rule requires
     * enabled, so disabled payments never appear. A default-status payment passes at once.
     * Otherwise, a payment that some refund points at passes. Otherwise, a refunded, paying or
     * voided payment passes only if hasSucceededMethod finds a succeeded or NA method. Example: an
     * enabled paying payment whose only method is pending, and which has no refund, is left out.
     */
    public List<OrderPayment> getValidPayments() {
        List<OrderPayment> validPaymentList = new ArrayList<>();
        if (payments == null) return validPaymentList;

        // Maps each refund's paymentId to its status. A later refund for the same payment
        // overwrites the earlier status, but the check below only tests whether a key is present.
        HashMap<String, Integer> refdPayments = new HashMap<>();
        if (refunds != null) {
            for (OrderRefundRecord refund : refunds) {
                refdPayments.put(refund.paymentId, refund.status);
            }
        }

        for (OrderPayment itr : payments) {
            if ((itr.enabled && itr.status == OrderStatus.ORDER_STATUS_DEFAULT.id)) {
                validPaymentList.add(itr);
                continue;
            }

            // Refund paymentId values are matched against the payment's clientId.
            Integer refundedPaymentStatus = refdPayments.get(itr.clientId);
            if (itr.enabled && refundedPaymentStatus != null) {
                validPaymentList.add(itr);
                continue;
            }

            // pick refunded payment as valid if one of its methods succeeded
            if (itr.enabled && itr.hasStatus(OrderStatus.ORDER_STATUS_REFUNDED) && hasSucceededMethod(itr)) {
                validPaymentList.add(itr);
                continue;
            }

            // paying/voided payment with a succeeded method
            if ((itr.hasStatus(OrderStatus.ORDER_STATUS_PAYING)
                    || itr.hasStatus(OrderStatus.ORDER_STATUS_VOIDED))
                    && itr.enabled && hasSucceededMethod(itr)) {
                validPaymentList.add(itr);
            }
        }

        return validPaymentList;
    }

    /**
     * Returns the cached table if one is set. Otherwise it caches and returns the first enabled
     * table in list order, or returns null when none is enabled. A null result is not cached, so
     * the list is searched again on the next call.
     */
    public TableSnapshot getSelectedTable() {
        if (selectedTable != null) {
            return selectedTable;
        }

        if (tables == null || tables.isEmpty()) {
            return null;
        }

        for (TableSnapshot itr : tables) {
            if (itr.enabled) {
                selectedTable = itr;
                break;
            }
        }

        return selectedTable;
    }

    /**
     * Sums the points from each payment's point-method PointsBalance across all payments, not just
     * valid ones. Payments without a point method or balance add nothing, and the result is 0 when
     * there are no payments.
     */
    public long getTotalPoints() {
        long earnedPoints = 0;
        if (payments != null) {
            for (OrderPayment payment : payments) {
                OrderPaymentMethod pointMethod = payment.getPointMethod();
                if (pointMethod != null) {
                    PointsBalance balance = pointMethod.extraInfo;
                    if (balance != null) {
                        earnedPoints += balance.getPoints();
                    }
                }
            }
        }

        return earnedPoints;
    }

    /**
     * Adds the refundedValue of every refund except pending and failed ones, so succeeded, NA and
     * any other status are counted. Example: succeeded 30, pending 20 and NA 5 give 35.
     */
    public BigDecimal getTotalRefunded() {
        BigDecimal total = BigDecimal.ZERO;
        if (refunds != null && !refunds.isEmpty()) {
            for (OrderRefundRecord refund : refunds) {
                // pending and failed refunds are not counted
                if (refund.status == OrderPaymentMethodRefundStatus.STATUS_PENDING.id ||
                        refund.status == OrderPaymentMethodRefundStatus.STATUS_FAILED.id) {
                    continue;
                }

                total = total.add(refund.refundedValue);
            }
        }

        return total;
    }


    /**
     * Applies the same status rule as getTotalRefunded, but only to refunds whose paymentId equals
     * the argument.
     */
    public BigDecimal getRefundedAmountByPaymentId(String paymentId) {
        BigDecimal total = BigDecimal.ZERO;
        if (refunds != null && !refunds.isEmpty()) {
            for (OrderRefundRecord refund : refunds) {
                if (refund.paymentId.equals(paymentId)) {
                    // pending and failed refunds are not counted
                    if (refund.status == OrderPaymentMethodRefundStatus.STATUS_PENDING.id ||
                            refund.status == OrderPaymentMethodRefundStatus.STATUS_FAILED.id) {
                        continue;
                    }

                    total = total.add(refund.refundedValue);
                }
            }
        }

        return total;
    }

    /**
     * Sums moneyTips over all payments, skipping null tips, and caches the sum on the first call.
     * Payments added or changed afterwards do not change the returned value.
     */
    public BigDecimal getTotalTips() {
        if (tipsTotal == null) {
            tipsTotal = BigDecimal.ZERO;
            if (payments != null && !payments.isEmpty()) {
                for (OrderPayment payment : payments) {
                    if (payment.moneyTips != null) {
                        tipsTotal = tipsTotal.add(payment.moneyTips);
                    }
                }
            }
        }
        return tipsTotal;
    }

    /**
     * Scans payments in order and returns moneyToReward from the first succeeded or NA method it
     * finds. When a payment has a methods list, its single method field is not checked, unlike in
     * hasSucceededMethod. With no match the result is zero.
     */
    public BigDecimal getTotalMoneyToReward() {
        if (payments != null) {
            for (OrderPayment payment : payments) {
                if (payment.methods != null) {
                    for (OrderPaymentMethod method : payment.methods) {
                        if (method.paymentStatus == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                                || method.paymentStatus == OrderPaymentMethodStatus.STATUS_NA.id) {
                            return method.moneyToReward;
                        }
                    }
                } else if (payment.method != null) {
                    if (payment.method.paymentStatus == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                            || payment.method.paymentStatus == OrderPaymentMethodStatus.STATUS_NA.id) {
                        return payment.method.moneyToReward;
                    }
                }
            }
        }

        return BigDecimal.ZERO;
    }

    /**
     * Only the multi-method lists are checked for a pending method. A payment that carries just
     * the single method field is not inspected.
     */
    public boolean hasPendingPayment() {
        if (payments != null) {
            for (OrderPayment payment : payments) {
                if (payment.methods != null) {
                    for (OrderPaymentMethod method : payment.methods) {
                        if (method.paymentStatus == OrderPaymentMethodStatus.STATUS_PENDING.id) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * True when some payment matches both the client id and the type.
     */
    public boolean hasPaymentOfType(int paymentType, String paymentClientId) {
        if (payments != null) {
            for (OrderPayment payment : payments) {
                if (payment.clientId.equals(paymentClientId) && payment.type == paymentType) {
                    return true;
                }
            }
        }

        return false;
    }

    // true when a payment has a tax invoice whose number is still empty
    public boolean hasTaxInvoice() {
        if (payments != null) {
            for (OrderPayment payment : payments) {
                if (payment.taxInvoice != null && StringUtils.isEmpty(payment.taxInvoice.taxInvoiceNo)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks the first payment that matches both client id and type, and reports it completed when
     * it lacks the paying status. Returns false when no payment matches, the same answer as for a
     * payment still paying.
     */
    public boolean isPaymentCompleted(int paymentType, String paymentClientId) {
        if (payments != null) {
            for (OrderPayment payment : payments) {
                if (payment.clientId.equals(paymentClientId) && payment.type == paymentType) {
                    return payment.lacksStatus(OrderStatus.ORDER_STATUS_PAYING);
                }
            }
        }

        return false;
    }

}
