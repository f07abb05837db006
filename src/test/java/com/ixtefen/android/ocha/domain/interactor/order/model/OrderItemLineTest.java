package com.ixtefen.android.ocha.domain.interactor.order.model;

import static org.junit.Assert.assertEquals;

import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;

/** A receipt line: unit price times weight, options times the multiplier, then the whole times the quantity. */
public class OrderItemLineTest {

    @Test
    public void optionsScaleWithTheMultiplierAndQuantityComesLast() {
        OrderItem item = new OrderItem();
        item.itemPrice = new OrderItemPrice();
        item.itemPrice.unitPrice = new BigDecimal("12");
        ModifierOption option = new ModifierOption(new BigDecimal("4"));
        option.modQuantity = 2;
        item.modOptionList = Collections.singletonList(new OrderModOption(option));
        item.weight = new BigDecimal("0.5");

        OrderItemLine line = new OrderItemLine(item, 3);
        line.multiplier = 2;
        // 12 x 0.5 + (4 x 2) x 2 = 22 per line, 66 for three.
        assertEquals(0, new BigDecimal("22").compareTo(line.calculateLineTotal()));
        assertEquals(0, new BigDecimal("66").compareTo(line.getLineTotal()));

        line.weight = null;
        line.multiplier = 0;
        // No weight counts as one unit and a multiplier below 1 as 1: 12 + 8 = 20.
        assertEquals(0, new BigDecimal("20").compareTo(line.calculateLineTotal()));
    }
}
