package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import app.cart.task.AddItemToCartUseCase;
import app.cart4.AddItemPresenter;
import backend.BackendServer;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.framework.service.host.HostService;
import com.ixtefen.android.ocha.presentation.helper.MultiPageReceiptSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ixtefen.android.ocha.presentation.view.activity.LoadingHomeActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.CashierPrinterActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity_;
import com.ochapos.th.R;
import host.model.HostInfo;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A shop that signed in with a one-time code turns host mode on: the host service starts (in its ":host"
 * process, played here in this one) and the device's own client signs in to it over TCP and reaches home.
 * The shop's kitchen and cashier printer is a network printer: the bill printed from the charge screen
 * and its kitchen ticket, which the client hands to the host's printing worker, both reach it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HostModeTest {

    private static BackendServer server;
    private static NetworkPrinter printer;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("pos.host.ip", "127.0.0.1");
        server = BackendServer.startForApp();
        printer = NetworkPrinter.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        printer.stop();
    }

    @Test
    public void clientSignsInToTheHostAndPrintsOnItsPrinter() throws Exception {
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0810000071";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        SignOutAgainTest.signIn(server, Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity)), mobile, account, false);
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) { }
        Activity kitchen = Launcher.open(new Intent(app, KitchenPrinterActivity_.class));
        connect(kitchen, R.id.oc_btn_connect);
        SignInToHomeTest.await(() -> kitchen.isFinishing() ? true : null);
        Activity cashier = Launcher.open(new Intent(app, CashierPrinterActivity_.class));
        cashier.findViewById(R.id.oc_tab_wifi).performClick();
        connect(cashier, R.id.oc_btn_connect_wifi);
        SignInToHomeTest.await(() -> cashier.findViewById(R.id.oc_loading_spinner).getVisibility() == View.GONE ? true : null);
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) { }

        // OchaApp sets the host service's print-stream providers only in the ":host" process
        assertEquals(app.getPackageName() + ":host",
                app.getPackageManager().getServiceInfo(new ComponentName(app, HostService.class), 0).processName);
        HostService.setStreamListProvider(new SingleReceiptPagesSource());
        HostService.setSingleStreamProvider(new ReceiptSingleSource());
        HostService.setSecondaryStreamListProvider(new MultiPageReceiptSource());

        // the host setup's result on the connect-host screen: the loading screen turns host mode on
        HostInfo hostInfo = new HostInfo();
        hostInfo.hostPort = 9000;
        Launcher.open(LoadingHomeActivity_.createBuilder(app).withIsTurnOnHost(true).withShopHostInfo(hostInfo).getIntent2());
        ServiceController<HostService> host = null;
        String connected = app.getString(R.string.oc_host_connected);
        while (!connected.equals(ShadowToast.getTextOfLatestToast())) {
            SignInToHomeTest.await(() -> Shadows.shadowOf(app).peekNextStartedService() != null
                    || connected.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
            Intent start = Shadows.shadowOf(app).getNextStartedService();
            if (start != null) {
                host = host == null ? Robolectric.buildService(HostService.class, start).create() : host;
                host.withIntent(start).startCommand(0, 1);
            }
        }
        Activity home = null;
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            home = Launcher.open(next);
        }
        assertTrue(home instanceof HomeActivity_);

        // two items into the client's cart (as CustomerDisplayTest adds them), then the charge screen's print
        AddItemPresenter presenter = new AddItemPresenter(null);
        OchaApp.getInstance().getHostComponent().injectAddItemPresenter(presenter);
        Field field = AddItemPresenter.class.getDeclaredField("cartUseCase");
        field.setAccessible(true);
        Method add = CustomerDisplayTest.class.getDeclaredMethod("add", AddItemToCartUseCase.class, String.class, String.class, int.class);
        add.setAccessible(true);
        add.invoke(null, field.get(presenter), "Iced coffee", "45", 2);
        add.invoke(null, field.get(presenter), "Cake", "60", 1);
        home.findViewById(R.id.oc_btn_charge).performClick();
        Activity charge = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
        charge.findViewById(R.id.oc_image_print).performClick();
        // the bill and the kitchen ticket: each an ESC/POS job with an image, ending in the status request
        List<byte[]> jobs = SignInToHomeTest.await(() -> printer.getPrinted().size() == 2 ? printer.getPrinted() : null);
        for (byte[] job : jobs) {
            assertTrue(job.length > 1000);
            assertEquals(0x10, job[job.length - 3]);
        }
        host.destroy();
    }

    private static void connect(Activity printerScreen, int connectButton) {
        ((OcTitleEditRowView) printerScreen.findViewById(R.id.oc_row_ip_address)).setContent("127.0.0.1");
        ((OcTitleEditRowView) printerScreen.findViewById(R.id.oc_row_port)).setContent(String.valueOf(printer.getPort()));
        printerScreen.findViewById(connectButton).performClick();
    }
}
