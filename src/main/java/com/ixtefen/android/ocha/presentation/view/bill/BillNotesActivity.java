/*
 * Edits a bill's note. The current note is shown in a text field limited to 100 characters, and
 * the typed text is submitted through SubmitCodePresenter when the action button is pressed. The
 * presenter drives the loading spinner and closes the screen through setLoadingVisible and
 * closeScreen.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

import app.cart4.BillNotesView;
import app.cart4.SubmitCodePresenter;
import app.mvp.BasePresenter;

public class BillNotesActivity extends EditTextHelperActivity implements BillNotesView {
    String note;

    OcEditText editText;


    OcActionBar actionBar;

    View loadingView;

    private SubmitCodePresenter presenter;

    void init() {

        // The presenter gets its dependencies from the navigation controller before any action can
        // reach it.
        presenter = new SubmitCodePresenter(this);
        getNavigationController().injectSubmitCodePresenter(presenter);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                presenter.submitCode(editText.getText().toString());
            }
        });
        // The note is set before the text watcher is added, so filling it in is not tracked as
        // typing. For a non-empty note the cursor moves to the end.
        editText.setText(note);
        if (!StringUtils.isEmpty(note)) {
            editText.setSelection(note.length());
        }

        editText.setMaxInputLength(100);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Tracks typing while the text still equals the original note. For example, with
                // note "abc" the first key is tracked, but later ones are not once the text is
                // "abcd". With no note, any change that replaces no characters is tracked.
                if ((note == null && count == 0) || s.toString().equals(note)) {
                    OchaApp.getInstance().getTracker().trackAction("action_typing", "ocha_pos_cart", null, "bill_notes");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no space.
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
