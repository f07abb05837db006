/*
 * Drives the membership settings of a signed-in shop against a local back end. The award-rate row
 * opens a picker activity, and the test feeds the picker's result back to the settings screen by
 * hand, then checks that the row shows the typed rate. The class starts one server before its
 * tests and stops it after them. The helper climbs from the row to its enclosing PointSettingView
 * and reads that view's presenter by reflection, so the tap waits until the sign-up points have
 * their preset.
 */
package launcher;

import static launcher.Launcher.click;
import static launcher.Launcher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import app.common.NetworkUtils2;
import app.member.contract.MemberPointPresenter;
import app.member.contract.PointSettingView;
import backend.BackendServer;
import com.ixtefen.android.ocha.presentation.view.setting.SettingActivity_;
import com.ochapos.th.R;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The award-rate picker lists its own rates, keeps Save off for an empty custom amount and saves a typed one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PointRatePickerTest {

    /**
     * One back end shared by every test in the class; startServer creates it and stopServer shuts
     * it down.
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
    public void awardRatePickerSavesItsOwnRate() throws Exception {
        // The home activity returned by sign-in is only used as the context for the settings
        // intent.
        Activity home = SignInToHomeTest.signInToHome(server, "0810000049");

        Activity settings = Launcher.open(new Intent(home, SettingActivity_.class));
        View root = settings.getWindow().getDecorView();
        // Switching to the membership tab runs on the main looper, so it is idled for a second
        // before checking for a prompt.
        click(find(root, "Membership"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog discard = ShadowDialog.getLatestDialog();
        // A discard prompt may or may not appear; it is tapped only when a dialog is actually
        // showing, so the test passes either way.
        if (discard != null && discard.isShowing()) {
            click(find(discard.getWindow().getDecorView(), "Discard"));
        }
        // The row is built after the tab loads, so it is awaited; it also becomes the starting
        // view for the presenter lookup.
        View awardRow = SignInToHomeTest.await(() -> settings.findViewById(R.id.awardRateRow));
        SignInToHomeTest.await(() -> signUpPointsSaved(awardRow));
        awardRow.performClick();
        // The row starts the picker for a result, and Robolectric only records that intent, so the
        // test opens the picker itself.
        Intent pick = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity picker = Launcher.open(pick);
        View pickerRoot = picker.getWindow().getDecorView();
        // Both the shop's current rate and the Disabled option must be listed before anything is
        // changed.
        assertNotNull(find(pickerRoot, "฿10.00 spent to 1 point"));
        assertNotNull(find(pickerRoot, "Disabled"));
        View save = picker.findViewById(R.id.actionBar).findViewById(R.id.oc_btn_action_right);
        // Choosing the custom option with an empty amount must leave the action bar's Save
        // disabled.
        picker.findViewById(R.id.oc_custom_text).performClick();
        assertFalse("nothing typed", save.isEnabled());
        ((EditText) picker.findViewById(R.id.customAmountInput)).setText("20");
        // Connectivity is set through the app's own network helper just before Save, which keeps
        // the save from running while offline.
        NetworkUtils2.setNetworkConnected(true);
        save.performClick();
        // Delivers the picker's result code and intent to the settings activity, as finishing
        // would on a device; without this the row never hears of the pick.
        Shadows.shadowOf(settings).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // A typed 20 is expected to come back on the row as ฿20.00 spent to 1 point, awaited
        // because the row updates after the result is handled.
        View shown = SignInToHomeTest.await(() -> find(awardRow, "฿20.00 spent to 1 point"));
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    /**
     * A new shop's membership tab saves its sign-up points (0) once its rules have loaded, and a save that starts
     * drops the reply of the one before it; true once that save has its reply, so that the rate picked next keeps
     * its own (a slow machine may still be saving when the row is already there).
     */
    private static Boolean signUpPointsSaved(View view) {
        // Walks up the parents until it reaches a PointSettingView; when a parent is not a View
        // (the top of the hierarchy), the walk stops with null.
        while (view != null && !(view instanceof PointSettingView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        try {
            // The presenter is a declared field read by reflection; if the field is missing, the
            // exception becomes an AssertionError and fails the test.
            Field presenter = PointSettingView.class.getDeclaredField("presenter");
            presenter.setAccessible(true);
            MemberPointPresenter tab = (MemberPointPresenter) presenter.get(view);
            // Returns null rather than false, the same not-yet value that the other awaited
            // lambdas in these tests return.
            return tab != null && tab.getPreset() != null ? true : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
