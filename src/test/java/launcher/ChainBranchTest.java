/*
 * Drives a real sign-in against a local back-end for an owner whose account has a chain plan. The
 * chain's home grid starts with the owner's shop and an add tile. A branch created from the add
 * tile appears as a third tile, and entering it signs in again until the ordinary home screen
 * opens, with a different shop id and a selected-branch login state. Signing out of the branch
 * must then return to the chain's grid, never to the login screen. Each step waits with
 * `SignInToHomeTest.await` and opens each started intent through `Launcher.open`.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.report.SessionState;
import backend.BackendServer;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ixtefen.android.ocha.presentation.view.login.MainLoginActivity_;
import com.ochapos.th.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The owner of a shop with a chain plan signs in to the chain's home, adds a branch there and picks
 * it: the app signs in to the branch and opens its home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ChainBranchTest {

    /**
     * One back-end server is shared by every test in the class. It is started before the first
     * test and stopped after the last.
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
    public void ownerPicksANewBranch() throws Exception {
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0810000081";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        // The chain plan ends 30 days (30 x 86,400,000 ms) from now.
        server.setChainPlan(account, System.currentTimeMillis() + 30L * 86400000L, 2);
        // The launch activity starts the login screen, which is picked up as the next started
        // activity.
        Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
        ((EditText) login.findViewById(R.id.oc_mobile_input)).setText(mobile);
        TextView sendOtp = login.findViewById(R.id.oc_otp_btn);
        sendOtp.performClick();
        // The send button is disabled once the request is out, and the OTP is only read from the
        // server after that. `await` retries until the supplier returns a non-null value.
        String otp = SignInToHomeTest.await(() -> sendOtp.isEnabled() ? null : server.lastOtp(account));
        ((EditText) login.findViewById(R.id.oc_otp_input)).setText(otp);
        login.findViewById(R.id.oc_next_btn).performClick();
        Intent chainHome = SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity);
        // The chain home's class is taken from the started intent and built with that intent, then
        // taken through `setup()`.
        ActivityController<? extends Activity> home = Robolectric.buildActivity(
                Class.forName(chainHome.getComponent().getClassName()).asSubclass(Activity.class), chainHome).setup();
        // The primary shop's id is recorded now, to check later that entering the branch switched
        // shops.
        long primary = SessionState.getLoginResponse().shopId;
        RecyclerView grid = home.get().findViewById(R.id.oc_branch_grid_view);
        // the owner's shop and the tile that adds a branch
        SignInToHomeTest.await(() -> grid.getAdapter().getItemCount() == 2 ? true : null);

        // The grid only binds its child views once measured and laid out, so `layout` runs before
        // `getChildAt`. Position 1 is the add tile.
        layout(grid).getChildAt(1).findViewById(R.id.oc_add_image).performClick();
        Activity create = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
        ((OcTitleEditRowView) create.findViewById(R.id.oc_branch_name_edit_row)).setContent("Siam branch");
        create.findViewById(R.id.oc_btn_action_right).performClick();
        SignInToHomeTest.await(() -> create.isFinishing() ? true : null);
        // Pausing and resuming lets the home screen load the grid again, which then has the new
        // branch.
        home.pause().resume();
        SignInToHomeTest.await(() -> grid.getAdapter().getItemCount() == 3 ? true : null);

        // After the reload, the new branch sits at position 1, ahead of the add tile.
        View branch = layout(grid).getChildAt(1);
        assertEquals("Siam branch", ((TextView) branch.findViewById(R.id.oc_shop_name)).getText().toString());
        branch.findViewById(R.id.oc_enter_button).performClick();
        Activity current = home.get();
        // Entering a branch can start several activities in a row, and each is opened until the
        // ordinary home screen comes up.
        while (!(current instanceof HomeActivity_)) {
            current = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
        }
        GetLoginTokenResponseModel session = SessionState.getLoginResponse();
        assertNotEquals(primary, session.shopId);
        assertEquals(GetLoginTokenResponseModel.LoginState.WITH_SELECTED_BRANCH.ordinal(), session.getLoginState());

        // leaving the branch from settings goes back to the chain's branch list, not to the sign-in screen
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) { }
        // The started-activity queue has just been drained, so the loop below sees only activities
        // started by signing out.
        SignOutAgainTest.confirmSignOut(app);
        do {
            current = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
            // No activity on the way back may be the login screen.
            assertNotEquals(MainLoginActivity_.class, current.getClass());
        } while (!current.getClass().getName().equals(chainHome.getComponent().getClassName()));
        RecyclerView branches = current.findViewById(R.id.oc_branch_grid_view);
        SignInToHomeTest.await(() -> branches.getAdapter().getItemCount() == 3 ? true : null);
    }

    /**
     * A fixed 480 x 800 layout is enough for the grid to create and bind its visible tiles.
     */
    private static RecyclerView layout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }
}
