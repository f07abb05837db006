package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.common.NetworkUtils2;
import backend.BackendServer;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.view.bill.DeleteReasonActivity_;
import com.ixtefen.android.ocha.presentation.view.bill.data.BillsPageMode;
import com.ixtefen.android.ocha.presentation.view.bill.view.TableDetailView;
import com.ixtefen.android.ocha.presentation.view.bill.view.TableDetailView_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingActivity_;
import com.ixtefen.android.ocha.presentation.view.table.EditAreaActivity_;
import com.ixtefen.android.ocha.presentation.view.table.TableUtils;
import com.ixtefen.android.ocha.presentation.view.table.view.TableSeatView;
import com.ochapos.th.R;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A new area's tables show on the open-bills page under its tab, each open for a new bill named by area and
 * table; a new cart saved onto a table's bill (OK on the add-order screen of the save-bills screen) joins that bill;
 * the owner reopens a saved bill from that page, swipes a saved item off it with a reason, adds a round to it (kept
 * after OK on the add-order screen) and charges it at the new total, and the bill leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OpenBillsTablesTest {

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
    public void newAreaTablesShowOpenOnTheBillsPage() throws Exception {
        Activity home = SignInToHomeTest.signInToHome(server, "0810000044");

        Activity area = Launcher.open(EditAreaActivity_.createBuilder(home).defaultName("").get());
        ((EditText) area.findViewById(R.id.oc_edit_area_name).findViewById(R.id.et_content)).setText("Garden");
        area.findViewById(R.id.oc_btn_bulk_add).performClick();
        Intent addIntent = Shadows.shadowOf(area).getNextStartedActivityForResult().intent;
        Activity add = Launcher.open(addIntent);
        ((EditText) add.findViewById(R.id.oc_starting_no).findViewById(R.id.et_content)).setText("1");
        ((EditText) add.findViewById(R.id.oc_table_count).findViewById(R.id.et_content)).setText("3");
        add.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        Shadows.shadowOf(area).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        NetworkUtils2.setNetworkConnected(true);
        area.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        SignInToHomeTest.await(() -> area.isFinishing() ? true : null);

        home.findViewById(R.id.oc_menu_open_bill).performClick();
        View page = home.findViewById(R.id.oc_open_bill_container);
        RecyclerView tabs = page.findViewById(R.id.oc_recyclerview_page);
        SignInToHomeTest.await(() -> tabs.getAdapter().getItemCount() == 1 ? true : null);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        tabs.layout(0, 0, 480, tabs.getMeasuredHeight());
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewGroup tables = page.findViewById(R.id.oc_tables_container);
        SignInToHomeTest.await(() -> tables.getChildCount() == 3 ? true : null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) {
            assertEquals(TableUtils.TableState.STATE_EMPTY, ((TableSeatView) tables.getChildAt(i)).getState());
        }

        HostModeTest.tap(tables.getChildAt(1));
        TextView bill = home.findViewById(R.id.oc_title_bill);
        assertEquals("Garden - Table 2", SignInToHomeTest.await(() -> bill.getText().toString().contains("Garden") ? bill.getText().toString() : null));
    }

    @Test
    public void ownerSwipesASavedItemOffAReopenedBill() throws Exception {
        Activity home = SignInToHomeTest.signInToHome(server, "0810000034");
        openBills(home, false);

        Launcher.add(Launcher.cart(), "Pad thai", "80", 1);
        Launcher.add(Launcher.cart(), "Som tam", "45", 1);
        TextView total = home.findViewById(R.id.oc_text_total_price);
        SignInToHomeTest.await(() -> total.getText().toString().equals("฿125.00") ? true : null);
        saveOnTableOne(home);
        // a new cart saved onto table 1, which has that bill: OK on its add-order screen adds it to the bill
        Launcher.add(Launcher.cart(), "Khao niao", "20", 1);
        saveOnTableOne(home);

        home.findViewById(R.id.oc_menu_open_bill).performClick();
        View page = home.findViewById(R.id.oc_open_bill_container);
        // on a 1280x800 landscape screen the tables panel leaves the saved bills their room
        RecyclerView saved = page.findViewById(R.id.oc_recyclerview_bills);
        SignInToHomeTest.await(() -> saved.getAdapter().getItemCount() > 0 ? true : null);
        View screen = layOut(home.getWindow().getDecorView(), 1280, 800);
        assertTrue("the saved bills take room on the page", saved.getHeight() > 0);
        SignInToHomeTest.await(() -> shown(layOut(screen, 1280, 800), R.id.oc_text_view_bill)).performClick();
        SignInToHomeTest.await(() -> total.getText().toString().equals("฿145.00") ? true : null);
        Launcher.settle();
        RecyclerView items = home.findViewById(R.id.oc_recyclerview_cart);
        View row = SignInToHomeTest.await(() -> Launcher.find(layOut(items), "Pad thai"));
        while (row.getParent() != items) {
            row = (View) row.getParent();
        }
        // a finger drawn leftwards across the saved line
        float y = row.getTop() + row.getHeight() / 2f, x = items.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        items.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            items.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 11, y, 0));
        }
        items.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x / 11, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult reason = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals("the owner's swipe asks for a reason", DeleteReasonActivity_.class.getName(), reason.intent.getComponent().getClassName());
        Activity why = Launcher.open(reason.intent);
        why.findViewById(R.id.oc_text_reason_cancelled_order).performClick();
        why.findViewById(R.id.oc_btn_delete).performClick();
        Launcher.click(Launcher.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        Shadows.shadowOf(home).receiveResult(reason.intent, Shadows.shadowOf(why).getResultCode(), Shadows.shadowOf(why).getResultIntent());
        SignInToHomeTest.await(() -> total.getText().toString().equals("฿65.00") ? true : null);
        // a round added to the reopened bill is kept and the bill reopens at its new total
        Launcher.add(Launcher.cart(), "Cha manao", "40", 2);
        SignInToHomeTest.await(() -> total.getText().toString().equals("฿145.00") ? true : null);
        addOrder(home);
        home.findViewById(R.id.oc_menu_open_bill).performClick();
        SignInToHomeTest.await(() -> shown(layOut(screen, 1280, 800), R.id.oc_text_view_bill)).performClick();
        SignInToHomeTest.await(() -> total.getText().toString().equals("฿145.00") ? true : null);

        // charged in cash with that line off, the bill leaves the open bills
        home.findViewById(R.id.oc_btn_charge).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ChargeSaleTest.chargeHundredsInCash(home, 1, 2); // 200
        home.findViewById(R.id.oc_menu_open_bill).performClick();
        SignInToHomeTest.await(() -> shown(layOut(page), R.id.oc_text_view_bill) == null ? true : null);
    }

    @Test
    public void aBillRowReboundToATwoDayOldBillKeepsItsDayCount() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TableDetailView row = TableDetailView_.create(screen, BillsPageMode.OPEN_BILL);
        row.setShowDuration(true);
        Cart bill = new Cart();
        bill.dineType = DineType.DINE_IN.id;
        bill.totalPrice = BigDecimal.TEN;
        bill.clientTime = System.currentTimeMillis() / 1000 - 58; // its timer ticks within two seconds
        row.bind(bill, 0);
        bill.clientTime -= 2 * 24 * 3600;
        row.bind(bill, 1); // the list reloaded: the same row now shows a bill of two days ago
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        TextView duration = row.findViewById(R.id.oc_text_duration);
        assertEquals(screen.getString(R.string.oc_label_x_day_plural, 2), duration.getText().toString());
    }

    /** Save on a reopened bill with new items (a new cart: on that table, its bill picked), then OK on the add-order screen it opens: the bill panel empties. */
    static void addOrder(Activity home, View... table) throws Exception {
        Launcher.settle();
        home.findViewById(R.id.oc_btn_save).performClick();
        for (View seat : table) {
            Launcher.settle();
            HostModeTest.tap(seat);
            chooseBill(home);
        }
        ShadowActivity.IntentForResult add;
        do { // past the screens that home started before
            add = SignInToHomeTest.await(Shadows.shadowOf(home)::getNextStartedActivityForResult);
        } while (add.requestCode != 1005);
        Activity screen = Launcher.open(add.intent);
        screen.findViewById(R.id.oc_ok_button).performClick();
        Shadows.shadowOf(home).receiveResult(add.intent, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        TextView total = home.findViewById(R.id.oc_text_total_price);
        SignInToHomeTest.await(() -> total.getText().toString().equals("฿0.00") ? true : null);
    }

    /** Picks the one bill on the table's bill chooser that home opened. */
    static void chooseBill(Activity home) throws Exception {
        ShadowActivity.IntentForResult choose = SignInToHomeTest.await(Shadows.shadowOf(home)::getNextStartedActivityForResult);
        Activity bills = Launcher.open(choose.intent);
        RecyclerView billList = bills.findViewById(R.id.oc_cart_list_view);
        SignInToHomeTest.await(() -> billList.getAdapter().getItemCount() == 1 ? true : null);
        billList.layout(0, 0, 480, 800);
        billList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shadows.shadowOf(home).receiveResult(choose.intent, Shadows.shadowOf(bills).getResultCode(), Shadows.shadowOf(bills).getResultIntent());
    }

    /** Settings, Open bills: on, with five tables, and table management if asked. */
    static void openBills(Activity home, boolean manageTables) throws Exception {
        Activity settings = Launcher.open(new Intent(home, SettingActivity_.class));
        Launcher.settle();
        Launcher.click(Launcher.find(settings.findViewById(R.id.setting_tab_list), "Open bills"));
        Launcher.settle();
        settings.findViewById(R.id.oc_switch_open_bills).findViewById(R.id.switch_button).performClick();
        if (manageTables) {
            settings.findViewById(R.id.oc_switch_home_display).findViewById(R.id.switch_button).performClick();
        }
        ((OcTitleEditRowView) settings.findViewById(R.id.oc_edit_table)).setContent("5");
        Thread.sleep(600);
        settings.findViewById(R.id.oc_setting_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        Launcher.settle();
        while (Shadows.shadowOf(home).getNextStartedActivityForResult() != null) { } // home's restart for a new table mode
    }

    /** Save, table 1 on the save-bills screen, then OK on what that opens (a new bill's customers, or the add-order screen of table 1's bill). */
    private static void saveOnTableOne(Activity home) throws Exception {
        Launcher.settle();
        home.findViewById(R.id.oc_btn_save).performClick();
        ShadowActivity.IntentForResult save = SignInToHomeTest.await(Shadows.shadowOf(home)::getNextStartedActivityForResult);
        Activity bills = Launcher.open(save.intent);
        layOut(bills.getWindow().getDecorView());
        ((RecyclerView) bills.findViewById(R.id.oc_recyclerview_table)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult table = Shadows.shadowOf(bills).getNextStartedActivityForResult();
        Activity next = Launcher.open(table.intent);
        View ok = next.findViewById(R.id.oc_ok_button);
        (ok != null ? ok : next.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right)).performClick();
        Shadows.shadowOf(bills).receiveResult(table.intent, Shadows.shadowOf(next).getResultCode(), Shadows.shadowOf(next).getResultIntent());
        Shadows.shadowOf(home).receiveResult(save.intent, Shadows.shadowOf(bills).getResultCode(), Shadows.shadowOf(bills).getResultIntent());
        TextView total = home.findViewById(R.id.oc_text_total_price);
        SignInToHomeTest.await(() -> total.getText().toString().equals("฿0.00") ? true : null);
    }

    /** The view of that id that the screen shows (the bill cards keep a hidden one as well). */
    static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the view out at screen size so that its lists bind their rows. */
    private static View layOut(View root) {
        return layOut(root, 480, 800);
    }

    static View layOut(View root, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return root;
    }
}
