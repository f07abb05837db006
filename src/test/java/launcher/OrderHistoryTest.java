/*
 * Checks a cash sale and a partial refund on it. cashSale posts a paid order straight to the
 * back-end through the app's own Retrofit OrderService, without going through the cart. The test
 * then opens a drawer session with ฿500, reads the order in the history screen and refunds ฿30
 * with a typed reason from the order's menu. It checks the refund three ways: on the order, in the
 * back-end's order history and in the drawer session. texts, orders and cashSale are
 * package-visible.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;
import app.order.OrderInteractor;
import backend.BackendServer;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemPrice;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.framework.service.order.OrderService;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerActivity_;
import com.ixtefen.android.ocha.presentation.view.order.OrdersActivity_;
import com.ochapos.th.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * After a cash sale, the order's detail lists its items, and a partial refund with a reason made from the order
 * menu is kept on the back-end and shows on the order; made in cash, it is taken out of the open drawer session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OrderHistoryTest {

    /**
     * Started once in startServer and used by the test in this class.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One back-end for the class.
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The texts that the view of this id shows, once the screen is laid out. */
    static List<String> texts(Activity activity, int id) {
        // Lays the window out 1280 wide and 4000 tall so that long lists bind all their rows
        // before Launcher.collect gathers the texts under the view.
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 4000);
        List<String> shown = new ArrayList<>();
        Launcher.collect(activity.findViewById(id), shown);
        return shown;
    }

    /**
     * Built fresh on each call from the app component's Retrofit, so its requests go out the same
     * way the app's own do.
     */
    static OrderInteractor orders() {
        return new OrderInteractor(OchaApp.getInstance().getAppComponent().getRetrofit().create(OrderService.class));
    }

    /** A cash sale of these items (name, quantity, unit price), sent now as the app sends a paid order. */
    static void cashSale(Object... items) {
        // Every order, item, price, method and payment gets a fresh UUID client id, so repeated
        // calls never reuse one.
        OrderDraft order = new OrderDraft();
        order.clientId = UUID.randomUUID().toString();
        order.enabled = true;
        // Client time is in seconds, not milliseconds.
        order.clientTime = System.currentTimeMillis() / 1000L;
        OrderBundle bundle = new OrderBundle();
        bundle.order = order;
        bundle.items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        // Items come as flat triples: a String name, an Integer quantity and a String unit price.
        // Another order fails on a cast, and a length that is not a multiple of 3 runs past the
        // array. For ("Pad Thai", 2, "60", "Iced Tea", 1, "25"), the lines are 120 and 25 and the
        // total is 145.
        for (int i = 0; i < items.length; i += 3) {
            OrderItem item = new OrderItem();
            item.clientId = UUID.randomUUID().toString();
            item.enabled = true;
            // Item and price ids come from the name, so the same name always gives the same ids.
            item.itemId = "item-" + items[i];
            item.itemName = (String) items[i];
            item.quantity = (Integer) items[i + 1];
            item.weight = BigDecimal.ONE;
            item.itemPrice = new OrderItemPrice();
            item.itemPrice.clientId = UUID.randomUUID().toString();
            item.itemPrice.itemPriceId = "price-" + items[i];
            item.itemPrice.unitPrice = new BigDecimal((String) items[i + 2]);
            // The line amount is unit price times quantity; the weight of one plays no part in it.
            item.moneyNominal = item.itemPrice.unitPrice.multiply(new BigDecimal(item.quantity));
            total = total.add(item.moneyNominal);
            bundle.items.add(item);
        }
        // The payable amount is the sum of the line amounts.
        order.moneyPayable = total;
        OrderPaymentMethod cash = new OrderPaymentMethod();
        cash.clientId = UUID.randomUUID().toString();
        cash.enabled = true;
        cash.type = 1;
        cash.paymentStatus = 1;
        // A single method covers the whole total and is collected in full.
        cash.moneyToPay = total;
        cash.moneyCollected = total;
        OrderPayment payment = new OrderPayment();
        payment.clientId = UUID.randomUUID().toString();
        payment.enabled = true;
        // One payment, first in sequence, with no rounding or tips, so the collected amount equals
        // the payable amount.
        payment.sequence = 1;
        payment.type = 1;
        payment.moneyToPay = total;
        payment.moneyCollected = total;
        payment.moneyRounding = BigDecimal.ZERO;
        payment.moneyTips = BigDecimal.ZERO;
        payment.methods = new ArrayList<>(Collections.singletonList(cash));
        bundle.payments = new ArrayList<>(Collections.singletonList(payment));
        // Blocks until the back-end answers once, so the sale exists before the history screen is
        // opened; a failed call throws here.
        orders().createOrder(bundle, 1).toBlocking().single();
    }

    @Test
    public void partialRefundIsKeptAndShownOnTheOrder() throws Exception {
        // Signs in first, since orders() needs the app component that sign-in sets up.
        SignInToHomeTest.signInToHome(server, "0810000251");
        // 2 x 60 + 25 = ฿145, paid in cash.
        cashSale("Pad Thai", 2, "60", "Iced Tea", 1, "25");
        Activity drawer = Launcher.open(new Intent(RuntimeEnvironment.getApplication(), CashDrawerActivity_.class));
        // Turns cash management on, then opens the drawer-session tab and starts a session with
        // ฿500.
        drawer.findViewById(R.id.oc_switch_cash_management).findViewById(R.id.switch_button).performClick();
        Launcher.settle();
        Launcher.click(SignInToHomeTest.await(() -> Launcher.find(drawer.getWindow().getDecorView(), "Drawer session")));
        Launcher.settle();
        ((EditText) drawer.findViewById(R.id.oc_drawer_session_edit_starting_cash).findViewById(R.id.et_content)).setText("500");
        drawer.findViewById(R.id.oc_btn_drawer).performClick();
        Launcher.click(Launcher.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok"));
        Launcher.settle();

        Activity history = Launcher.open(new Intent(RuntimeEnvironment.getApplication(), OrdersActivity_.class));
        // The payment list fills only after the order loads, so polling goes on while it shows no
        // text.
        List<String> texts = SignInToHomeTest.await(() -> {
            List<String> shown = texts(history, R.id.oc_recyclerview_payment);
            return shown.isEmpty() ? null : shown;
        });
        // The detail marks each item line with a bullet and two spaces.
        assertTrue(texts.toString(), texts.contains("•  Pad Thai") && texts.contains("•  Iced Tea"));

        history.findViewById(R.id.oc_btn_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // A popup does not take taps in Robolectric, so its listener is called directly with the
        // menu item whose id is 0.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        Intent refundIntent = Shadows.shadowOf(history).getNextStartedActivityForResult().intent;
        Activity refund = Launcher.open(refundIntent);
        ((EditText) refund.findViewById(R.id.oc_edit_refund_price)).setText("30");
        // With an amount but no reason, the refund button stays disabled.
        assertFalse("no reason, no refund", refund.findViewById(R.id.oc_btn_refund).isEnabled());
        ((EditText) refund.findViewById(R.id.oc_edit_reason_other)).setText("Cold soup");
        refund.findViewById(R.id.oc_btn_refund).performClick();
        // Only once the refund screen's result reaches the history screen does the refund row
        // update.
        Shadows.shadowOf(history).receiveResult(refundIntent, Shadows.shadowOf(refund).getResultCode(), Shadows.shadowOf(refund).getResultIntent());

        OcTitleContentRowView refunded = history.findViewById(R.id.oc_row_refund);
        SignInToHomeTest.await(() -> refunded.getContent().contains("30.00") ? true : null);
        // The first order pack of the history is this account's only order, and its first refund
        // is the one just made.
        OrderRefundRecord kept = orders().getOrderHistory(0, 0, 0, 20, 2).toBlocking().single().orderPacks.get(0).refunds.get(0);
        // compareTo ignores scale, so 30 and 30.00 count as equal where equals would not.
        assertEquals(0, new BigDecimal("30").compareTo(kept.refundedValue));
        assertEquals("Cold soup", kept.reason);
        Activity session = Launcher.open(new Intent(RuntimeEnvironment.getApplication(), CashDrawerActivity_.class));
        Launcher.settle();
        // The sale was made before the session opened, so only the refund counts against it: 500 -
        // 30 = ฿470.00 expected in the drawer.
        assertEquals(Arrays.asList("-฿30.00", "฿470.00"), Arrays.asList(
                ((OcTitleContentRowView) session.findViewById(R.id.oc_drawer_session_cash_refund)).getContent(),
                ((OcTitleContentRowView) session.findViewById(R.id.oc_drawer_session_expected_in_drawer)).getContent()));
    }
}
