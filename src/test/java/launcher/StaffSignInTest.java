/*
 * Adds a staff member as the signed-in owner, signs out, then signs the staff member in from the
 * Staff tab of the sign-in screen. A password one letter short must be refused with the
 * username-or-password toast before the right one is accepted. Screens are followed to home, and
 * the stored session is then checked for the staff role and the staff member's full name. The
 * owner flow reuses the sign-up and sign-in helpers of the other launcher tests.
 */
package launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import app.report.SessionState;
import backend.BackendServer;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ixtefen.android.ocha.presentation.view.staff.AddStaffActivity_;
import com.ochapos.th.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner adds a staff member and signs out; on the sign-in screen's Staff tab the staff member's wrong
 * password is refused and the right one reaches home as Staff. A class of its own:
 * the signed-in session it leaves in the app's static state would send a later test's start past sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StaffSignInTest {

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
    public void staffSignsInOnlineWithTheirPassword() throws Exception {
        // Permissions are granted before any screen is opened.
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0810000053";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The owner signs in with the right code at once.
        SignOutAgainTest.signIn(server, Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity)), mobile, account, false);
        // The add-staff screen is opened by its own intent.
        Activity add = Launcher.open(new Intent(app, AddStaffActivity_.class));
        ((OcTitleEditRowView) add.findViewById(R.id.oc_edit_staff_full_name)).setContent("Malee S");
        ((OcTitleEditRowView) add.findViewById(R.id.oc_edit_staff_user_name)).setContent("malee");
        ((OcTitleEditRowView) add.findViewById(R.id.oc_edit_staff_password)).setContent("tab9cash");
        ((OcTitleEditRowView) add.findViewById(R.id.oc_edit_staff_confirm_password)).setContent("tab9cash");
        // The right-hand action bar button saves the new staff member.
        add.findViewById(R.id.oc_action_bar).findViewById(R.id.oc_btn_action_right).performClick();
        // The add screen finishing is taken as the save being done.
        SignInToHomeTest.await(() -> add.isFinishing() ? true : null);
        // Drains queued started intents, so signOut's wait sees only the sign-in screen it opens.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) { }

        // Leaves the app on the sign-in screen.
        Activity login = SignOutAgainTest.signOut(app);
        // The Staff tab switches the form to the shop's mobile plus the staff username and
        // password.
        login.findViewById(R.id.oc_staff_sign_in_tab).performClick();
        ((EditText) login.findViewById(R.id.oc_mobile_input)).setText(mobile);
        ((EditText) login.findViewById(R.id.oc_username_input)).setText("malee");
        // Clears earlier toasts, so the wait below returns this attempt's refusal.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.oc_pass_input)).setText("tab9cas");
        // Submits the wrong password.
        login.findViewById(R.id.oc_next_btn).performClick();
        // Waits for the toast and compares the text of its message view with the refusal string.
        assertEquals(login.getString(R.string.oc_error_username_or_password_is_incorrect),
                ((TextView) SignInToHomeTest.await(ShadowToast::getLatestToast).getView().findViewById(R.id.oc_toast_msg)).getText().toString());
        ((EditText) login.findViewById(R.id.oc_pass_input)).setText("tab9cash");
        // Submits the right password.
        login.findViewById(R.id.oc_next_btn).performClick();
        Activity current = login;
        // Follows the started screens until home opens.
        while (!(current instanceof HomeActivity_)) {
            current = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
        }
        // The session now holds the staff role, not the owner's.
        assertEquals(UserRoleType.SHOP_STAFF, SessionState.getUserRole());
        // The full name stored with the session is the one given when the staff member was added.
        assertEquals("Malee S", SessionState.getLoginResponse().fullName);
    }
}
