/*
 * Drives one delivery scenario end to end against a local back-end. The class starts the server
 * once; the test signs up and links a shop, seeds two orders through DeliveryApi, signs in to home
 * and works the Now tab. Cards are looked up with card, which finds a bound row by the order
 * reference on its name line, and read with text. Each step that reaches the back-end is confirmed
 * by polling the order's JSON with SignInToHomeTest.await, since the app sends its updates
 * asynchronously.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import backend.DeliveryApi;
import com.ochapos.th.R;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Delivery orders on the stand-in show under Now with their status and minutes left; the shop accepts one and
 * rejects another with a reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class DeliveryOrdersTest {

    /**
     * Shared by the whole class: started before any test and stopped after all of them.
     */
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
    public void orderIsAcceptedAndAnotherRejectedFromTheNowTab() throws Exception {
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0810000047";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        DeliveryApi.linkAccount(server, account, "Garden Kitchen");
        // Returns the order's reference, which its card's name line starts with after '#'; this
        // order has two lines, the next one has one.
        String ann = DeliveryApi.addOrder(server, account, "Ann", "Pad Thai", 2, "60", "Iced tea", 1, "25");
        String ben = DeliveryApi.addOrder(server, account, "Ben", "Green curry", 1, "80");
        Activity home = SignInToHomeTest.signInToHome(server, mobile, account);

        View nowTab = home.findViewById(R.id.oc_menu_now);
        SignInToHomeTest.await(() -> nowTab.isShown() ? true : null);
        nowTab.performClick();
        View now = home.findViewById(R.id.oc_view_now_orders);
        now.findViewById(R.id.oc_start_use_now_delivery).performClick();
        RecyclerView list = now.findViewById(R.id.oc_now_orders_list);
        SignInToHomeTest.await(() -> list.getAdapter().getItemCount() == 2 ? true : null);
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return its rows; 500 by 800 fits both cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 800);
        // Lets two seconds of posted main-thread work run so the cards are bound with their status
        // and time left.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Pending", text(card(list, ann), R.id.oc_now_order_item_status));
        String left = text(card(list, ann), R.id.oc_now_order_item_time_left_value);
        // Either 29 or 30 is accepted, so the check holds whether or not a minute boundary passes
        // between the order's creation and this read.
        assertTrue(left, left.matches("(29|30)Min"));
        card(list, ann).performClick();
        // Tapping a card selects it; the positive button then accepts it, which the back-end
        // records as delivery_status 3.
        now.findViewById(R.id.oc_bill_positive_btn).performClick();
        SignInToHomeTest.await(() -> DeliveryApi.order(server, account, ann).contains("\"delivery_status\":3") ? true : null);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Laid out again because the accepted order changes the list and its rows may be rebound.
        list.layout(0, 0, 500, 800);
        card(list, ben).performClick();
        now.findViewById(R.id.oc_bill_negative_btn).performClick();
        // Rejecting starts the reasons screen for a result; Robolectric doesn't start it, so the
        // test opens it from the recorded intent.
        Intent reasonsIntent = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        Activity reasons = Launcher.open(reasonsIntent);
        RecyclerView rows = reasons.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 500, 800);
        // The row at position 2 is sent as reason 3, as the assertion below expects.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        reasons.findViewById(R.id.actionBar).findViewById(R.id.oc_btn_action_right).performClick();
        assertTrue(reasons.isFinishing());
        // The result is handed back to home by hand, since Robolectric doesn't deliver it between
        // these activities.
        Shadows.shadowOf(home).receiveResult(reasonsIntent, Shadows.shadowOf(reasons).getResultCode(), Shadows.shadowOf(reasons).getResultIntent());
        String rejected = SignInToHomeTest.await(() -> {
            String order = DeliveryApi.order(server, account, ben);
            return order.contains("\"delivery_status\":5") ? order : null;
        });
        assertTrue(rejected, rejected.contains("\"reject_reasons\":[3]"));

        // under Cancelled, Ben's card reuses a pending card that showed Ann's changed line
        TextView cancelled = now.findViewById(R.id.oc_now_status_cancelled);
        // The Cancelled tab's label ends in its count, so (1) shows that the rejected order has
        // moved there.
        SignInToHomeTest.await(() -> cancelled.getText().toString().endsWith("(1)") ? true : null);
        cancelled.performClick();
        list.layout(0, 0, 500, 800);
        View card = card(list, ben);
        // The message is the changed line's text, so a failure shows what was left on the reused
        // card.
        assertFalse(text(card, R.id.oc_now_order_changed_text), card.findViewById(R.id.oc_now_order_changed_text).isShown());
    }

    private static String text(View card, int id) {
        return String.valueOf(((TextView) card.findViewById(id)).getText());
    }

    /** The order card whose name line shows this delivery reference. */
    private static View card(RecyclerView list, String ref) {
        // Only rows that have a view holder are searched, so the list has to be laid out first; no
        // match fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            if (String.valueOf(((TextView) card.findViewById(R.id.oc_now_order_item_name)).getText()).startsWith("#" + ref)) {
                return card;
            }
        }
        throw new AssertionError("no order card " + ref);
    }
}
