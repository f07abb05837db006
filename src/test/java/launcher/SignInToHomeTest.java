/*
 * Drives the app from a cold start through splash, sign-in with a one-time code and the loading
 * screen to home, with a back-end server shared by the class. Sign-up is done directly through the
 * app's Retrofit rather than the UI, so the test begins at the sign-in screen. The static helpers
 * are reused by the other launcher tests: signUpPaidShop creates the account, signInToHome follows
 * whatever screens the app opens, and await polls a value while pumping the main looper. Screens
 * are reached by taking each started intent from the shadow application and opening it, so every
 * started intent is consumed exactly once.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;
import app.auth.OtpResponse;
import app.report.PhoneNumberUtils;
import backend.BackendServer;
import com.ixtefen.android.ocha.framework.service.signup.SignUpService;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ixtefen.android.ocha.presentation.view.activity.LoadingHomeActivity_;
import com.ixtefen.android.ocha.presentation.view.activity.SplashActivity_;
import com.ixtefen.android.ocha.presentation.view.login.MainLoginActivity_;
import com.ochapos.th.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import signup.SignUpRemote;

/**
 * A signed-up shop owner starts the app, signs in on the sign-in screen with the one-time code
 * that the back-end stand-in sends, and reaches the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SignInToHomeTest {

    /**
     * One server for the whole class; the tests and helpers read one-time codes from it and set
     * paid plans on it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test, so each test's accounts live on the same running server.
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped only after every test in the class has run.
        server.stop();
    }

    @After
    public void restoreCrashHandler() {
        // Clears the crash collector installed by a test, so it cannot catch exceptions raised by
        // a later test on the same thread.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void ownerSignsInWithOneTimeCodeAndReachesHome() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions from app code on this thread are collected here rather than ending
        // the test early; the list must be empty at the end.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Launcher.grantPermissions();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        String mobile = "0810000042";
        // The returned account is the normalized form of the mobile number, and the server keys
        // the last code by it.
        String account = signUpPaidShop(server, mobile);

        // The package's launch intent opens the splash screen, as a real launcher would.
        Activity splash = Launcher.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(SplashActivity_.class, splash.getClass());

        // getNextStartedActivity stays null until the splash starts its follow-up screen; each
        // non-null result is removed from the queue, so it can be read only once.
        Activity login = Launcher.open(await(app::getNextStartedActivity));
        assertEquals(MainLoginActivity_.class, login.getClass());
        ((EditText) login.findViewById(R.id.oc_mobile_input)).setText(mobile);
        TextView sendOtp = login.findViewById(R.id.oc_otp_btn);
        TextView next = login.findViewById(R.id.oc_next_btn);
        // Sending a code must be possible before any code is entered.
        assertTrue(sendOtp.isEnabled());
        sendOtp.performClick();
        // the resend countdown starts once the back-end has sent the code
        String otp = await(() -> sendOtp.isEnabled() ? null : server.lastOtp(account));
        // Without a code typed in, the sign-in button stays disabled.
        assertFalse(next.isEnabled());
        ((EditText) login.findViewById(R.id.oc_otp_input)).setText(otp);
        // Typing the code is what enables the sign-in button.
        assertTrue(next.isEnabled());
        next.performClick();

        // Sign-in goes through the loading screen before home, in that order.
        Activity loading = Launcher.open(await(app::getNextStartedActivity));
        assertEquals(LoadingHomeActivity_.class, loading.getClass());
        Activity home = Launcher.open(await(app::getNextStartedActivity));
        assertEquals(HomeActivity_.class, home.getClass());
        assertFalse(home.isFinishing());
        // Null here means home started nothing after it was opened.
        assertNull("home opens no other screen over itself", app.getNextStartedActivity());
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Signs a paid shop up, starts the app and signs its owner in with the one-time code; returns the home screen. */
    static Activity signInToHome(BackendServer server, String mobile) throws Exception {
        // Permissions are granted only in this overload; callers of the three-argument form must
        // grant them first.
        Launcher.grantPermissions();
        return signInToHome(server, mobile, signUpPaidShop(server, mobile));
    }

    /** Starts the app and signs the signed-up shop's owner in with the one-time code, on to home. */
    static Activity signInToHome(BackendServer server, String mobile, String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the launch intent, so with a stored session the loop can reach home without
        // ever meeting the sign-in screen.
        Activity current = Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Only a screen that has the mobile input is filled in; any other screen is just followed
        // to the next one it starts, until home is reached or await times out after 60 seconds.
        while (!(current instanceof HomeActivity_)) {
            EditText mobileInput = current.findViewById(R.id.oc_mobile_input);
            if (mobileInput != null) {
                mobileInput.setText(mobile);
                TextView sendOtp = current.findViewById(R.id.oc_otp_btn);
                sendOtp.performClick();
                // Waits for both the disabled send button and a recorded code, so the code read is
                // the one this click asked for.
                String otp = await(() -> sendOtp.isEnabled() ? null : server.lastOtp(account));
                ((EditText) current.findViewById(R.id.oc_otp_input)).setText(otp);
                current.findViewById(R.id.oc_next_btn).performClick();
            }
            // Each round takes and opens the next started screen.
            current = Launcher.open(await(Shadows.shadowOf(app)::getNextStartedActivity));
        }
        return current;
    }

    /** Signs the owner's shop up through the app's own Retrofit and gives it a paid plan (the test's own call). */
    static String signUpPaidShop(BackendServer server, String mobile) {
        // For example, the local number given by the caller becomes the normalized account used
        // for every server lookup below.
        String account = PhoneNumberUtils.normalizePhone(mobile);
        // Built on the app's own Retrofit, so sign-up requests reach the same server the app signs
        // in against.
        SignUpRemote signUp = new SignUpRemote(OchaApp.getInstance().getAppComponent().getRetrofit().create(SignUpService.class));
        // Blocks until the first call answers; its verifyCode is sent back in the next call with
        // the code the server recorded for the account.
        OtpResponse signUpOtp = signUp.fetchCartSummary(account).toBlocking().single();
        signUp.fetchCartRecord(account, server.lastOtp(account), signUpOtp.verifyCode).toBlocking().single();
        // Paid until one year from now: 365 × 86,400,000 ms = 31,536,000,000 ms after the current
        // time.
        server.setPaidUntil(account, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365));
        return account;
    }

    /** Runs the main looper until the value is there (the app's network calls run on other threads). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // The deadline is 60 seconds from the first call; the loop sleeps 50 ms after each round.
        for (long end = System.currentTimeMillis() + 60_000; ; Thread.sleep(50)) {
            T got = value.get();
            // Any non-null value ends the wait, so callers turn a condition into a value by
            // returning true or null.
            if (got != null) {
                return got;
            }
            // Fails the test with "timed out" once the deadline has passed without a value.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs main-looper work posted for the next 50 ms, so results delivered from network
            // threads reach the views.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
