/*
 * Signs an owner in on a device that reports a receipt printer, fills a 150 bill and pays it as
 * two split cash amounts through the charge and split screens. The flow is run by clicking views
 * and settling the main looper between steps, since each screen is opened for a result from the
 * one before it. The final wait checks that the split screen finishes and that a receipt was
 * printed.
 */
package launcher;

import static launcher.Launcher.add;
import static launcher.SignInToHomeTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import app.cart.task.AddItemToCartUseCase;
import backend.BackendServer;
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
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * A bill of 150 is split into two cash payments, 60 and 90 (paid with 100): the split charge page
 * knows the device's receipt printer, so the last payment prints the receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SplitAmountChargeTest {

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
    public void billSplitInTwoCashPaymentsPrintsItsReceipt() throws Exception {
        // Overriding the product brand and model makes the app see a device with its own receipt
        // printer.
        ShadowSystemProperties.override("ro.product.brand", "SUNMI");
        ShadowSystemProperties.override("ro.product.model", "T2");
        // Each test class uses a mobile of its own for its shop.
        Activity home = SignInToHomeTest.signInToHome(server, "0810000046");
        AddItemToCartUseCase addItem = Launcher.cart();
        // 2 × 45 + 1 × 60 = 150, the total checked next.
        add(addItem, "Iced coffee", "45", 2);
        add(addItem, "Cake", "60", 1);
        TextView billTotal = home.findViewById(R.id.oc_text_total_price);
        // Waits until the bill total view shows the 150 sum in the app's currency format.
        await(() -> billTotal.getText().toString().equals("฿150.00") ? true : null);
        home.findViewById(R.id.oc_btn_charge).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The charge screen is started for a result from home, so it is taken from home's shadow,
        // not the application's.
        Activity charge = Launcher.open(await(Shadows.shadowOf(home)::getNextStartedActivityForResult).intent);
        charge.findViewById(R.id.oc_image_split).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The split options appear in a popup window whose split-by-amount button starts the split
        // screen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.oc_split_amount_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity split = Launcher.open(await(Shadows.shadowOf(charge)::getNextStartedActivityForResult).intent);
        Launcher.settle();
        TextView amount = split.findViewById(R.id.oc_price_split_amount);
        // The first split payment is 60 of the 150.
        amount.setText("60");
        split.findViewById(R.id.oc_btn_proceed_to_checkout).performClick();
        Launcher.settle();
        View keys = split.findViewById(R.id.oc_keyboard);
        // Cash of exactly 60 is tendered for the first payment, so it gives no change.
        ChargeSaleTest.tap(keys, 2, 1); // 6
        ChargeSaleTest.tap(keys, 0, 3); // 0
        split.findViewById(R.id.oc_btn_confirm).performClick();
        Launcher.settle();
        split.findViewById(R.id.split_tip_tv).performClick();
        Launcher.settle();
        // The second amount, 90, covers the rest of the bill: 150 − 60.
        amount.setText("90");
        split.findViewById(R.id.oc_btn_proceed_to_checkout).performClick();
        Launcher.settle();
        // 100 is tendered for 90, so 100 − 90 = 10 change is expected.
        ChargeSaleTest.tap(keys, 0, 2); // 1
        ChargeSaleTest.tap(keys, 1, 3); // 00
        split.findViewById(R.id.oc_btn_confirm).performClick();
        Launcher.settle();
        assertEquals("฿10.00 change", ((TextView) split.findViewById(R.id.change_tv)).getText().toString());
        split.findViewById(R.id.add_change_price_tv).performClick();
        // The split screen closing alone is not enough; a receipt must also have been produced.
        await(() -> split.isFinishing() && ChargeSaleTest.hasReceipt() ? true : null);
    }
}
