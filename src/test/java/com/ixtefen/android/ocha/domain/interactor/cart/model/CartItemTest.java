package com.ixtefen.android.ocha.domain.interactor.cart.model;

import static org.junit.Assert.assertEquals;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/** A cart line's price: unit price times the weight (1 for items sold by the piece) plus each enabled modifier times its quantity. */
public class CartItemTest {

    private static ModifierOption option(String price, int quantity, boolean enabled) {
        ModifierOption option = new ModifierOption(new BigDecimal(price));
        option.modQuantity = quantity;
        option.enabled = enabled;
        return option;
    }

    private static CartItem line(int type, String weight) {
        CartItem item = new CartItem();
        item.cartItemPrice = new CartItemPrice();
        item.cartItemPrice.price = new BigDecimal("10");
        item.cartItemType = type;
        item.weight = new BigDecimal(weight);
        item.modifierOptionList = Arrays.asList(option("2", 3, true), option("100", 1, false));
        return item;
    }

    @Test
    public void weightScalesThePriceAndEnabledModifiersAdd() {
        assertEquals(0, new BigDecimal("21").compareTo(line(ItemType.ITEM_TYPE_WEIGHT.id, "1.5").getTotalPrice()));
        assertEquals(0, new BigDecimal("16").compareTo(line(ItemType.ITEM_TYPE_NORMAL.id, "1.5").getTotalPrice()));
    }

    @Test
    public void orderLineTakesThePerUnitTotalTimesQuantity() {
        CartItem item = line(ItemType.ITEM_TYPE_WEIGHT.id, "1.5");
        item.quantity = 2;
        OrderItem orderItem = new OrderItem(item);
        // Disabled options are not carried over, so 10 x 1.5 + 2 x 3 = 21 per unit.
        assertEquals(1, orderItem.modOptionList.size());
        assertEquals(0, new BigDecimal("42").compareTo(orderItem.amountBase));
    }
}
