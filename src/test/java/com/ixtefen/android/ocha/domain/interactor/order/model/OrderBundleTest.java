package com.ixtefen.android.ocha.domain.interactor.order.model;

import static org.junit.Assert.assertEquals;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodRefundStatus;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/** Refund totals count only refunds that went through: pending and failed ones are left out. */
public class OrderBundleTest {

    private static OrderRefundRecord refund(String paymentId, String value, OrderPaymentMethodRefundStatus status) {
        OrderRefundRecord refund = new OrderRefundRecord();
        refund.paymentId = paymentId;
        refund.refundedValue = new BigDecimal(value);
        refund.status = status.id;
        return refund;
    }

    @Test
    public void pendingAndFailedRefundsAreNotCounted() {
        OrderBundle bundle = new OrderBundle();
        bundle.refunds = Arrays.asList(
                refund("cash", "30", OrderPaymentMethodRefundStatus.STATUS_SUCCEEDED),
                refund("card", "20", OrderPaymentMethodRefundStatus.STATUS_NA),
                refund("card", "5", OrderPaymentMethodRefundStatus.STATUS_PENDING),
                refund("cash", "7", OrderPaymentMethodRefundStatus.STATUS_FAILED));
        assertEquals(0, new BigDecimal("50").compareTo(bundle.getTotalRefunded()));
        assertEquals(0, new BigDecimal("20").compareTo(bundle.getRefundedAmountByPaymentId("card")));
    }
}
