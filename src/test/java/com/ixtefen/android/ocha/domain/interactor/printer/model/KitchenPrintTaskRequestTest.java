package com.ixtefen.android.ocha.domain.interactor.printer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.printing2.PrinterJob;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A kitchen print request from another device becomes a print job with only the comparable changes. */
public class KitchenPrintTaskRequestTest {

    private static CartDetail cartDetail(List<CartItem> items) {
        CartDetail detail = new CartDetail();
        detail.cart = new Cart();
        detail.items = items;
        return detail;
    }

    private static KitchenPrintTaskRequest request(CartDetail cart, KitchenPrintCartDiff diff) {
        return new KitchenPrintTaskRequest("job-1", cart, diff, Collections.singletonList("Q7"),
                true, false, true, null, 1000L, "staff-1");
    }

    @Test
    public void diffKeepsOnlyComparableChanges() {
        List<CartItem> items = Collections.singletonList(new CartItem());
        KitchenPrintCartDiff diff = new KitchenPrintCartDiff(null, items, null,
                new StringPair("2", "3"), new StringPair("A1", ""), new StringPair(null, "no ice"));

        PrinterJob job = request(cartDetail(items), diff).toPrintRequest();

        assertEquals("job-1", job.jobName);
        assertEquals("staff-1", job.jobId);
        assertSame(items, job.cart.cartItems);
        assertEquals(Collections.singletonList("Q7"), job.printedItemIds);
        assertTrue(job.applyRules);
        assertFalse(job.printed);
        assertTrue(job.strictMode);
        assertEquals(new Pair2<>(2, 3), job.rules.customerCountChange);
        // A table change needs both sides; a note change needs only one.
        assertNull(job.rules.tableChange);
        assertEquals(new Pair2<>(null, "no ice"), job.rules.noteChange);
        assertFalse(job.rules.cartCleared);

        KitchenPrintCartDiff zeroCount = new KitchenPrintCartDiff(null, null, null,
                new StringPair("0", "3"), null, null);
        assertNull(request(cartDetail(items), zeroCount).toPrintRequest().rules.customerCountChange);
    }

    @Test
    public void requestWithoutDiffIsNewCart() {
        PrinterJob job = request(cartDetail(Collections.<CartItem>emptyList()), null).toPrintRequest();

        assertTrue(job.rules.cartCleared);
        assertNull(job.rules.customerCountChange);
    }
}
