/*
 * Signs an owner in, signs out through the settings screen's confirm dialog, signs in again and
 * then restarts the app from its launch intent. The first sign-in enters a wrong code before the
 * right one and checks the refusal toast; the second uses the right code at once. After the
 * restart the test checks only the class of the next screen the splash starts, which shows the
 * stored session skips sign-in. signOut, confirmSignOut and signIn are static so that other tests
 * can reuse them; signIn expects a sign-in screen and returns only once home has opened.
 */
package launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendServer;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ixtefen.android.ocha.presentation.view.activity.LoadingHomeActivity_;
import com.ixtefen.android.ocha.presentation.view.login.MainLoginActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingActivity_;
import com.ochapos.th.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in owner signs out from the settings screen, lands on the sign-in screen, signs the same shop in
 * again (after one wrong code), and a later start of the app goes from the splash screen on to home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SignOutAgainTest {

    /**
     * Shared by every test in the class, like the other launcher tests' servers.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before the class runs.
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once after the class.
        server.stop();
    }

    @After
    public void restoreCrashHandler() {
        // Drops this test's crash collector so it does not outlive the test.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void signOutThenSignInAgainAndRestart() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions left uncaught on this thread are kept and must be none at the end.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0810000051";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        Activity current = Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash's next screen is expected to be the sign-in screen, since no one is signed in
        // yet.
        current = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
        signIn(server, current, mobile, account, true);

        // Leaves the app on the sign-in screen, ready for the second sign-in.
        Activity login = signOut(app);
        signIn(server, login, mobile, account, false);

        // Drains every queued started intent, so the await below can only see what the new start
        // opens.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) { }
        Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity);
        // Only the class name is checked, without opening the screen: a stored session takes the
        // splash to the loading screen instead of sign-in.
        assertEquals(LoadingHomeActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(Collections.emptyList(), crashes);
    }

    static Activity signOut(Application app) throws Exception {
        confirmSignOut(app);
        // Signing out must open the sign-in screen next.
        Activity login = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
        assertEquals(MainLoginActivity_.class, login.getClass());
        return login;
    }

    /** Sign out on the settings screen, confirmed. */
    static void confirmSignOut(Application app) throws Exception {
        // The settings screen is opened by its own intent instead of by navigating from home.
        Activity settings = Launcher.open(new Intent(app, SettingActivity_.class));
        settings.findViewById(R.id.oc_btn_sign_out).performClick();
        // Lets the confirm dialog be shown before it is looked up as the latest dialog.
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Starts on a sign-in screen and returns only when home has opened; with wrongCodeFirst a
     * refused code is tried first.
     */
    static void signIn(BackendServer server, Activity login, String mobile, String account, boolean wrongCodeFirst) throws Exception {
        ((EditText) login.findViewById(R.id.oc_mobile_input)).setText(mobile);
        TextView sendOtp = login.findViewById(R.id.oc_otp_btn);
        sendOtp.performClick();
        // The code is read once the send button has turned disabled, so it belongs to this
        // request.
        String otp = SignInToHomeTest.await(() -> sendOtp.isEnabled() ? null : server.lastOtp(account));
        EditText code = login.findViewById(R.id.oc_otp_input);
        if (wrongCodeFirst) {
            // The wrong code always differs from the real one: "000000" unless the real code is
            // that, in which case "111111".
            code.setText(otp.equals("000000") ? "111111" : "000000");
            login.findViewById(R.id.oc_next_btn).performClick();
            // Waits until a toast has been shown.
            SignInToHomeTest.await(() -> ShadowToast.getLatestToast());
            // The refusal must use the invalid-code message, read from the toast's own text view.
            assertEquals(login.getString(R.string.oc_error_invalid_otp),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.oc_toast_msg)).getText().toString());
        }
        // The real code goes into the same field and is submitted again.
        code.setText(otp);
        login.findViewById(R.id.oc_next_btn).performClick();
        Activity current = login;
        // Follows each started screen until home opens; await fails the test after 60 seconds if
        // it never does.
        while (!(current instanceof HomeActivity_)) {
            current = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity));
        }
    }
}
