/*
 * Exercises the report screen on a wide-screen configuration. One test records two cash sales
 * through OrderHistoryTest and checks the best-seller rows. The other posts a disabled take-away
 * cart through the app's own CartService and checks the cancelled-orders rows. Both open the
 * report through openTab, which finds a tab by its title text with the local depth-first search
 * and clicks the row holding it. Row texts are read with OrderHistoryTest.texts and polled until
 * the expected entry shows.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import backend.BackendServer;
import cart.CartPacksResponse;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.ReportActivity_;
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
import org.robolectric.annotation.Config;

/** The report's best-seller tab shows today's two sales by item; its cancelled-orders tab lists a closed bill. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w1280dp-h800dp")
public class ReportsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void bestSellerTabSumsTodaysSales() throws Exception {
        SignInToHomeTest.signInToHome(server, "0810000252");
        // Pad Thai sells 2 at 60 here and 1 at 60 in the next sale, giving 3 for 180. Six items
        // sell in all: 3 Pad Thai, 1 Iced Tea and 2 Rice.
        OrderHistoryTest.cashSale("Pad Thai", 2, "60", "Iced Tea", 1, "25");
        OrderHistoryTest.cashSale("Pad Thai", 1, "60", "Rice", 2, "10");

        Activity report = openTab(R.string.oc_label_report_bestseller);
        // Rice comes only from the second sale, so its presence means both sales are in the report
        // before the rows are read.
        List<String> texts = SignInToHomeTest.await(() -> {
            List<String> shown = OrderHistoryTest.texts(report, R.id.oc_report_detail_view);
            return shown.contains("Rice") ? shown : null;
        });
        // The four texts from the Pad Thai label onward are its name, quantity, share and amount.
        // The share is by quantity: 3 of the 6 items sold is 50.00%, whereas by amount it would be
        // 180 of 225.
        List<String> padThai = texts.subList(texts.indexOf("Pad Thai"), texts.indexOf("Pad Thai") + 4);
        assertEquals(Arrays.asList("Pad Thai", "3", "50.00%", "180.00"), padThai);
    }

    /** A take-away bill closed without an order shows in the cancelled orders tab with its time and amount. */
    @Test
    public void cancelledOrdersTabListsTheClosedBill() throws Exception {
        SignInToHomeTest.signInToHome(server, "0810000254");
        CartDetail pack = new CartDetail();
        pack.cart = new Cart();
        pack.cart.clientId = UUID.randomUUID().toString();
        // Disabled, this cart stands as a bill closed without an order, which is what the
        // cancelled tab lists.
        pack.cart.enabled = false;
        pack.cart.name = "Bill 7";
        pack.cart.dineType = DineType.TAKE_AWAY.id;
        pack.cart.totalPrice = new BigDecimal("85");
        CartPacksResponse body = new CartPacksResponse();
        body.cartPacks = Collections.singletonList(pack);
        // Posts through the app's own Retrofit client and blocks for the single response, so the
        // server holds the cart before the report opens.
        OchaApp.getInstance().getAppComponent().getRetrofit().create(CartService.class).createOrUpdateCart(body).toBlocking().single();

        Activity report = openTab(R.string.oc_label_cancelled_orders);
        List<String> texts = SignInToHomeTest.await(() -> {
            List<String> shown = OrderHistoryTest.texts(report, R.id.oc_report_detail_view);
            return shown.contains("Bill 7") ? shown : null;
        });
        // The amount sits two texts after the bill's name, with its time between them.
        assertEquals("85.00", texts.get(texts.indexOf("Bill 7") + 2));
        android.view.View empty = report.findViewById(R.id.reportEmptyText);
        // The notice may be absent from the layout, so a null view passes as well as one that is
        // not shown.
        assertTrue("no empty-report notice over the rows", empty == null || !empty.isShown());
    }

    /**
     * Opens the report and waits for a view carrying the tab's title. It then climbs parents until
     * it reaches the direct child of report_tab_list, so the whole tab row is clicked rather than
     * its title text.
     */
    private static Activity openTab(int title) throws Exception {
        Activity report = Launcher.open(new Intent(RuntimeEnvironment.getApplication(), ReportActivity_.class));
        android.view.View tab = SignInToHomeTest.await(() -> find(report, report.getString(title)));
        while (tab.getParent() != report.findViewById(R.id.report_tab_list)) {
            tab = (android.view.View) tab.getParent();
        }
        tab.performClick();
        return report;
    }

    private static TextView find(Activity activity, String text) {
        OrderHistoryTest.texts(activity, R.id.report_tab_list);
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        // The first match in depth-first order wins; null lets the caller's await keep polling.
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(android.view.View view, String text, List<TextView> found) {
        // contentEquals compares against whatever CharSequence the view holds, such as a
        // Spannable, without needing a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
