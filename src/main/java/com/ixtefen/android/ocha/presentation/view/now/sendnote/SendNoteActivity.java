/*
 * Lets the user type or view a note and, when it is confirmed from the action bar, returns it to
 * the caller as an activity result. init connects the action bar and the edit field once the view
 * exists, and it relies on editable and oldNote already holding their values. The confirm action
 * is enabled only while the text has non-blank content. A read-only mode locks the field and hides
 * that action.
 */
package com.ixtefen.android.ocha.presentation.view.now.sendnote;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

public class SendNoteActivity extends BasePresenterActivity<BasePresenter> implements BaseView {

    /**
     * When false, init turns the field into a read-only display and hides the confirm action.
     */
    boolean editable;

    /**
     * Text placed in the field at start; null leaves the field empty.
     */
    String oldNote;

    EditText oc_edt_send_note_to_foody;

    void init() {
        final OcActionBar actionBar = (OcActionBar) findViewById(R.id.oc_action_bar);
        // Starts disabled so nothing can be confirmed before the watcher has seen any text; the
        // setText below then re-evaluates it.
        actionBar.setActionRightEnabled(false);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {
                Intent i = new Intent();
                // Returned untrimmed under NEW_NOTE, so leading and trailing spaces are kept; the
                // action is enabled only while the text trims to non-empty.
                i.putExtra("NEW_NOTE", oc_edt_send_note_to_foody.getText().toString());
                setResult(RESULT_OK, i);
                finish();
            }
        });

        oc_edt_send_note_to_foody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Whitespace-only input counts as empty: "   " trims to length 0 and keeps the
                // action disabled.
                if (cs.toString().trim().length() > 0) {
                    actionBar.setActionRightEnabled(true);
                } else {
                    actionBar.setActionRightEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // Runs after the watcher is attached, so a non-blank oldNote enables the action at once;
        // in the other order the action would stay disabled until the user typed.
        oc_edt_send_note_to_foody.setText(oldNote);

        if (!editable) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            CommonHelper.hideSoftKeyboard(oc_edt_send_note_to_foody);
            oc_edt_send_note_to_foody.setFocusable(false);
            oc_edt_send_note_to_foody.setEnabled(false);
            oc_edt_send_note_to_foody.setCursorVisible(false);
            // With no key listener the field cannot be typed into, even if it gets focus again.
            oc_edt_send_note_to_foody.setKeyListener(null);
            // The hint shows only when oldNote left the field empty.
            oc_edt_send_note_to_foody.setHint("No Note");
            actionBar.hideActionRight();
        }
    }
}
