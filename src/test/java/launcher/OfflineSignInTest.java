/*
 * Signs a paid shop in with the back-end up, saves a staff sign-in the way the staff sync would,
 * then signs out and stops the back-end. With the back-end gone, requests for a sign-in code fail
 * until the app starts the offline sign-in prompt. The staff member then signs in with the owner's
 * number, a user name and a PIN, confirms the mode screen, and must reach the loading-home screen
 * as that staff member. Results of started screens are handed back to the sign-in screen by hand
 * with receiveResult.
 */
package launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import app.common.CryptoUtil;
import app.login.data.LoginCredentialCache;
import app.report.SessionState;
import backend.BackendServer;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.LoadingHomeActivity_;
import com.ixtefen.android.ocha.presentation.view.login.OfflineLoginActivity_;
import com.ochapos.th.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * With the back-end out of reach, failed code requests lead to offline sign-in, and a staff member whose
 * sign-in the staff sync kept signs in with the owner's number as typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class OfflineSignInTest {

    /**
     * Stopped inside the test, to cut the back-end off, so there is no after-class hook.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
    }

    @Test
    public void staffSignsInOfflineWithTheNumberAsTyped() throws Exception {
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0829990011";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        // The launcher activity starts the sign-in screen through the application, so that screen
        // is awaited on the application's queue.
        Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        SignOutAgainTest.signIn(server, Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity)), mobile, account, false);
        // what the staff sync (FensaTorTask) keeps for a staff member, under the owner's number
        GetLoginTokenResponseModel staff = new Gson().fromJson(new Gson().toJson(SessionState.getLoginResponse()), GetLoginTokenResponseModel.class);
        staff.uid = 9001;
        staff.userName = "anna";
        staff.token.loginToken = "offline_token";
        String owner = SessionState.getOwnerMobileNumber();
        // Runs on its own thread and is joined, so the staff sign-in is saved in full before the
        // sign-out. The PIN is stored as its salted hash along with the salt.
        Thread sync = new Thread(() -> new LoginCredentialCache(OchaApp.getInstance().getAppComponent().cache(), new Gson())
                .saveStaffLogin(owner, "anna", CryptoUtil.hashWithSalt("4321", "s4lt"), "s4lt", staff));
        sync.start();
        sync.join();
        Activity login = SignOutAgainTest.signOut(app);

        // From here every request to the back-end fails.
        server.stop();
        ((EditText) login.findViewById(R.id.oc_mobile_input)).setText(mobile);
        Intent offline = null;
        // Up to three code requests; a try ends on either the offline prompt or a toast, and a
        // toast alone means another tap. If all three end without the prompt, offline stays null
        // and opening it throws.
        for (int tries = 0; offline == null && tries < 3; tries++) {
            ShadowToast.reset();
            login.findViewById(R.id.oc_otp_btn).performClick();
            Intent[] started = {null};
            // screens started earlier (the signed-in session's) are passed over: the offline prompt is awaited
            SignInToHomeTest.await(() -> {
                // Drains the application's queue, keeping only the offline prompt; any other
                // screen sets the slot back to null and the loop reads on.
                for (Intent next; started[0] == null && (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                    started[0] = OfflineLoginActivity_.class.getName().equals(next.getComponent().getClassName()) ? next : null;
                }
                return started[0] != null || ShadowToast.getLatestToast() != null ? true : null;
            });
            offline = started[0];
        }
        Activity prompt = Launcher.open(offline);
        prompt.findViewById(R.id.oc_button_offline_login).performClick();
        // The prompt's choice goes back to the sign-in screen with no data, only its result code.
        Shadows.shadowOf(login).receiveResult(offline, Shadows.shadowOf(prompt).getResultCode(), null);
        ((EditText) login.findViewById(R.id.oc_username_input)).setText("Anna");
        ((EditText) login.findViewById(R.id.oc_pass_input)).setText("4321");
        // The saved user name is anna but Anna is typed, so the test passes only if the name match
        // ignores case.
        login.findViewById(R.id.oc_next_btn).performClick();
        Intent mode = SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity);
        Activity confirm = Launcher.open(mode);
        confirm.findViewById(R.id.oc_btn_ok).performClick();
        // Hands the mode screen's result back to the sign-in screen, which then starts the next
        // screen.
        Shadows.shadowOf(login).receiveResult(mode, Shadows.shadowOf(confirm).getResultCode(), null);
        Intent next = SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity);
        assertEquals(LoadingHomeActivity_.class.getName(), next.getComponent().getClassName());
        // The session now holds the staff member's response, with uid 9001, not the owner's.
        assertEquals(9001, SessionState.getLoginResponse().uid);
    }

}
