/*
 * Sets up a PrinterJob with a two-item cart, a diff in which soup was added and beer removed, and
 * a map from printer client id to allowed item ids. It then asks withoutRestrictedItems for a copy
 * of the job for each printer.
 */
package app.printing2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cartdiscount.PrintCartDiff;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Test;

/** Kitchen tickets: a printer gets only the changed lines whose items are bound to it. */
public class PrinterJobTest {

    @Test
    public void printerGetsOnlyTheChangesOfItsOwnItems() {
        CartItem soup = new CartItem();
        soup.itemId = "soup";
        CartItem beer = new CartItem();
        beer.itemId = "beer";
        PrinterJob job = new PrinterJob();
        job.cart = new Cart();
        job.cart.cartItems = new ArrayList<>(Arrays.asList(soup, beer));
        job.rules = new PrintCartDiff();
        job.rules.addedItems.add(soup);
        job.rules.removedItems.add(beer);
        job.applyRules = true;
        Printer kitchen = printer();
        Printer bar = printer();
        // The bar printer differs from the kitchen one only in purpose: 2 against the helper's 1.
        bar.printerPurpose = 2;
        job.allowedItemsByClient = new HashMap<>();
        job.allowedItemsByClient.put(kitchen.clientId, new ArrayList<>(Arrays.asList("soup")));
        job.allowedItemsByClient.put(bar.clientId, new ArrayList<>(Arrays.asList("beer")));

        // The kitchen copy keeps the added soup and drops the removed beer, which the kitchen is
        // not allowed.
        PrinterJob kitchenJob = job.withoutRestrictedItems(kitchen);
        assertNotNull(kitchenJob);
        assertTrue(kitchenJob.rules.removedItems.isEmpty());
        assertTrue(kitchenJob.rules.addedItems.contains(soup));
        // a bar printer prints only added items that it is allowed, and the beer was removed
        assertNull(job.withoutRestrictedItems(bar));
        // The original job is not narrowed, since its diff still lists the removed beer.
        assertTrue(job.rules.removedItems.contains(beer));
    }

    private static Printer printer() {
        Printer printer = new Printer();
        printer.printerPurpose = 1;
        return printer;
    }
}
