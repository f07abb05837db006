/*
 * Shows one editable text row, numeric if the flag is set, whose bar title, row title and starting
 * text come from fields filled before init(). On save it returns the edited text to the caller
 * under the extra EDIT_STAFF_INFO. The save action stays disabled until the text is non-empty and
 * differs from the starting text.
 */
package com.ixtefen.android.ocha.presentation.view.staff;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

import app.mvp.BaseView;

public class ChangeStaffInfoActivity extends EditTextHelperActivity implements BaseView {
    OcActionBar actionBar;
    OcTitleEditRowView editRow;

    View loadingView;

    String barTitle;
    String editTitle;
    String editPresetText;
    boolean isInputNumeric;

    private boolean initialized = false;

    /**
     * Requires actionBar and editRow to be bound first. An empty or null title or preset string
     * leaves the row's own default in place.
     */
    void init() {
        if (!TextUtils.isEmpty(barTitle)) {
            actionBar.setTitle(barTitle);
        }
        if (isInputNumeric) {
            editRow.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (!TextUtils.isEmpty(editTitle)) {
            editRow.setTitle(editTitle);
        }
        if (!TextUtils.isEmpty(editPresetText)) {
            editRow.setContent(editPresetText);
        }

        // Save is disabled explicitly because the preset text is set before the watcher is added,
        // so updateSaveState has not run yet.
        actionBar.setActionRightEnabled(false);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                onSaveClicked();
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });

        TextWatcher textWatchers = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveState();
            }
        };
        editRow.addTextWatcher(textWatchers);
        editRow.setMaxInputLength(128);
    }

    private void onSaveClicked() {
        returnResult();
    }

    /**
     * Example: with preset "Ann", typing "Ann" keeps save disabled, "Anna" enables it, and
     * clearing the field disables it again.
     */
    private void updateSaveState() {
        actionBar.setActionRightEnabled(!TextUtils.isEmpty(editRow.getContent()) && !editRow.getContent().equals(editPresetText));
    }

    public void returnResult() {
        Intent intent = new Intent();
        // Finishes with RESULT_OK and the current row text. The caller reads the text under this
        // same key.
        intent.putExtra("EDIT_STAFF_INFO", editRow.getContent());
        setResult(RESULT_OK, intent);
        finish();
    }
}
