/*
 * Shows a popup screen with four bulleted offline-login hints; leaving without choosing login
 * yields the default cancelled result.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ochapos.th.R;

public class OfflineLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touching outside the window finishes the screen with no result set, which the caller
        // sees as RESULT_CANCELED.
        setFinishOnTouchOutside(true);
    }

    void init() {
        TextView hint1 = (OcTextView) findViewById(R.id.oc_text_hint1);
        TextView hint2 = (OcTextView) findViewById(R.id.oc_text_hint2);
        TextView hint3 = (OcTextView) findViewById(R.id.oc_text_hint3);
        TextView hint4 = (OcTextView) findViewById(R.id.oc_text_hint4);

        // Each hint is prefixed with a bullet and two spaces so the four lines read as a list.
        hint1.setText("•  " + getString(R.string.oc_hint_offline_login_1));
        hint2.setText("•  " + getString(R.string.oc_hint_offline_login_2));
        hint3.setText("•  " + getString(R.string.oc_hint_offline_login_3));
        hint4.setText("•  " + getString(R.string.oc_hint_offline_login_4));
    }

    void onCancelClicked() {
        // Cancel is tracked and then finishes without setResult, so the caller gets
        // RESULT_CANCELED.
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_offline_popup", null, "cancel");
        finish();
    }

    void onOfflineLoginClicked() {
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_offline_popup", null, "login");
        // RESULT_OK is the only result this screen sets, and only on this path.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean requiresSession() {
        return false;
    }
}
