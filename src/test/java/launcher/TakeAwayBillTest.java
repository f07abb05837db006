/*
 * Runs a take-away order end to end against a local back end and a local network printer. Two
 * items are added on home, saved under a take-away name and printed once to the kitchen. The bill
 * is then reopened from the open bills list, and its note is edited after the printer has been
 * stopped. The save should raise a kitchen retry dialog while the editor stays open, and a printer
 * restarted on the same port should receive the ticket on retry.
 */
package launcher;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.ixtefen.android.ocha.presentation.view.bill.OpenBillActivity_;
import com.ixtefen.android.ocha.presentation.view.bill.data.BillsPageMode;
import com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity_;
import com.ochapos.th.R;
import lanprinter.NetworkPrinter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A take-away bill saved from home (its name on the take-away screen) opens from the open bills in its editor; a
 * note saved there while the kitchen printer is down keeps the editor open under the retry dialog, whose retry
 * prints the ticket once the printer is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class TakeAwayBillTest {

    /**
     * One back end shared by the class, started before and stopped after all its tests.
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
    public void noteWhoseKitchenTicketFailsKeepsItsRetryDialog() throws Exception {
        // The printer is started before sign-in so that it can be connected as the kitchen printer
        // right after.
        NetworkPrinter kitchen = NetworkPrinter.start();
        Activity home = SignInToHomeTest.signInToHome(server, "0810000064");
        HostModeTest.connectPrinter(KitchenPrinterActivity_.class, R.id.oc_btn_connect, kitchen);
        Launcher.add(Launcher.cart(), "Pad thai", "80", 1);
        Launcher.add(Launcher.cart(), "Som tam", "45", 1);
        // 80 + 45 gives ฿125.00; the total updates asynchronously, so the label is polled.
        TextView total = home.findViewById(R.id.oc_text_total_price);
        SignInToHomeTest.await(() -> total.getText().toString().equals("฿125.00") ? true : null);
        // Home is laid out at 1280×800 so the dine-type control can be clicked and can anchor its
        // popup.
        OpenBillsTablesTest.layOut(home.getWindow().getDecorView(), 1280, 800).findViewById(R.id.oc_layout_dine_type).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.oc_take_away).performClick();
        // Drains every start already recorded, so the next one awaited is the take-away name
        // screen opened by Save.
        while (Shadows.shadowOf(home).getNextStartedActivityForResult() != null) { }
        home.findViewById(R.id.oc_btn_save).performClick();
        // The method reference returns null until an activity is started, so await keeps polling
        // until Save has opened the name screen.
        ShadowActivity.IntentForResult takeAway = SignInToHomeTest.await(Shadows.shadowOf(home)::getNextStartedActivityForResult);
        Activity name = Launcher.open(takeAway.intent);
        ((EditText) name.findViewById(R.id.oc_et_take_away)).setText("Ann");
        name.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        // Hands the name screen's result back to home, which then saves the bill and sends the
        // kitchen ticket.
        Shadows.shadowOf(home).receiveResult(takeAway.intent, Shadows.shadowOf(name).getResultCode(), Shadows.shadowOf(name).getResultIntent());
        // Exactly one ticket is expected for the new bill.
        SignInToHomeTest.await(() -> kitchen.getPrinted().size() == 1 ? true : null);
        // Stopping the printer makes the later note save fail to print.
        kitchen.stop();

        Activity bills = Launcher.open(OpenBillActivity_.createIntentBuilder(home).setMode(BillsPageMode.OPEN_BILL).getIntent2());
        RecyclerView rows = bills.findViewById(R.id.oc_recyclerview_table_detail);
        // The take-away bill is expected to be the only open bill.
        SignInToHomeTest.await(() -> rows.getAdapter().getItemCount() == 1 ? true : null);
        // findViewHolderForAdapterPosition returns a holder only after layout, so the bills screen
        // is laid out first.
        OpenBillsTablesTest.layOut(bills.getWindow().getDecorView(), 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity editor = Launcher.open(Shadows.shadowOf(bills).getNextStartedActivityForResult().intent);
        Launcher.settle();
        ((EditText) editor.findViewById(R.id.oc_note_input)).setText("No chilli");
        editor.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        // The latest dialog may not be the retry dialog yet, and findViewById then gives null, so
        // waiting continues until the retry button exists.
        View retry = SignInToHomeTest.await(() -> ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.oc_kitchen_btn_retry));
        Launcher.settle();
        assertFalse("the editor stays open under its retry dialog", editor.isFinishing());
        // the printer back on the shop's network, retry prints the ticket
        NetworkPrinter back = NetworkPrinter.start(kitchen.getPort());
        retry.performClick();
        // Retry must print exactly one ticket on the restarted printer.
        SignInToHomeTest.await(() -> back.getPrinted().size() == 1 ? true : null);
        back.stop();
    }
}
