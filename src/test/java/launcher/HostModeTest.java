package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cart.LoginTokenStore;
import app.cart.datastore.CartRepository;
import app.common.NetworkUtils2;
import app.di.AppComponent;
import app.printing3.HostPrintQueue;
import backend.BackendServer;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.host.HostService;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.MultiPageReceiptSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ixtefen.android.ocha.presentation.view.activity.LoadingHomeActivity_;
import com.ixtefen.android.ocha.presentation.view.charge.ChargeActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.CashierPrinterActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.PrintQueueActivity_;
import com.ixtefen.android.ocha.presentation.view.table.EditAreaActivity_;
import com.ixtefen.android.ocha.presentation.view.table.TableUtils;
import com.ixtefen.android.ocha.presentation.view.table.view.TableSeatView;
import com.ochapos.th.R;
import host.model.HostInfo;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import lanprinter.NetworkPrinter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import rx.schedulers.Schedulers;

/**
 * A shop that signed in with a one-time code turns host mode on: the host service starts (in its ":host"
 * process, played here in this one) and the device's own client signs in to it over TCP and reaches home;
 * the client's bill saved to a table prints its kitchen ticket on the host's kitchen printer, then shows on its table,
 * reopens from there with its items and is charged, its receipt going through the host to its cashier printer. With
 * the kitchen printer down, the failed tickets wait in the host's print queue: retry prints one once the printer is
 * back, discard removes the other. With its connection lost, the client signs in again with the token it saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HostModeTest {

    private static BackendServer server;
    private static NetworkPrinter printer;
    private static NetworkPrinter kitchen;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("pos.host.ip", "127.0.0.1");
        server = BackendServer.startForApp();
        printer = NetworkPrinter.start();
        kitchen = NetworkPrinter.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        printer.stop();
        kitchen.stop();
    }

    @Test
    public void clientSignsInToTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(server, "0810000071");
        Activity area = Launcher.open(EditAreaActivity_.createBuilder(app).defaultName("").get());
        ((EditText) area.findViewById(R.id.oc_edit_area_name).findViewById(R.id.et_content)).setText("Garden");
        area.findViewById(R.id.oc_btn_bulk_add).performClick();
        Intent addIntent = Shadows.shadowOf(area).getNextStartedActivityForResult().intent;
        Activity add = Launcher.open(addIntent);
        ((EditText) add.findViewById(R.id.oc_starting_no).findViewById(R.id.et_content)).setText("1");
        ((EditText) add.findViewById(R.id.oc_table_count).findViewById(R.id.et_content)).setText("2");
        add.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        Shadows.shadowOf(area).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        NetworkUtils2.setNetworkConnected(true);
        area.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        SignInToHomeTest.await(() -> area.isFinishing() ? true : null);
        while (shadowOf(app).getNextStartedActivity() != null) { }
        connectPrinter(KitchenPrinterActivity_.class, R.id.oc_btn_connect, kitchen);
        connectPrinter(CashierPrinterActivity_.class, R.id.oc_btn_connect_wifi, printer);

        // OchaApp sets the host service's print-stream providers only in the ":host" process
        assertEquals(app.getPackageName() + ":host",
                app.getPackageManager().getServiceInfo(new ComponentName(app, HostService.class), 0).processName);
        turnHostModeOn(app);
        ServiceController<HostService> host = null;
        String connected = app.getString(R.string.oc_host_connected);
        while (!connected.equals(ShadowToast.getTextOfLatestToast())) {
            SignInToHomeTest.await(() -> Shadows.shadowOf(app).peekNextStartedService() != null
                    || connected.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
            host = startHost(app, host);
        }
        Intent last = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        Activity home = Launcher.open(last);

        // a bill saved to table 1 (tapped on the open-bills page) prints its kitchen ticket on the host's printer
        home.findViewById(R.id.oc_menu_open_bill).performClick();
        RecyclerView tabs = home.findViewById(R.id.oc_open_bill_container).findViewById(R.id.oc_recyclerview_page);
        SignInToHomeTest.await(() -> tabs.getAdapter().getItemCount() == 1 ? true : null);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        tabs.layout(0, 0, 480, tabs.getMeasuredHeight());
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewGroup tables = home.findViewById(R.id.oc_open_bill_container).findViewById(R.id.oc_tables_container);
        SignInToHomeTest.await(() -> tables.getChildAt(0));
        Launcher.settle();
        tap(tables.getChildAt(0));
        Launcher.add(Launcher.cart(), "Pad thai", "60", 1);
        Launcher.add(Launcher.cart(), "Iced tea", "25", 2);
        SignInToHomeTest.await(() -> "฿110.00".equals(((TextView) home.findViewById(R.id.oc_text_total_price)).getText().toString()) ? true : null);
        home.findViewById(R.id.oc_btn_save).performClick();
        SignInToHomeTest.await(() -> kitchen.getPrinted().size() == 1 ? true : null);
        // the saved bill shows on its table, reopens from there with its items and is charged: the drawer opens, the receipt prints
        home.findViewById(R.id.oc_menu_open_bill).performClick();
        Launcher.settle();
        tabs.layout(0, 0, 480, tabs.getMeasuredHeight());
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Launcher.settle();
        assertEquals(TableUtils.TableState.STATE_OCCUPIED, ((TableSeatView) tables.getChildAt(0)).getState());
        tap(tables.getChildAt(0));
        OpenBillsTablesTest.chooseBill(home);
        SignInToHomeTest.await(() -> "฿110.00".equals(((TextView) home.findViewById(R.id.oc_text_total_price)).getText().toString()) ? true : null);
        assertNotEquals("reopened as a saved bill", app.getString(R.string.label_bill_no_exist), ShadowToast.getTextOfLatestToast());
        // a round added to it prints its own kitchen ticket and stays on the bill, which reopens at its new total
        Launcher.add(Launcher.cart(), "Lime soda", "40", 1);
        SignInToHomeTest.await(() -> "฿150.00".equals(((TextView) home.findViewById(R.id.oc_text_total_price)).getText().toString()) ? true : null);
        OpenBillsTablesTest.addOrder(home);
        SignInToHomeTest.await(() -> kitchen.getPrinted().size() == 2 ? true : null);
        // with table management, a new cart saved onto that table's bill (its chooser, then OK on the add-order screen) joins it
        OpenBillsTablesTest.openBills(home, true);
        Launcher.add(Launcher.cart(), "Som tam", "50", 1);
        OpenBillsTablesTest.addOrder(home, tables.getChildAt(0));
        SignInToHomeTest.await(() -> kitchen.getPrinted().size() == 3 ? true : null);
        home.findViewById(R.id.oc_menu_open_bill).performClick();
        SignInToHomeTest.await(() -> OpenBillsTablesTest.shown(OpenBillsTablesTest.layOut(home.getWindow().getDecorView(), 1280, 800), R.id.oc_text_view_bill)).performClick();
        SignInToHomeTest.await(() -> "฿200.00".equals(((TextView) home.findViewById(R.id.oc_text_total_price)).getText().toString()) ? true : null);
        home.findViewById(R.id.oc_btn_charge).performClick();
        ShadowActivity.IntentForResult pay = SignInToHomeTest.await(shadowOf(home)::getNextStartedActivityForResult);
        ActivityController<ChargeActivity_> charge = Robolectric.buildActivity(ChargeActivity_.class, pay.intent).setup();
        View keys = charge.get().findViewById(R.id.oc_keyboard);
        ChargeSaleTest.tap(keys, 2, 2); // 3
        ChargeSaleTest.tap(keys, 1, 3); // 00
        charge.get().findViewById(R.id.oc_btn_confirm).performClick();
        Launcher.settle();
        assertEquals("฿100.00 change", ((TextView) charge.get().findViewById(R.id.change_tv)).getText().toString());
        charge.get().findViewById(R.id.add_change_price_tv).performClick();
        SignInToHomeTest.await(() -> charge.get().isFinishing() && printer.getPrinted().size() == 2 ? true : null);
        shadowOf(home).receiveResult(pay.intent, shadowOf(charge.get()).getResultCode(), shadowOf(charge.get()).getResultIntent());
        charge.pause().stop().destroy();
        // the charged bill leaves the open bills and frees its table; the order and the closed cart reach the back-end
        home.findViewById(R.id.oc_menu_open_bill).performClick();
        RecyclerView billCards = home.findViewById(R.id.oc_open_bill_container).findViewById(R.id.oc_recyclerview_bills);
        SignInToHomeTest.await(() -> billCards.getAdapter().getItemCount() == 1 // the add-bill tile alone
                && ((TableSeatView) tables.getChildAt(0)).getState() == TableUtils.TableState.STATE_EMPTY ? true : null);
        CartRepository backendCarts = new CartRepository(OchaApp.getInstance().getAppComponent().getRetrofit().create(CartService.class));
        SignInToHomeTest.await(() -> backendCarts.fetchCartIdByVersionSync(0).cartList.stream().anyMatch(cart -> !cart.enabled)
                && OrderHistoryTest.orders().getOrderHistory(0, 0, 0, 20, 2).toBlocking().single().orderPacks.size() == 1 ? true : null);

        int kitchenPort = kitchen.getPort();
        kitchen.stop();
        Launcher.add(Launcher.cart(), "Iced coffee", "45", 2);
        Launcher.add(Launcher.cart(), "Cake", "60", 1);
        SignInToHomeTest.await(() -> "฿150.00".equals(((TextView) home.findViewById(R.id.oc_text_total_price)).getText().toString()) ? true : null);
        printBill(home, 1);
        Launcher.add(Launcher.cart(), "Green tea", "30", 1);
        printBill(home, 2);

        RecyclerView queue = Launcher.open(new Intent(app, PrintQueueActivity_.class)).findViewById(R.id.printRequestList);
        SignInToHomeTest.await(() -> queue.getAdapter().getItemCount() == 2 ? true : null);
        kitchen = NetworkPrinter.start(kitchenPort);
        queue.layout(0, 0, 480, 800);
        queue.getChildAt(0).findViewById(R.id.oc_ic_retry).performClick();
        SignInToHomeTest.await(() -> kitchen.getPrinted().size() == 1 && queue.getAdapter().getItemCount() == 1 ? true : null);
        queue.layout(0, 0, 480, 800);
        queue.getChildAt(0).findViewById(R.id.oc_ic_discard).performClick();
        SignInToHomeTest.await(() -> queue.getAdapter().getItemCount() == 0 ? true : null);
        assertEquals(0, HostPrintQueue.getInstance().getHistoryCount());
        assertEquals(1, kitchen.getPrinted().size());

        // with its connection lost, the client signs in to the host again with the token it saved and keeps it
        AppComponent component = OchaApp.getInstance().getAppComponent();
        LoginTokenStore saved = new LoginTokenStore(component.cache(), component.gson());
        LoginToken token = saved.observeSession().subscribeOn(Schedulers.io()).toBlocking().first();
        component.posRepository().disconnect().toBlocking().first();
        ShadowToast.reset();
        HostInfo hostInfo = new HostInfo();
        hostInfo.hostIP = "127.0.0.1";
        hostInfo.hostPort = Integer.parseInt(System.getProperty("pos.host.port"));
        Launcher.open(LoadingHomeActivity_.createBuilder(app).withIsHostMode(true).withShopHostInfo(hostInfo).getIntent2());
        SignInToHomeTest.await(() -> connected.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        LoginToken again = saved.observeSession().subscribeOn(Schedulers.io()).toBlocking().first();
        assertEquals(token.tokenId, again.tokenId);
        assertEquals(token.loginToken, again.loginToken);
        host.destroy();
    }

    /** Signs a new paid shop in with a one-time code up to home (not opened); returns the screens opened on the way. */
    static List<Activity> signIn(BackendServer server, String mobile) throws Exception {
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        List<Activity> opened = new ArrayList<>();
        opened.add(Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        Activity login = Launcher.open(SignInToHomeTest.await(shadowOf(app)::getNextStartedActivity));
        opened.add(login);
        ((EditText) login.findViewById(R.id.oc_mobile_input)).setText(mobile);
        TextView sendOtp = login.findViewById(R.id.oc_otp_btn);
        sendOtp.performClick();
        ((EditText) login.findViewById(R.id.oc_otp_input)).setText(SignInToHomeTest.await(() -> sendOtp.isEnabled() ? null : server.lastOtp(account)));
        login.findViewById(R.id.oc_next_btn).performClick();
        // home starts with CLEAR_TASK, which Robolectric doesn't honour: each home left open would race on the cart
        for (Intent next; !HomeActivity_.class.getName().equals((next = SignInToHomeTest.await(shadowOf(app)::getNextStartedActivity)).getComponent().getClassName()); ) {
            opened.add(Launcher.open(next));
        }
        return opened;
    }

    /** The host setup's result on the connect-host screen: the loading screen turns host mode on, at a free port. */
    static void turnHostModeOn(Application app) throws Exception {
        HostService.setStreamListProvider(new SingleReceiptPagesSource());
        HostService.setSingleStreamProvider(new ReceiptSingleSource());
        HostService.setSecondaryStreamListProvider(new MultiPageReceiptSource());
        HostInfo hostInfo = new HostInfo();
        try (ServerSocket free = new ServerSocket(0)) {
            hostInfo.hostPort = free.getLocalPort();
        }
        System.setProperty("pos.host.port", String.valueOf(hostInfo.hostPort));
        Launcher.open(LoadingHomeActivity_.createBuilder(app).withIsTurnOnHost(true).withShopHostInfo(hostInfo).getIntent2());
    }

    /** Android's part for the host service the app started, if it did: created once, each start handed on. */
    static ServiceController<HostService> startHost(Application app, ServiceController<HostService> host) {
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        if (start != null) {
            host = host == null ? Robolectric.buildService(HostService.class, start).create() : host;
            host.withIntent(start).startCommand(0, 1);
        }
        return host;
    }

    /** Charges the bill and prints it: the receipt on the cashier printer, the kitchen ticket fails to the queue. */
    private static void printBill(Activity home, int failed) throws Exception {
        int printed = printer.getPrinted().size();
        home.findViewById(R.id.oc_btn_charge).performClick();
        ActivityController<ChargeActivity_> charge = Robolectric.buildActivity(ChargeActivity_.class,
                SignInToHomeTest.await(shadowOf(home.getApplication())::getNextStartedActivity)).setup();
        charge.get().findViewById(R.id.oc_image_print).performClick();
        SignInToHomeTest.await(() -> printer.getPrinted().size() == printed + 1 && HostPrintQueue.getInstance().getHistoryCount() == failed ? true : null);
        charge.pause().stop().destroy();
    }

    /** A finger on the table on the open-bills page. */
    static void tap(View table) throws Exception {
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, table.getWidth() / 2f, table.getHeight() / 2f, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, table.getWidth() / 2f, table.getHeight() / 2f, 0));
        Launcher.settle();
    }

    static void connectPrinter(Class<? extends Activity> screen, int connect, NetworkPrinter printer) throws Exception {
        Activity activity = Launcher.open(new Intent(RuntimeEnvironment.getApplication(), screen));
        if (connect == R.id.oc_btn_connect_wifi) {
            activity.findViewById(R.id.oc_tab_wifi).performClick();
        }
        ((OcTitleEditRowView) activity.findViewById(R.id.oc_row_ip_address)).setContent("127.0.0.1");
        ((OcTitleEditRowView) activity.findViewById(R.id.oc_row_port)).setContent(String.valueOf(printer.getPort()));
        activity.findViewById(connect).performClick();
        Launcher.settle();
        Launcher.settle();
    }
}
