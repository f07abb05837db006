/*
 * Checks how fast a refused host login is reported. After signIn and turnHostModeOn from
 * HostModeTest, each await poll hands any service start to the host and, once the host has loaded
 * its staff rows, changes them through reflection. The test passes when the connect-failure toast
 * shows within 30 s and the next screen started is the connect-host screen.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import androidx.test.platform.app.InstrumentationRegistry;
import app.database.ObjectStore;
import app.db.SyncEntry;
import app.engine.SessionDataCollection;
import backend.BackendServer;
import com.ixtefen.android.ocha.framework.service.host.HostService;
import com.ixtefen.android.ocha.presentation.view.login.ConnectHostActivity_;
import com.ochapos.th.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The device's own client signs in to the host with a password hash that the host's stored one doesn't match (here:
 * the host's own loaded copy of the staff rows is given another): the host refuses the login at once and the loading
 * screen says it couldn't connect, then opens the connect-host screen, well before a request's time-out (35 s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HostPasswordRefusedTest {

    private static BackendServer server;
    /** The host's changed staff rows, held so that its session keeps handing out these copies. */
    private static final List<SyncEntry> hostStaff = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("pos.host.ip", "127.0.0.1");
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void hostRefusesAWrongPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Screens that signIn left finishing are destroyed so they don't keep working alongside
        // the host's client.
        for (Activity screen : HostModeTest.signIn(server, "0810000072")) {
            if (screen.isFinishing()) {
                instrumentation.callActivityOnDestroy(screen);
            }
        }
        // Drains earlier starts so the connect-host screen read at the end is the next one started
        // after this point.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        HostModeTest.turnHostModeOn(app);
        // The format argument is empty so that the toast is matched by its prefix alone, whatever
        // text follows.
        String failed = app.getString(R.string.oc_error_connect_host_fail, "");
        long start = System.currentTimeMillis();
        // A one-element array, because the controller is reassigned inside the lambda.
        ServiceController<HostService>[] host = new ServiceController[1];
        SignInToHomeTest.await(() -> {
            host[0] = HostModeTest.startHost(app, host[0]);
            changeHostStaff(host[0]);
            return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed) ? true : null;
        });
        // 30 s is below the 35 s request time-out, so a pass shows the refusal came without
        // waiting it out.
        assertTrue("refused before a time-out", System.currentTimeMillis() - start < 30_000);
        assertEquals(ConnectHostActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        host[0].destroy();
    }

    /** Once the host's server has its session data, loads its staff rows into its session and changes their hash. */
    private static void changeHostStaff(ServiceController<HostService> host) {
        try {
            // Stops after the first successful change, as hostStaff is then non-empty.
            Object tcpServer = host == null || !hostStaff.isEmpty() ? null : field(host.get(), "tcpServer");
            SessionDataCollection data = tcpServer == null ? null : (SessionDataCollection) field(tcpServer, "mSessionDataCollection");
            Object staffStore = data == null ? null : field(data, "staffDataStore"); // set a moment after the server
            if (staffStore != null) {
                // Any step still null means the host isn't ready; the next await poll tries again.
                ObjectStore store = (ObjectStore) field(staffStore, "dbManager");
                for (Object staff : store.getSession().getDao(SyncEntry.class).loadAll()) {
                    ((SyncEntry) staff).setUnit("00112233445566778899aabbccddeeff");
                    hostStaff.add((SyncEntry) staff);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Only fields declared on the object's own class are found; a missing one throws and fails
        // the test through the catch in changeHostStaff.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
