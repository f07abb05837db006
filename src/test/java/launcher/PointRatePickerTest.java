package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.common.NetworkUtils2;
import backend.BackendServer;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingActivity_;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The award-rate picker lists its own rates, keeps Save off for an empty custom amount and saves a typed one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PointRatePickerTest {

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
        Launcher.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        String mobile = "0810000049";
        String account = SignInToHomeTest.signUpPaidShop(server, mobile);
        Activity home = Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(home instanceof HomeActivity_)) {
            EditText mobileInput = home.findViewById(R.id.oc_mobile_input);
            if (mobileInput != null) {
                mobileInput.setText(mobile);
                View sendOtp = home.findViewById(R.id.oc_otp_btn);
                sendOtp.performClick();
                String otp = SignInToHomeTest.await(() -> sendOtp.isEnabled() ? null : server.lastOtp(account));
                ((EditText) home.findViewById(R.id.oc_otp_input)).setText(otp);
                home.findViewById(R.id.oc_next_btn).performClick();
            }
            home = Launcher.open(SignInToHomeTest.await(Shadows.shadowOf(app)::getNextStartedActivity));
        }

        Activity settings = Launcher.open(new Intent(home, SettingActivity_.class));
        View root = settings.getWindow().getDecorView();
        clickable(find(root, "Membership")).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog discard = ShadowDialog.getLatestDialog();
        if (discard != null && discard.isShowing()) {
            clickable(find(discard.getWindow().getDecorView(), "Discard")).performClick();
        }
        View awardRow = SignInToHomeTest.await(() -> settings.findViewById(R.id.awardRateRow));
        awardRow.performClick();
        Intent pick = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity picker = Launcher.open(pick);
        View pickerRoot = picker.getWindow().getDecorView();
        assertNotNull(find(pickerRoot, "฿10.00 spent to 1 point"));
        assertNotNull(find(pickerRoot, "Disabled"));
        View save = picker.findViewById(R.id.actionBar).findViewById(R.id.oc_btn_action_right);
        picker.findViewById(R.id.oc_custom_text).performClick();
        assertFalse("nothing typed", save.isEnabled());
        ((EditText) picker.findViewById(R.id.customAmountInput)).setText("20");
        NetworkUtils2.setNetworkConnected(true);
        save.performClick();
        Shadows.shadowOf(settings).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        View shown = SignInToHomeTest.await(() -> find(awardRow, "฿20.00 spent to 1 point"));
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}
