/*
 * Feeds a PaymentCollector the full item list, then for each payment a pending list and a call to
 * addPayment. It checks the unpaid items the collector derives and the batches it keeps.
 */
package app.payment2;

import static org.junit.Assert.assertEquals;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Paying a bill in parts: each payment takes its items off what is still unpaid. */
public class PaymentCollectorTest {

    @Test
    public void eachPaymentTakesItsQuantitiesOffTheUnpaidItems() {
        CartItem a = item(3);
        CartItem b = item(1);
        PaymentCollector collector = new PaymentCollector();
        collector.setAllItems(Arrays.asList(a, b));

        CartItem oneA = new CartItem(a);
        // The copy keeps the clientId of a, and that id is what ties the pending line to the
        // unpaid one.
        oneA.clientId = a.clientId;
        oneA.quantity = 1;
        collector.setPendingItems(new ArrayList<>(Arrays.asList(oneA)));
        collector.addPayment(OrderPaymentType.PAY_CASH, BigDecimal.TEN, BigDecimal.TEN, BigDecimal.TEN, BigDecimal.ZERO, null, null);

        List<CartItem> unpaid = collector.getUnpaidItems();
        // Paying 1 of the 3 units of a leaves 2 of a plus b's 1. Since a itself still says 3, the
        // unpaid quantities are kept apart from the items given to setAllItems.
        assertEquals(2, unpaid.size());
        assertEquals(2, unpaid.get(0).quantity);
        assertEquals(1, unpaid.get(1).quantity);
        assertEquals(3, a.quantity);

        CartItem twoA = new CartItem(a);
        twoA.clientId = a.clientId;
        twoA.quantity = 2;
        collector.setPendingItems(new ArrayList<>(Arrays.asList(twoA)));
        collector.addPayment(OrderPaymentType.PAY_CARD, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ZERO, null, null);

        // The remaining 2 units of a are paid, so a drops out and only b is unpaid. Each
        // addPayment added one batch.
        assertEquals(Arrays.asList(b.clientId), Arrays.asList(collector.getUnpaidItems().get(0).clientId));
        assertEquals(1, collector.getUnpaidItems().size());
        assertEquals(2, collector.getBatches().size());
    }

    private static CartItem item(int quantity) {
        CartItem item = new CartItem();
        item.quantity = quantity;
        return item;
    }
}
