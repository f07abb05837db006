/*
 * Signs shops in against a local back end and drives several settings screens. Each change is
 * checked either on screen or by reading the shop's settings back through the app's own
 * SettingService. The helpers share one flow: tap waits for the shown tab to finish before
 * switching, save waits the same way plus a pause, and pick opens a started picker, taps an option
 * and hands the result back. The 900×1400 qualifier matches the size the helpers lay out lists at,
 * so the rows exist before they are searched.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import address.selection.CompactSetting;
import app.config.model.SettingVersionBody;
import backend.BackendServer;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.setting.AirpayRequestView;
import com.ixtefen.android.ocha.presentation.view.setting.AirpayTCContainerView;
import com.ixtefen.android.ocha.presentation.view.setting.AirpayTcView;
import com.ixtefen.android.ocha.presentation.view.setting.CashierPrinterActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingBaseView;
import com.ixtefen.android.ocha.presentation.view.setting.SetupEmailActivity_;
import com.ochapos.th.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import lanprinter.NetworkPrinter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The owner edits settings on the settings screen: the shop profile loads and saves its name, and
 * the rounding tab takes a mode and a scale from their pickers and saves them; both land on the
 * back-end stand-in. The printers tab's slow-printer switch is saved on the cashier printer and
 * still on when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w900dp-h1400dp")
public class SettingsSaveTest {

    /**
     * Shared by all tests in the class, which sign in under different numbers against it.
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
    public void profileAndRoundingSaveToTheBackEnd() throws Exception {
        // Screens are opened from the application context, because the home activity returned by
        // sign-in is not needed here.
        Application app = RuntimeEnvironment.getApplication();
        SignInToHomeTest.signInToHome(server, "0810000044");
        Activity settings = Launcher.open(new Intent(app, SettingActivity_.class));

        // The phone row filling in marks the loaded profile; the name and owner are set only after
        // that.
        tap(settings, "Shop profile");
        OcTitleEditRowView phone = settings.findViewById(R.id.oc_row_shop_phone);
        SignInToHomeTest.await(() -> phone.getContent().isEmpty() ? null : phone);
        ((OcTitleEditRowView) settings.findViewById(R.id.oc_row_shop_name)).setContent("Baan Somtam");
        ((OcTitleEditRowView) settings.findViewById(R.id.oc_row_shop_owner)).setContent("Somchai Jaidee");
        // The save reaches the back end asynchronously, so the name is polled until it is
        // non-empty, and the owner is then read once.
        save(settings);
        assertEquals("Baan Somtam", SignInToHomeTest.await(() -> {
            String name = saved().shopProfile.name;
            return name.isEmpty() ? null : name;
        }));
        assertEquals("Somchai Jaidee", saved().shopProfile.owner.name);

        tap(settings, "Rounding");
        // As with the profile, the mode row is awaited until it shows content before it is
        // clicked.
        OcTitleContentRowView mode = settings.findViewById(R.id.oc_row_rounding_mode);
        SignInToHomeTest.await(() -> mode.getContent().isEmpty() ? null : mode);
        // Each row starts its own picker for a result; pick answers it before the next row is
        // touched.
        mode.performClick();
        pick(settings, "Rounding nearest");
        settings.findViewById(R.id.oc_row_rounding_scale).performClick();
        pick(settings, "฿1.00");
        save(settings);
        // Picking ฿1.00 is expected to store the interval as 1.00, polled past the shop's earlier
        // 0.
        assertEquals("1.00", SignInToHomeTest.await(() -> {
            String interval = saved().getShopSettingValue(ShopSettingField.ROUNDING_INTERVAL);
            return "0".equals(interval) ? null : interval; // the shop's own until the save lands
        }));
        // The Rounding nearest choice is expected to be stored as rounding type 1.
        assertEquals("1", saved().getShopSettingValue(ShopSettingField.ROUNDING_TYPE));

        // A local network printer whose port is typed into the cashier printer form below.
        NetworkPrinter printer = NetworkPrinter.start();
        Activity cashier = Launcher.open(new Intent(app, CashierPrinterActivity_.class));
        ((OcTitleEditRowView) cashier.findViewById(R.id.oc_row_ip_address)).setContent("127.0.0.1");
        ((OcTitleEditRowView) cashier.findViewById(R.id.oc_row_port)).setContent(String.valueOf(printer.getPort()));
        // Connecting gives the printers tab a cashier printer to save the slow-printer switch on;
        // settle lets that connection finish before the cashier screen closes.
        cashier.findViewById(R.id.oc_btn_connect_wifi).performClick();
        Launcher.settle();
        cashier.finish();
        tap(settings, "Printers");
        Launcher.settle();
        ((OcTitleSwitchRowView) settings.findViewById(R.id.oc_switch_slow_printer)).findViewById(R.id.switch_button).performClick();
        Launcher.settle();
        // Closing and reopening settings shows the switch was persisted rather than only flipped
        // in the view; the new screen loads it asynchronously, so it is awaited.
        settings.finish();
        Activity again = Launcher.open(new Intent(app, SettingActivity_.class));
        tap(again, "Printers");
        OcTitleSwitchRowView slow = again.findViewById(R.id.oc_switch_slow_printer);
        SignInToHomeTest.await(() -> slow.isChecked() ? true : null);
        printer.stop();
    }

    /** A report email just added has its verification sent; its row counts down before it can be sent again. */
    @Test
    public void newEmailCountsDownBeforeVerifyingAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInToHomeTest.signInToHome(server, "0810000045");
        // The email setup screen is opened directly, without going through the settings tabs.
        Activity email = Launcher.open(new Intent(app, SetupEmailActivity_.class));
        ((EditText) email.findViewById(R.id.oc_edit_email)).setText("owner@baansomtam.co.th");
        email.findViewById(R.id.oc_btn_add_email).performClick();
        // The spinner hiding marks the add request as finished.
        SignInToHomeTest.await(() -> email.findViewById(R.id.oc_loading_spinner).isShown() ? null : true);
        // A fresh instance is built so the list reflects the emails as saved, not the first
        // screen's state.
        Activity again = Robolectric.buildActivity(SetupEmailActivity_.class, new Intent(app, SetupEmailActivity_.class)).setup().get();
        RecyclerView list = again.findViewById(R.id.oc_recyclerview_email);
        // The first row's verify button is awaited until the list has bound a child; while its
        // countdown runs, it must be disabled.
        View verify = SignInToHomeTest.await(() -> list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.oc_verify_btn) : null);
        assertFalse(verify.isEnabled());
    }

    /** The Bluetooth tab lists a paired printer under its own name, not its address. */
    @Test
    public void pairedBluetoothPrinterIsListedByName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInToHomeTest.signInToHome(server, "0810000048");
        // Bluetooth is faked through Robolectric: the adapter is enabled and holds one bonded
        // device, with its name set on the device's shadow.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(paired).setName("PT-210");
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        Activity cashier = Launcher.open(new Intent(app, CashierPrinterActivity_.class));
        cashier.findViewById(R.id.oc_tab_bluetooth).performClick();
        Launcher.settle();
        RecyclerView list = cashier.findViewById(R.id.oc_recyclerview_bluetooth);
        // A RecyclerView binds no children until it is laid out, so without this the list would
        // appear empty.
        list.layout(0, 0, 900, 1400);
        List<String> texts = new ArrayList<>();
        Launcher.collect(list, texts);
        // The collected texts form the failure message, so a miss shows what the list did show.
        assertTrue(texts.toString(), texts.contains("PT-210"));
    }

    /** Open bills on with table management and the table count cleared (the areas give the tables): the save lands. */
    @Test
    public void tableManagementSavesWithTheTableCountCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInToHomeTest.signInToHome(server, "0810000047");
        Activity settings = Launcher.open(new Intent(app, SettingActivity_.class));
        tap(settings, "Open bills");
        // Open bills and home display are switched on through each row's inner switch button, and
        // the table count is left empty.
        settings.findViewById(R.id.oc_switch_open_bills).findViewById(R.id.switch_button).performClick();
        settings.findViewById(R.id.oc_switch_home_display).findViewById(R.id.switch_button).performClick();
        ((OcTitleEditRowView) settings.findViewById(R.id.oc_edit_table)).setContent("");
        save(settings);
        // The saved table-management flag is polled until it reads 1.
        assertEquals("1", SignInToHomeTest.await(() -> {
            String managed = saved().getShopSettingValue(ShopSettingField.TABLE_MANAGEMENT_ENABLED);
            return "1".equals(managed) ? managed : null;
        }));
    }

    /** The e-wallet info panel's request button, which an owner may use, opens the terms to accept. */
    @Test
    public void airpayRequestButtonOpensTheTerms() throws Exception {
        // The panel is built around the signed-in home activity.
        AirpayTCContainerView panel = AirpayTcView.create(SignInToHomeTest.signInToHome(server, "0810000050"));
        // With no request marked as made, the request button is expected to be enabled.
        panel.setAirpayRequested(false);
        View request = panel.findViewById(R.id.requestButton);
        assertTrue(request.isEnabled());
        request.performClick();
        // Tapping the button replaces the panel's first child with the request view.
        assertTrue(panel.getChildAt(0) instanceof AirpayRequestView);
    }

    /** The shop's settings as the back-end stand-in keeps them, through the app's own service. */
    private static CompactSetting saved() {
        // Each call sends a fresh request through the app's Retrofit instance, and
        // toBlocking().single() waits for the one reply, so every poll sees the back end's current
        // state.
        return OchaApp.getInstance().getAppComponent().getRetrofit().create(SettingService.class)
                .getSetting(new SettingVersionBody()).toBlocking().single().compactSetting;
    }

    private static void tap(Activity settings, String tab) throws InterruptedException {
        // Switching while the shown tab is still loading or saving could interrupt it, so tap
        // waits first.
        ready(settings);
        RecyclerView tabs = settings.findViewById(R.id.setting_tab_list);
        // Clicks every visible tab whose texts include the label and keeps looping after a match,
        // so a label found in two tabs would click both.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            Launcher.collect(tabs.getChildAt(i), texts);
            if (texts.contains(tab)) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Two seconds of main-looper time lets the new tab attach and begin loading.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Waits until the shown tab is done loading or saving. */
    private static void ready(Activity settings) throws InterruptedException {
        // The shown tab is the detail view's first child; the cast fails the test if that child is
        // not a SettingBaseView.
        SettingBaseView tab = (SettingBaseView) ((ViewGroup) settings.findViewById(R.id.setting_detail_view)).getChildAt(0);
        SignInToHomeTest.await(() -> tab.isInProgress() ? null : tab);
    }

    /** The action bar's Save, once the tab is ready; it ignores a second tap within half a second. */
    private static void save(Activity settings) throws InterruptedException {
        ready(settings);
        // Sleeps 600 ms, just over the half-second guard; for example, the profile save and the
        // rounding save come from the same action bar and could otherwise land within 500 ms.
        Thread.sleep(600);
        settings.findViewById(R.id.oc_setting_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Taps the option on the picker the settings screen started, and hands its result back. */
    private static void pick(Activity settings, String option) throws Exception {
        // Takes the most recent activity the settings screen started for a result, which is the
        // picker opened by the row just clicked.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        Activity picker = Launcher.open(started.intent);
        RecyclerView list = picker.findViewById(R.id.oc_recyclerview_picker_list);
        // Lays the list out at the qualifier's 900×1400 so its rows are bound before they are
        // searched.
        list.layout(0, 0, 900, 1400);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            Launcher.collect(list.getChildAt(i), texts);
            if (texts.contains(option)) {
                list.getChildAt(i).performClick();
            }
        }
        // The picker's result is handed to settings by hand, as finishing it would on a device.
        Shadows.shadowOf(settings).receiveResult(started.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
