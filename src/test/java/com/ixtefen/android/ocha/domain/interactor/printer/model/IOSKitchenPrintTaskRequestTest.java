package com.ixtefen.android.ocha.domain.interactor.printer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.printing2.PrinterJob;
import app.util.Pair2;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Kitchen print requests from iOS devices: a new cart prints no changes, an edited cart its diff. */
public class IOSKitchenPrintTaskRequestTest {

    private static List<CartItemJson> item(String id) {
        return Collections.singletonList(new CartItemJson(id, "Tea", null, null, "2", null, null, null, null, null));
    }

    private static IOSKitchenPrintTaskRequest request(boolean newCart) {
        IOSKitchenPrintTaskRequest request = new IOSKitchenPrintTaskRequest();
        request.setNewCart(newCart);
        request.setPrintByItem(true);
        request.setCartDiff(new CartDiffJson(item("d1"), item("a1"), null,
                new StringPair("1", "4"), new StringPair("T1", "T2"), null));
        return request;
    }

    @Test
    public void newCartPrintsNoChanges() {
        PrinterJob job = request(true).toKitchenPrintRequest();

        assertTrue(job.rules.cartCleared);
        assertNull(job.rules.tableChange);
        assertNull(job.rules.customerCountChange);
        assertTrue(job.rules.addedItems.isEmpty());
        assertTrue(job.rules.removedItems.isEmpty());
        assertEquals(4, job.cart.customerCount);
        assertTrue(job.strictMode);
    }

    @Test
    public void editedCartPrintsItsDiff() {
        PrinterJob job = request(false).toKitchenPrintRequest();

        assertEquals(new Pair2<>("T1", "T2"), job.rules.tableChange);
        assertEquals(new Pair2<>(1, 4), job.rules.customerCountChange);
        assertEquals("a1", job.rules.addedItems.get(0).itemId);
        assertEquals(2, job.rules.addedItems.get(0).quantity);
        // Deleted items are marked disabled, and a real diff turns off printing by item.
        assertFalse(job.rules.removedItems.get(0).enabled);
        assertFalse(job.strictMode);
    }
}
