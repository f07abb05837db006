/*
 * Collects either a dine-in customer count or a take-away order name, plus a bill note. When the
 * action-bar action is pressed, it either returns these values to the caller as a result or hands
 * them to a PrinterPresenter to submit and print. init branches on dineType and configures the
 * views it finds, so it must run after the view fields and the launch fields (dineType,
 * tableNumber, takeAwayName, the save flags, note, customerCount) are filled. A print success
 * arrives through onPrintSucceeded, which closes the screen with the dine type id. setInProgress
 * writes the inProgress flag and isBusy reports it back.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.report.StringUtils;

import app.cart4.PrintView;
import app.cart4.PrinterPresenter;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.Locale;

public class CartCustomerActivity extends EditTextHelperActivity implements PrintView {

    OcActionBar actionBar;

    TextView titleView;

    OcEditText customerInput;

    OcEditText noteInput;

    View loadingSpinner;

    /**
     * Read from the launch extras; it decides which input setup init applies and how the action
     * builds its result.
     */
    DineType dineType;

    int customerCount;

    int tableNumber;

    /**
     * Suggested order name, shown in the hint and used as the fallback when the order-number input
     * is blank.
     */
    String takeAwayName;

    boolean isSaveTakeAwayBill = false;

    boolean isSaveBillWithoutTable = false;

    boolean isModifyTakeAwayName = false;

    String note;

    private PrinterPresenter presenter;
    /**
     * Set by setInProgress and read back by isBusy.
     */
    private boolean inProgress;

    // order number typed by the user, or the suggested one when the input is empty
    private String takeAwayNameResult;

    /**
     * Only the dine type id goes back on this path, unlike the save-only paths, which return the
     * entered values.
     */
    @Override
    public void onPrintSucceeded() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DINE_TYPE", dineType.id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Acts only for take-away, so other dine types leave takeAwayNameResult untouched. Trimmed
     * input wins, and blank or whitespace-only input falls back to the suggested takeAwayName: "
     * " gives takeAwayName, while " A12 " gives "A12".
     */
    protected void updateTakeAwayName() {
        if (dineType == DineType.TAKE_AWAY) {
            if (!StringUtils.isEmpty(customerInput.getText().toString().trim())) {
                takeAwayNameResult = customerInput.getText().toString().trim();
            } else {
                takeAwayNameResult = takeAwayName;
            }
        }
    }

    protected void init() {
        // Without a navigation controller nothing is set up: the presenter stays null and no
        // listeners are attached.
        if (getNavigationController() == null) {
            return;
        }
        presenter = new PrinterPresenter(this);
        getNavigationController().attachPrinterPresenter(presenter);
        if (dineType == DineType.DINE_IN) {
            actionBar.setTitle(getString(R.string.oc_label_table_x, tableNumber));
            titleView.setText(R.string.oc_title_customer_number);
            customerInput.setHint("0");
            // The watcher below is added after this call, so the prefilled count does not pass
            // through its clamping or enable checks.
            customerInput.setText(String.format(Locale.getDefault(), "%d", customerCount));
            customerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] FilterArray = new InputFilter[1];
            // This allows three characters at most, so values up to 999 reach the watcher, which
            // rewrites anything above 99.
            FilterArray[0] = new InputFilter.LengthFilter(3);
            customerInput.setFilters(FilterArray);
            customerInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Empty input disables the action. Otherwise "150" is rewritten to "99", while
                    // "0" or "000" keeps the action disabled, and any count from 1 to 99 enables
                    // it.
                    String string = s.toString().trim();
                    if (StringUtils.isEmpty(string)) {
                        actionBar.setActionRightEnabled(false);
                        return;
                    }
                    int num = Integer.parseInt(string);
                    if (num > 99) {
                        // setText re-enters this watcher with "99", which then takes the enable
                        // branch; the selection call keeps the cursor after the last digit.
                        customerInput.setText(String.valueOf(99));
                        customerInput.setSelection(customerInput.length());
                        actionBar.setActionRightEnabled(true);
                    } else if (num == 0) {
                        actionBar.setActionRightEnabled(false);
                    } else {
                        actionBar.setActionRightEnabled(true);
                    }
                }
            });

        } else if (dineType == DineType.TAKE_AWAY) {
            // Take-away can always be confirmed, because a blank name falls back to takeAwayName.
            actionBar.setActionRightEnabled(true);
            actionBar.setTitle(R.string.oc_title_take_away);
            titleView.setText(R.string.oc_label_order_number);
            // The hint shows the suggested name that updateTakeAwayName uses when the input is
            // left blank.
            customerInput.setHint(getString(R.string.oc_label_order_number_input_hint, takeAwayName));
            customerInput.setInputType(InputType.TYPE_CLASS_TEXT);
            customerInput.setMaxInputLength(30);
        }

        noteInput.setMaxInputLength(100);
        // Only a non-empty note is prefilled; otherwise the field starts empty.
        if (!StringUtils.isEmpty(note)) {
            noteInput.setText(note);
        }

        noteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count is the number of characters about to be replaced. With no initial note,
                // every pure insertion is tracked. With an initial note, the event fires whenever
                // the text before the change equals that note, such as on the first edit of an
                // untouched note.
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

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                // Take-away sends the name kept by updateTakeAwayName and other types send "".
                // Dine-in sends the typed count, with blank input read as 1, and other types
                // always send 1.
                String name = dineType == DineType.TAKE_AWAY ? takeAwayNameResult : "";
                int number = dineType == DineType.DINE_IN ? Integer.parseInt(StringUtils.isEmpty(customerInput.getText().toString().trim()) ? "1" : customerInput.getText().toString().trim()) : 1;

                // isSaveTakeAwayBill is checked first, so it wins when both save flags are set.
                // EXTRA_NEED_SAVE_BILL is false when only the take-away name is being changed.
                if (isSaveTakeAwayBill) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TAKEAWAY_NAME", name);
                    intent.putExtra("EXTRA_TAKEAWAY_NOTE", noteInput.getText().toString());
                    intent.putExtra("EXTRA_NEED_SAVE_BILL", !isModifyTakeAwayName);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                } else if (isSaveBillWithoutTable) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_DINE_TYPE", dineType);
                    intent.putExtra("EXTRA_TABLE_NUMBER", tableNumber);
                    intent.putExtra("EXTRA_TAKEAWAY_NAME", name);
                    intent.putExtra("EXTRA_CUSTOMER_COUNT", number);
                    intent.putExtra("EXTRA_TAKEAWAY_NOTE", noteInput.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // With neither save flag set, the presenter takes over; it was built with this
                // activity as its PrintView, whose onPrintSucceeded closes the screen.
                presenter.submitAndPrint(CartCustomerActivity.this, dineType, tableNumber, name, number, noteInput.getText().toString());
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });

    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isBusy() {
        return inProgress;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
