/*
 * Follows a member through three sales on a tablet-sized screen. The test signs in, turns the
 * point system on in settings and picks the award and redeem rates, then puts items on the bill
 * through the add-item use case and creates a member from the bill's member chooser. The first
 * cash sale earns points, the second redeems all of them, and the third redeems a typed number of
 * points. Robolectric only records the screens an activity starts, so every helper opens the
 * started screen itself, presses its buttons and hands its result back with receiveResult to the
 * home screen kept in the shared static field.
 */
package launcher;

import static launcher.Launcher.add;
import static launcher.Launcher.click;
import static launcher.Launcher.find;
import static launcher.Launcher.settle;
import static launcher.SignInToHomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.cart.task.AddItemToCartUseCase;
import app.common.NetworkUtils2;
import backend.BackendServer;
import com.ixtefen.android.ocha.presentation.view.charge.ChargeActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingActivity_;
import com.ochapos.th.R;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/** A member chosen on the bill earns points on a cash sale (10 baht a point) and redeems them on the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w1280dp-h800dp-land")
public class MemberPointsSaleTest {

    private static BackendServer server;
    /**
     * The signed-in home screen; set at the start of the test and read by every helper below, so
     * the helpers must not run before it is set.
     */
    private static Activity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void memberEarnsOnOneSaleAndRedeemsOnTheNext() throws Exception {
        // a device with a built-in printer, which the home screen sets up as the receipt printer
        ShadowSystemProperties.override("ro.product.brand", "SUNMI");
        ShadowSystemProperties.override("ro.product.model", "T2");
        // The phone number picks the shop account used on the back-end.
        home = SignInToHomeTest.signInToHome(server, "0810000133");
        // The queue of started-for-result intents is emptied here, so each later await on it sees
        // only screens started from this point on.
        while (Shadows.shadowOf(home).getNextStartedActivityForResult() != null) {
            // the sign-in screens, started before home
        }
        // the membership tab: point system on, 10 baht to a point, 10 points to 1 baht
        Activity settings = Launcher.open(new Intent(home, SettingActivity_.class));
        // Finds the tab by its visible text and taps the nearest parent that takes taps.
        click(find(settings.getWindow().getDecorView(), "Membership"));
        settle();
        NetworkUtils2.setNetworkConnected(true);
        // await keeps asking until the supplier gives a non-null value, so this waits for the
        // point system row to be built.
        View pointSwitch = await(() -> settings.findViewById(R.id.pointSystemSwitch));
        pointSwitch.findViewById(R.id.switch_button).performClick();
        settle();
        pickRate(settings, R.id.awardRateRow, "฿10.00 spent to 1 point");
        pickRate(settings, R.id.redeemRateRow, "10 points to ฿1.00 discount");
        // Closes settings once the rates are saved; the rest of the sale runs from the home
        // screen.
        settings.finish();

        // One use case serves all three sales; add() resets it before each item.
        AddItemToCartUseCase addItem = Launcher.cart();
        // 2 × 60 + 1 × 25 = 145 baht on the first bill.
        add(addItem, "Pad Thai", "60", 2);
        add(addItem, "Iced tea", "25", 1);
        settle();
        // a new member, added from the bill's member chooser (a 5-digit phone is refused)
        ShadowActivity.IntentForResult choose = openMemberChooser();
        Activity chooser = Launcher.open(choose.intent);
        // The add-member screen is started for a result, which is read back from the chooser's
        // queue.
        chooser.findViewById(R.id.oc_btn_add_member).performClick();
        ShadowActivity.IntentForResult addIntent = Shadows.shadowOf(chooser).getNextStartedActivityForResult();
        Activity add = Launcher.open(addIntent.intent);
        View save = add.findViewById(R.id.actionBar).findViewById(R.id.oc_btn_action_right);
        ((EditText) add.findViewById(R.id.nameRow).findViewById(R.id.et_content)).setText("Ann Lee");
        ((EditText) add.findViewById(R.id.phoneRow).findViewById(R.id.et_content)).setText("08123");
        assertFalse(save.isEnabled());
        ((EditText) add.findViewById(R.id.phoneRow).findViewById(R.id.et_content)).setText("0812345678");
        save.performClick();
        // Saving makes the add screen finish itself; the check repeats until it does.
        await(() -> add.isFinishing() ? true : null);
        // Delivers the new member to the chooser by hand, as Android would when the add screen
        // closes.
        Shadows.shadowOf(chooser).receiveResult(addIntent.intent, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        confirmMember(choose, chooser);
        // 145 baht earns 14 points
        ShadowActivity.IntentForResult next = chargeClick();
        // The member has no points yet, so charging goes straight to the charge screen and not to
        // the redeem screen.
        assertTrue(next.intent.getComponent().getClassName().endsWith("ChargeActivity_"));
        payCash(next);

        // 1 × 60 + 2 × 25 = 110 baht on the second bill.
        add(addItem, "Pad Thai", "60", 1);
        add(addItem, "Iced tea", "25", 2);
        settle();
        // The member added above is the first row of the chooser's list.
        chooseListedMember();
        next = chargeClick();
        Activity redeem = Launcher.open(next.intent);
        // 14 points at 10 points a baht give 14 ÷ 10 = 1.40 baht.
        assertEquals("Redeem all 14 points ฿1.40", ((TextView) redeem.findViewById(R.id.tvRedeemAll)).getText().toString());
        redeem.findViewById(R.id.tvRedeemAll).performClick();
        settle();
        redeem.findViewById(R.id.btnConfirm).performClick();
        // Once the redeem screen's result reaches home, home starts the charge screen, which is
        // awaited next.
        Shadows.shadowOf(home).receiveResult(next.intent, Shadows.shadowOf(redeem).getResultCode(), Shadows.shadowOf(redeem).getResultIntent());
        settle();
        next = await(Shadows.shadowOf(home)::getNextStartedActivityForResult);
        // The charge screen's intent carries the redeemed points, here all 14.
        assertEquals(14, next.intent.getLongExtra("redeemedPoints", 0));
        payCash(next);
        // the second sale (110 less 1.40 redeemed) on the app's database
        await(() -> storedPayable("108.60"));
        // a third sale: 3 points typed on the redeem screen give 0.30 baht, to the satang
        add(addItem, "Iced tea", "25", 1);
        settle();
        chooseListedMember();
        Activity typed = Launcher.open(chargeClick().intent);
        ((EditText) typed.findViewById(R.id.etRedeemPoints)).setText("3");
        settle();
        typed.findViewById(R.id.btnConfirm).performClick();
        // BigDecimal.equals also compares scale, so the extra must be exactly 0.30 with two
        // decimals; 0.3 would fail.
        assertEquals(new java.math.BigDecimal("0.30"), Shadows.shadowOf(typed).getResultIntent().getSerializableExtra("EXTRA_REDEEM_MONEY"));
    }

    /** The bill's member chooser, its first listed member picked and confirmed. */
    private static void chooseListedMember() throws Exception {
        ShadowActivity.IntentForResult choose = openMemberChooser();
        Activity chooser = Launcher.open(choose.intent);
        settle();
        // Without this layout pass the list has bound no rows, and the view holder for position 0
        // would be null.
        layout(chooser);
        ((androidx.recyclerview.widget.RecyclerView) chooser.findViewById(R.id.oc_recyclerview_member)).findViewHolderForAdapterPosition(0).itemView.performClick();
        confirmMember(choose, chooser);
    }

    /**
     * Asserts that the bill's member button is visible, taps it and returns the chooser it starts,
     * as recorded on the home screen.
     */
    private static ShadowActivity.IntentForResult openMemberChooser() throws Exception {
        View member = home.findViewById(R.id.oc_cart_member);
        assertEquals("the shop's customer module shows the member button", View.VISIBLE, member.getVisibility());
        member.performClick();
        return await(Shadows.shadowOf(home)::getNextStartedActivityForResult);
    }

    /**
     * Confirms the chooser's choice and hands its result to home, where the member is put on the
     * bill.
     */
    private static void confirmMember(ShadowActivity.IntentForResult choose, Activity chooser) throws Exception {
        settle();
        chooser.findViewById(R.id.oc_confirm_btn).performClick();
        Shadows.shadowOf(home).receiveResult(choose.intent, Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
        settle();
    }

    /**
     * Returns whatever home starts on charge: the charge screen directly, or the redeem screen
     * when the chosen member has points.
     */
    private static ShadowActivity.IntentForResult chargeClick() throws Exception {
        home.findViewById(R.id.oc_btn_charge).performClick();
        settle();
        return await(Shadows.shadowOf(home)::getNextStartedActivityForResult);
    }

    private static void payCash(ShadowActivity.IntentForResult started) throws Exception {
        // Built from its controller rather than with Launcher.open, so the screen can be paused,
        // stopped and destroyed after the sale.
        ActivityController<ChargeActivity_> controller = Robolectric.buildActivity(ChargeActivity_.class, started.intent).setup();
        Activity charge = controller.get();
        settle();
        charge.findViewById(R.id.oc_btn_confirm).performClick();
        // Runs two seconds of main-looper time after the confirm tap, so the screen's next step is
        // ready for the following tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        charge.findViewById(R.id.add_change_price_tv).performClick();
        // The tap on add_change_price_tv ends the sale; the wait repeats until the screen
        // finishes.
        await(() -> charge.isFinishing() ? true : null);
        Shadows.shadowOf(home).receiveResult(started.intent, Shadows.shadowOf(charge).getResultCode(), Shadows.shadowOf(charge).getResultIntent());
        // Ends the charge screen's lifecycle before the next sale is put on the bill.
        controller.pause().stop().destroy();
        settle();
    }

    private static void pickRate(Activity settings, int row, String choice) throws Exception {
        // Tapping the rate row starts a picker for a result; the option is chosen by its text,
        // saved with the right action button, and the picker's result is passed back to settings.
        settings.findViewById(row).performClick();
        Intent pick = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity picker = Launcher.open(pick);
        click(find(picker.getWindow().getDecorView(), choice));
        picker.findViewById(R.id.actionBar).findViewById(R.id.oc_btn_action_right).performClick();
        Shadows.shadowOf(settings).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        settle();
    }

    private static Boolean storedPayable(String payable) {
        for (String name : RuntimeEnvironment.getApplication().databaseList()) {
            // Names with a dash, such as journal files, are skipped, so only the databases
            // themselves are opened.
            if (name.contains("-")) {
                continue;
            }
            // Flag 0 opens the file for reading and writing.
            try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                    RuntimeEnvironment.getApplication().getDatabasePath(name).getPath(), null, 0);
                 android.database.Cursor c = db.rawQuery("SELECT 1 FROM DBORDER WHERE MONEY_PAYABLE = ?", new String[]{payable})) {
                if (c.moveToNext()) {
                    return true;
                }
            } catch (RuntimeException e) {
                // a database without orders
            }
        }
        // Null rather than false, so await keeps polling until a matching order shows up.
        return null;
    }

    /** Lays the screen out so its list binds rows. */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // A fixed 800 by 600 area, enough for the member list to bind its first row.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 600);
    }
}
