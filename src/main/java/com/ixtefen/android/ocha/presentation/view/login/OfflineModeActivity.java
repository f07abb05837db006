/*
 * Shows a blocking offline-mode notice whose back button does nothing; confirming login is tracked
 * and returns RESULT_OK.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ochapos.th.R;

public class OfflineModeActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // disabled back button
    }

    /**
     * Fills two hint lines, each prefixed with a bullet and two spaces.
     */
    void showHints() {
        TextView hint1 = (OcTextView) findViewById(R.id.oc_text_hint1);
        TextView hint2 = (OcTextView) findViewById(R.id.oc_text_hint2);

        hint1.setText("•  " + getString(R.string.oc_hint_offline_mode_1));
        hint2.setText("•  " + getString(R.string.oc_hint_offline_mode_2));
    }

    void onLoginConfirmed() {
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_offline_login_popup", null, "login_successfully");
        // RESULT_OK is the only result this screen sets.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean requiresSession() {
        return false;
    }
}
