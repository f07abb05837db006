package com.ixtefen.android.ocha.domain.interactor.printer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.printing2.PrinterJob;
import app.util.Pair2;
import cartdiscount.PrintCartDiff;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** A print job sent to the host carries only the changes the host can print. */
public class PrintCartMapperTest {

    @Test
    public void jobBecomesRequestWithPrintableChanges() {
        PrinterJob job = new PrinterJob();
        job.jobName = "job-2";
        job.jobId = "staff-2";
        job.cart = new Cart();
        job.cart.cartItems = new ArrayList<>(Collections.singletonList(new CartItem()));
        job.printed = true;
        job.rules = new PrintCartDiff();
        job.rules.customerCountChange = new Pair2<>(2, -1);
        job.rules.tableChange = new Pair2<>("", "A5");
        job.rules.noteChange = new Pair2<>("extra hot", null);

        KitchenPrintTaskRequest request = PrintCartMapperKt.toPrintCart(job, null);

        assertEquals("job-2", request.getId());
        assertEquals("staff-2", request.getStaff());
        assertSame(job.cart, request.getNewCart().cart);
        assertSame(job.cart.cartItems, request.getNewCart().items);
        assertTrue(request.getPrintQueueNumber());
        // A negative count or an empty table side is dropped; clearing a note still counts.
        assertNull(request.getCartDiff().getCustomerCount());
        assertNull(request.getCartDiff().getTableNumber());
        assertEquals(new StringPair("extra hot", null), request.getCartDiff().getNote());
    }
}
