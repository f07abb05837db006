/*
 * Shows why phone-state permission is needed, with the app name inserted into the text, and ends
 * only through finishWithSuccess, which returns RESULT_OK to the caller.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.text.Html;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

public class RequestPhonePermissionActivity extends BaseActivity
{
    OcTextView titleView;
    OcTextView messageView;

    /**
     * Reports that this screen can open without a session.
     */
    @Override
    protected boolean requiresSession()
    {
        return false;
    }

    void finishWithSuccess(){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Because back presses are ignored, the user leaves this screen through the path that calls
     * finishWithSuccess.
     */
    @Override
    public void onBackPressed()
    {
        //override default behaviour: do nothing
    }

    /**
     * titleView and messageView must already be bound. The message goes through Html.fromHtml so
     * that markup in the string resource is rendered.
     */
    void init(){
        titleView.setText(getString(R.string.oc_title_permission_required,
                getString(R.string.oc_app_name)));
        messageView.setText(Html.fromHtml(getString(R.string.oc_label_phone_state_permission_rationale, getString(R.string.oc_app_name))));
    }
}
