package launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import backend.BackendServer;
import com.ixtefen.android.ocha.framework.service.host.HostService;
import com.ixtefen.android.ocha.presentation.helper.MultiPageReceiptSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.view.activity.LoadingHomeActivity_;
import com.ochapos.th.R;
import host.model.HostInfo;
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
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HostModeTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("pos.host.ip", "127.0.0.1");
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void clientSignsInToTheHost() throws Exception {
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0810000071";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        SignOutAgainTest.signIn(server, Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity)), mobile, account, false);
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
        host.destroy();
    }
}
