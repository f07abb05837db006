/*
 * Lets the user pick one reason for deleting a bill and returns that reason to the caller. The
 * three fixed options and the free-text field act like a radio group. Each choice clears the
 * selected state of the others and stores its text in the shared reason field, and that field
 * decides whether the confirm button is enabled. DeleteReasonActivity_ binds the views and click
 * handlers and then calls init, which sets the default reason. Confirming shows a yes/no dialog
 * titled by dialogTitleRes. Only "yes" finishes with RESULT_OK and the reason under
 * "CART_EDIT_DELETE_REASON"; back finishes with RESULT_CANCELED.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcSelectionEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.mvp.BaseView;

public class DeleteReasonActivity extends EditTextHelperActivity implements BaseView {
    OcActionBar actionBar;

    OcSelectionTextView accidentalAddOption;
    OcSelectionTextView cancelledOrderOption;
    OcSelectionTextView returnedItemOption;
    OcSelectionEditText otherReasonInput;

    OcTextView confirmButton;

    /**
     * String resource used as the confirm dialog's title, read from the "deleteConfirmation"
     * intent extra; it stays 0 when the extra is absent.
     */
    int dialogTitleRes;

    /**
     * Text handed back on confirmation; when it is null or empty the confirm button is disabled.
     */
    private String reason;

    /**
     * Dispatches on the clicked view's id. The fixed options always take effect, but the
     * other-reason field only takes effect when it holds non-blank text. For example, tapping the
     * empty field keeps the earlier option and reason.
     */
    void onReasonSelected(View view) {
        switch (view.getId()) {
            case R.id.oc_text_reason_accidental_add:
                accidentalAddOption.setSelected(true);
                cancelledOrderOption.setSelected(false);
                otherReasonInput.setSelected(false);
                returnedItemOption.setSelected(false);
                reason = getString(R.string.oc_label_accidental_add);
                break;
            case R.id.oc_text_reason_cancelled_order:
                accidentalAddOption.setSelected(false);
                cancelledOrderOption.setSelected(true);
                otherReasonInput.setSelected(false);
                returnedItemOption.setSelected(false);
                reason = getString(R.string.oc_label_canceled_order);
                break;
            case R.id.oc_text_reason_returned_item:
                accidentalAddOption.setSelected(false);
                cancelledOrderOption.setSelected(false);
                otherReasonInput.setSelected(false);
                returnedItemOption.setSelected(true);
                reason = getString(R.string.oc_returned_item);
                break;
            case R.id.oc_edit_reason_other:
                // Trimmed so that a field holding only spaces counts as empty and cannot become
                // the reason.
                String input = otherReasonInput.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    reason = input;
                    accidentalAddOption.setSelected(false);
                    cancelledOrderOption.setSelected(false);
                    returnedItemOption.setSelected(false);
                    otherReasonInput.setSelected(true);
                }
                break;
        }

        // Runs for every click, including ids that match no case, so the button always reflects
        // the current reason.
        updateConfirmButton();
    }

    void init() {
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {

            }

            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });

        otherReasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites reason with the trimmed text, so the most recent typing
                // wins over an earlier option tap.
                reason = s.toString().trim();
                // Clearing the field only drops its own selection and does not reselect a fixed
                // option.
                if (TextUtils.isEmpty(reason)) {
                    if (otherReasonInput.isSelected()) {
                        otherReasonInput.setSelected(false);
                    }
                } else {
                    accidentalAddOption.setSelected(false);
                    cancelledOrderOption.setSelected(false);
                    returnedItemOption.setSelected(false);
                    otherReasonInput.setSelected(true);
                }

                updateConfirmButton();
            }
        });

        // set default reason = Accidental add
        accidentalAddOption.setSelected(true);
        // Gives the screen a usable reason before any tap, matching the option marked selected
        // above.
        reason = getString(R.string.oc_label_accidental_add);
    }

    @Override
    public void onBackPressed() {
        // Backing out reports a cancel with no data, so the caller never receives a reason.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void updateConfirmButton() {
        confirmButton.setEnabled(!TextUtils.isEmpty(reason));
    }

    /**
     * The reason is read when "yes" is tapped, not when the dialog opens; "no" passes a null
     * listener and leaves the screen open.
     */
    void confirmDelete() {
        // ask for confirmation before returning the chosen reason
        DialogHelper2.showColoredConfirmDialog(this, dialogTitleRes, R.string.oc_button_yes, R.string.oc_button_no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("CART_EDIT_DELETE_REASON", reason);
                setResult(RESULT_OK, data);
                finish();
            }
        }, null);
    }

}
