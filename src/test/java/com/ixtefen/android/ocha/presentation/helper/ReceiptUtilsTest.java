package com.ixtefen.android.ocha.presentation.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.printing2.PrinterJob;
import cartdiscount.PrintCartDiff;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What a kitchen ticket prints for a printer, and how its item and quantity columns read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiptUtilsTest {

    private static CartItem item(String id, String name, int quantity, boolean enabled) {
        CartItem item = new CartItem();
        item.itemId = id;
        item.itemName = name;
        item.quantity = quantity;
        item.enabled = enabled;
        return item;
    }

    private static ModifierOption option(String set, String name, int quantity) {
        ModifierOption option = new ModifierOption();
        option.enabled = true;
        option.modSetName = set;
        option.modOptionName = name;
        option.modQuantity = quantity;
        return option;
    }

    @Test
    public void ticketPrintsDiffOrCartItemsAllowedOnThePrinter() {
        Printer kitchen = new Printer();
        kitchen.clientId = "p1";
        PrinterJob job = new PrinterJob();
        job.allowedItemsByClient = new HashMap<>();
        job.allowedItemsByClient.put("p1", new ArrayList<>(Arrays.asList("a", "b", "c")));
        job.cart = new Cart();
        job.cart.cartItems = new ArrayList<>(Arrays.asList(
                item("a", "A", 1, true), item("b", "B", 1, false), item("x", "X", 1, true)));

        // Without a diff: enabled cart items allowed on this printer.
        List<ReceiptUtils.KitchenLine> lines = ReceiptUtils.kitchenLines(job, kitchen);
        assertEquals(1, lines.size());
        assertEquals("a", lines.get(0).item.itemId);

        // With a diff: added items, and removed ones only when the delete rules apply.
        job.rules = new PrintCartDiff();
        job.rules.addedItems.add(item("b", "B", 2, true));
        job.rules.removedItems.add(item("c", "C", 1, true));
        job.rules.addedItems.add(item("x", "X", 1, true));
        lines = ReceiptUtils.kitchenLines(job, kitchen);
        assertEquals(1, lines.size());
        assertEquals(ReceiptUtils.LINE_ORDERED, lines.get(0).kind);
        job.applyRules = true;
        lines = ReceiptUtils.kitchenLines(job, kitchen);
        assertEquals(2, lines.size());
        assertEquals("c", lines.get(1).item.itemId);
        assertEquals(ReceiptUtils.LINE_CANCELLED, lines.get(1).kind);
    }

    @Test
    public void itemColumnGroupsModifiersBySetAndQuantityColumnPrefersReturnsAndWeight() {
        CartItem tea = item("t", "Tea", 2, true);
        tea.modifierOptionList = new ArrayList<>(Arrays.asList(
                option("Size", "L", 1), option("Sugar", "50%", 1), option("Size", "Extra", 2)));
        assertEquals("Tea\n(Size: L+Extra x2,Sugar: 50%)", ReceiptUtils.itemText(tea));
        assertEquals("Tea", ReceiptUtils.itemText(item("t", "Tea", 1, true)));

        assertEquals("2", ReceiptUtils.quantityText(tea));
        tea.returnedQuantity = 1;
        assertEquals("1", ReceiptUtils.quantityText(tea));

        CartItem rice = item("r", "Rice", 1, true);
        rice.cartItemType = 2;
        rice.weight = new BigDecimal("1.500");
        rice.unitName = "kg";
        assertEquals("1.5kg", ReceiptUtils.quantityText(rice));
    }
}
