/*
 * Signs up a paid shop on the BackendServer, then walks the app from its launch intent through
 * mobile and OTP login and opens the two activities started after login. It then changes the
 * shop's paid-until expiry on the server. It waits until the app's stored login response carries
 * the same expiry. The application shadow records each started activity, and await polls for it
 * before it is opened.
 */
package launcher;

import static launcher.SignInToHomeTest.await;

import android.widget.EditText;
import android.widget.TextView;
import app.report.SessionState;
import app.subscription.SubscriptionV2Data;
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
import org.robolectric.shadows.ShadowApplication;

/**
 * A signed-in app keeps the back-end stand-in's push socket open: a change of the shop's plan on
 * the stand-in reaches the app over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PushSocketPlanChangeTest {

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
    public void planChangeOnTheStandInReachesTheApp() throws Exception {
        Launcher.grantPermissions();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        String mobile = "0810000043";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        Launcher.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The launch activity starts the login screen; await polls the application shadow until a
        // started intent is recorded.
        android.app.Activity login = Launcher.open(await(app::getNextStartedActivity));
        ((EditText) login.findViewById(R.id.oc_mobile_input)).setText(mobile);
        TextView sendOtp = login.findViewById(R.id.oc_otp_btn);
        sendOtp.performClick();
        ((EditText) login.findViewById(R.id.oc_otp_input)).setText(await(() -> sendOtp.isEnabled() ? null : server.lastOtp(account)));
        login.findViewById(R.id.oc_next_btn).performClick();
        // Login starts two activities in turn; both are opened so the signed-in flow runs to its
        // end.
        Launcher.open(await(app::getNextStartedActivity));
        Launcher.open(await(app::getNextStartedActivity));

        // the stand-in pushes each change to the sockets open at that time: change until one is
        long expiry = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(400);
        await(() -> {
            server.setPaidUntil(account, expiry);
            SubscriptionV2Data plan = SessionState.getLoginResponse().subscription;
            // A missing subscription or an older expiry returns null, so await sets the value
            // again and keeps polling; the match must be exact to the millisecond.
            return plan != null && plan.getExpiry() == expiry ? plan : null;
        });
    }
}
