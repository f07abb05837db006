/*
 * Builds the receipt figures for one payment of an order: the item lines it covers, the discounts,
 * extra fees, member points discount and taxes attributed to it, and the refunds that succeeded
 * against it. When the payment lists its own items, only those count, and per-item discounts and
 * taxes are scaled by paid over ordered quantity. When it lists none, the whole order counts.
 * Extra fees are split by this payment's share of all valid payments. grandTotal starts at zero
 * and gathers only these adjustments, while the item sum is kept in subtotal. Bills sort by
 * payment sequence.
 */
package receipt;

import androidx.annotation.NonNull;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodRefundStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderExtraFee;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemDiscount;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemTax;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax;
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsBalance;

import app.base.SyncEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentBill implements Comparable<PaymentBill> {

    public OrderPayment payment;
    public int sequence;

    public List<OrderItemLine> items = new ArrayList<>();
    public List<DiscountAllocation> discounts = new ArrayList<>();
    public List<OrderExtraFee> extraFees = new ArrayList<>();
    public List<TaxLine> taxes = new ArrayList<>();
    public List<OrderRefundRecord> refunds = new ArrayList<>();

    public BigDecimal subtotal = BigDecimal.ZERO;
    public BigDecimal refundedTotal = BigDecimal.ZERO;
    public BigDecimal grandTotal = BigDecimal.ZERO;

    public PointsBalance memberDiscount = null;
    public boolean isMember = false;
    public boolean isVoided = false;
    public TaxLine zeroTax;

    public PaymentBill(OrderBundle bundle, OrderPayment orderPayment) {
        // With no payments on the bundle the constructor returns at once, leaving payment null and
        // every list empty; hasBalanceDue must not be called on such a bill.
        if (bundle.payments == null || bundle.payments.isEmpty()) {
            return;
        }

        this.payment = orderPayment;
        this.sequence = this.payment.sequence;

        // paidQuantities is keyed by the payment item's orderItemId, which is matched against each
        // order item's clientId. itemQuantities holds ordered quantities, the denominator for
        // pro-rating.
        Map<String, Integer> paidQuantities = new HashMap<>();
        Map<String, Integer> itemQuantities = new HashMap<>();

        List<OrderPaymentItem> paymentItems = this.payment.items;
        if (paymentItems != null) {
            for (OrderPaymentItem item : paymentItems) {
                paidQuantities.put(item.orderItemId, item.quantity);
            }
        }

        List<OrderItem> orderItems = bundle.items;
        if (orderItems != null) {
            for (OrderItem item : orderItems) {
                OrderItemLine itemLine = new OrderItemLine(item);

                // store item qty for pro-rating
                itemQuantities.put(item.clientId, item.quantity);

                // There are three cases. If the payment lists the item, the paid quantity is
                // shown. If the payment lists only other items, the item is skipped. If the
                // payment lists no items, the full quantity is used.
                if (paidQuantities.containsKey(item.clientId)) {
                    itemLine.quantity = paidQuantities.get(item.clientId);
                } else if (this.payment.items != null && !this.payment.items.isEmpty()) {
                    continue;
                } else {
                    itemLine.quantity = item.quantity;
                }

                subtotal = subtotal.add(itemLine.getLineTotal());
                items.add(itemLine);
            }
        }
        if (bundle.discounts != null) {
            for (OrderDiscount2 discount : bundle.discounts) {
                if (discount.itemDiscounts == null) {
                    continue;
                }

                DiscountAllocation discountAllocation = new DiscountAllocation();
                discountAllocation.discount = discount;

                boolean hasDiscount = false;

                for (OrderItemDiscount itemDiscount : discount.itemDiscounts) {
                    // discounted portion on this payment's items
                    if (paidQuantities.containsKey(itemDiscount.orderItemId)) {
                        // The factor is paid over ordered quantity, e.g. 2 of 3 gives about 0.667,
                        // so a 30.00 item discount contributes about 20.00.
                        BigDecimal pro = new BigDecimal((double) paidQuantities.get(itemDiscount.orderItemId) / itemQuantities.get(itemDiscount.orderItemId));
                        discountAllocation.amount = discountAllocation.amount.add(itemDiscount.discountedValue.multiply(pro));
                    } else if (this.payment.items != null && !this.payment.items.isEmpty()) {
                        continue;
                    } else {
                        discountAllocation.amount = discountAllocation.amount.add(itemDiscount.discountedValue);
                    }

                    hasDiscount = true;
                }

                // A discount is kept only if at least one of its item discounts applied to this
                // payment, and its summed amount lowers grandTotal.
                if (hasDiscount) {
                    grandTotal = grandTotal.subtract(discountAllocation.amount);
                    discounts.add(discountAllocation);
                }
            }
        }

        BigDecimal totalPayment = BigDecimal.ZERO;

        // totalPayment sums moneyToPay minus moneyRounding over the valid payments.
        List<OrderPayment> payments = bundle.getValidPayments();
        for (OrderPayment p : payments) {
            totalPayment = totalPayment.add(p.moneyToPay).subtract(p.moneyRounding);
        }

        boolean isExtraFeesApply = false;
        List<OrderExtraFee> fees = bundle.extraFees;
        // Fees apply only when that sum is positive, which also keeps the division below from
        // dividing by zero.
        if (fees != null && !fees.isEmpty() && totalPayment.compareTo(BigDecimal.ZERO) > 0) {
            for (OrderExtraFee fee : fees) {
                isExtraFeesApply = true;
                // prorate the extra fees by this payment's portion of the order
                OrderExtraFee fee2 = new OrderExtraFee(fee);
                // Share of this payment, rounded half-up to 20 places, e.g. 300 net of 1000 gives
                // 0.3, turning a 50.00 fee into 15.00 on a new fee object.
                BigDecimal pro = payment.moneyToPay.subtract(payment.moneyRounding).divide(totalPayment, 20, BigDecimal.ROUND_HALF_UP);

                fee2.value = fee2.value.multiply(pro);

                extraFees.add(fee2);

                grandTotal = grandTotal.add(fee2.value);
            }
        }
        SyncEntity member = bundle.member;

        // Only an enabled member marks the bill as a member. The points payment method's extra
        // info, when present, becomes the member discount, and its money value is subtracted from
        // grandTotal.
        if (member != null && member.enabled) {
            isMember = true;
            // process member discount
            OrderPaymentMethod pointsPayment = this.payment.getPointMethod();

            if (pointsPayment != null && pointsPayment.extraInfo != null) {
                memberDiscount = pointsPayment.extraInfo;
                grandTotal = grandTotal.subtract(new BigDecimal(memberDiscount.getMoney()));
            }
        }

        List<OrderTax> taxList = bundle.taxes;

        if (taxList != null && !taxList.isEmpty()) {
            List<TaxLine> taxLines = new ArrayList<>();

            boolean containServiceCharge = false;
            boolean isAddedServiceCharge = false;
            // The first pass notes whether any tax is a service charge and whether any service
            // charge is added on top of the price; these flags decide how inclusive taxes are
            // shown.
            for (OrderTax tax : taxList) {
                // whether the order has a service charge, and whether it is added on top of the price
                if (tax.isServiceCharge()) {
                    if (tax.getTaxPriceType() == TaxPriceType.PRICE_ADD){
                        containServiceCharge = true;
                        isAddedServiceCharge = true;
                    } else {
                        containServiceCharge = true;
                    }
                }
            }

            for (OrderTax tax : taxList) {
                if (tax.itemTaxes == null) {
                    continue;
                }

                boolean isInclusive = tax.getTaxPriceType() == TaxPriceType.PRICE_INCLUDED;
                boolean priceAdd = tax.getTaxPriceType() == TaxPriceType.PRICE_ADD;

                boolean isServiceCharge = tax.isServiceCharge();

                BigDecimal amount = BigDecimal.ZERO;
                BigDecimal taxedValueOriginal = BigDecimal.ZERO;
                boolean hasTax = false;

                // Same three cases as the items: pro-rate a paid item, skip an item this payment
                // does not list, or take the full value when the payment lists no items.
                for (OrderItemTax itemTax : tax.itemTaxes) {
                    // taxed value on this payment's items
                    if (paidQuantities.containsKey(itemTax.orderItemId)) {
                        BigDecimal pro = new BigDecimal((double) paidQuantities.get(itemTax.orderItemId) / itemQuantities.get(itemTax.orderItemId));
                        amount = amount.add(itemTax.taxedValue.multiply(pro));
                        taxedValueOriginal = taxedValueOriginal.add(itemTax.taxedValueOriginal.multiply(pro));
                    } else if (this.payment.items != null && !this.payment.items.isEmpty()) {
                        continue;
                    } else {
                        amount = amount.add(itemTax.taxedValue);
                        taxedValueOriginal = taxedValueOriginal.add(itemTax.taxedValueOriginal);
                    }

                    hasTax = true;
                }

                // Since nothing was added, both sums are zero here, so a service charge that
                // touched no item of this payment becomes zeroTax, with a later one replacing an
                // earlier one. Other such taxes add no line.
                if (hasTax == false) {
                    //Do not treat the service charging as Zero rated tax if amount is greater than 0
                    if(tax.isServiceCharge() && amount.compareTo(BigDecimal.ZERO) == 0
                            && taxedValueOriginal.compareTo(BigDecimal.ZERO) == 0){
                        zeroTax = new TaxLine();
                        zeroTax.tax = tax;
                        zeroTax.amount = BigDecimal.ZERO;
                    }
                    continue;
                }

                if (isInclusive == true) {
                    TaxLine taxLine = new TaxLine();
                    taxLine.tax = tax;
                    taxLine.isInclusive = true;
                    // One line with the original value is shown when the tax is itself a service
                    // charge, or when no extra fee applied and no service charge is added on top.
                    // Otherwise the original is shown negated and taken off grandTotal, and an
                    // exclusive line with the current value is added, e.g. 7.00 and 7.70 move
                    // grandTotal by +0.70.
                    if (isServiceCharge == true || ((containServiceCharge == false || isAddedServiceCharge == false) && isExtraFeesApply == false)) {
                        taxLine.amount = taxedValueOriginal;
                        taxLines.add(taxLine);
                    } else {
                        taxLine.amount = taxedValueOriginal.negate();
                        taxLines.add(taxLine);
                        grandTotal = grandTotal.subtract(taxedValueOriginal);

                        taxLine = new TaxLine();
                        taxLine.tax = tax;
                        taxLine.isInclusive = false;
                        taxLine.amount = amount;
                        grandTotal = grandTotal.add(amount);
                        taxLines.add(taxLine);
                    }
                } else if (priceAdd == true) {
                    TaxLine taxLine = new TaxLine();
                    taxLine.tax = tax;
                    taxLine.isInclusive = false;
                    taxLine.amount = amount;
                    // An added tax always raises grandTotal. Before sorting, a service charge is
                    // placed second to last through addTaxLine, and any other added tax is
                    // appended.
                    grandTotal = grandTotal.add(amount);

                    if (isServiceCharge) {
                        addTaxLine(taxLines, taxLine);
                    } else {
                        taxLines.add(taxLine);
                    }
                }
            }

            // Inclusive lines come first, and each group is ordered by tax serverId.
            Collections.sort(taxLines);
            taxes.addAll(taxLines);
        }

        // merge payment refunds into the total
        if (bundle.refunds != null) {
            for (OrderRefundRecord record : bundle.refunds) {
                // Only refunds recorded against this payment's clientId with succeeded status are
                // listed and summed into refundedTotal.
                if (!record.paymentId.equals(payment.clientId)) {
                    continue;
                }

                if (record.status == OrderPaymentMethodRefundStatus.STATUS_SUCCEEDED.id) {
                    refunds.add(record);
                    refundedTotal = refundedTotal.add(record.refundedValue);
                }
            }
        }
    }

    public boolean hasBalanceDue() {
        // The amount asked plus tips minus successful refunds, e.g. 100 + 10 - 110 gives 0, so no
        // balance is due.
        BigDecimal balanceDue = payment.moneyToPay.add(payment.moneyTips).subtract(refundedTotal);
        return balanceDue.compareTo(BigDecimal.ZERO) > 0;
    }

    @Override
    public int compareTo(@NonNull PaymentBill o) {
        // Ascending by sequence, computed by subtraction.
        return this.sequence - ((PaymentBill)o).sequence;
    }

    /**
     * A null list or line is ignored. With zero or one line the new line is appended; otherwise it
     * goes just before the current last line, e.g. [A, B, C] plus S gives [A, B, S, C].
     */
    public void addTaxLine(List<TaxLine> taxLineList, TaxLine taxLine) {
        if (taxLineList == null || taxLine == null) {
            return ;
        }

        if (taxLineList.isEmpty() || taxLineList.size() == 1) {
            taxLineList.add(taxLine);
        } else {
            // add to the second last position
            TaxLine lastTaxLine = taxLineList.remove(taxLineList.size() - 1);
            taxLineList.add(taxLine);
            taxLineList.add(lastTaxLine);
        }
    }
}
