package com.ixtefen.android.ocha.domain.interactor.order.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;

import org.junit.Test;

/** An order's status is a set of flags: adding one keeps the others, and "default" means no flag at all. */
public class OrderBaseTest {

    @Test
    public void statusFlagsAddUpAndDefaultMeansNone() {
        OrderBase order = new OrderBase();
        assertTrue(order.hasStatus(OrderStatus.ORDER_STATUS_DEFAULT));
        order.addStatus(OrderStatus.ORDER_STATUS_PAYING);
        order.addStatus(OrderStatus.ORDER_STATUS_REFUNDED);
        assertTrue(order.hasStatus(OrderStatus.ORDER_STATUS_PAYING));
        assertTrue(order.hasStatus(OrderStatus.ORDER_STATUS_REFUNDED));
        assertTrue(order.lacksStatus(OrderStatus.ORDER_STATUS_VOIDED));
        assertFalse(order.hasStatus(OrderStatus.ORDER_STATUS_DEFAULT));
    }
}
