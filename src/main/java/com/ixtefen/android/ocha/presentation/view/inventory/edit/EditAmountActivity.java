/*
 * Screen for adding to or reducing an ingredient's stock: the user enters a positive decimal
 * amount and picks one reason, either a preset row or free text, and the action button submits
 * both through PaymentPresenter. The addAmount, ingredientId and view fields are filled by the
 * generated subclass, which calls init once views are bound. selectedReason is the single piece of
 * selection state; every selection path updates it, highlights exactly one row in reasonLayout and
 * recomputes whether submit is enabled. On submit success the screen closes.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtefen.android.ocha.commonui.helper.DecimalPatternFilter;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;

import app.common.Logger2;
import app.mvp.BasePresenter;

import app.bill.presenter.PaymentPresenter;
import app.bill.presenter.PaymentView;

import app.report.StringUtils;

public class EditAmountActivity extends EditTextHelperActivity implements PaymentView {

    /**
     * String resource ids for the preset reasons, shown in array order; the add list has two
     * entries, the reduce list four.
     */
    private static final int[] ADD_REASON_IDS = {R.string.oc_label_restock, R.string.oc_label_balance_adjustment};
    private static final int[] REDUCE_REASON_IDS = {R.string.oc_label_spoiled, R.string.oc_label_expired, R.string.oc_label_balance_adjustment, R.string.oc_label_missing};

    OcActionBar actionBar;

    OcTitleEditRowView amountInput;

    LinearLayout reasonLayout;

    View loadingSpinner;

    boolean addAmount;

    String ingredientId;

    private PaymentPresenter presenter;
    /**
     * Holds the chosen reason's displayed text, the resolved string for a preset or the trimmed
     * custom text, never a resource id; the empty string means nothing is chosen.
     */
    private String selectedReason = "";

    /**
     * Submit requires non-empty amount text that parses to a BigDecimal above zero and a non-empty
     * reason; "0.00" compares equal to zero and "abc" throws NumberFormatException, so both give
     * false.
     */
    private boolean isSubmitEnabled() {
        try {
            return !StringUtils.isEmpty(amountInput.getContent())
                    && new BigDecimal(amountInput.getContent()).compareTo(BigDecimal.ZERO) > 0
                    && !StringUtils.isEmpty(selectedReason);
        } catch (NumberFormatException ignore) {
            return false;
        } catch (Exception e) {
            Logger2.e(e);
            return false;
        }
    }

    @Override
    public void showLoading() {
        loadingSpinner.setVisibility(View.VISIBLE);
        actionBar.setActionRightEnabled(false);
    }

    @Override
    public void hideLoading() {
        loadingSpinner.setVisibility(View.GONE);
        // Re-derives the button state instead of simply enabling it, so a form that is invalid
        // stays disabled after loading ends.
        actionBar.setActionRightEnabled(isSubmitEnabled());
    }

    /**
     * Runs from the subclass's onViewChanged, after the view fields are bound and intent extras
     * read, so addAmount here already decides the title and reason list.
     */
    void init() {
        presenter = new PaymentPresenter(this);
        getNavigationController().inject(presenter);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                submit();
            }
        });

        int[] reasonIds;
        if (addAmount) {
            actionBar.setTitle(R.string.oc_title_add_amount);
            reasonIds = ADD_REASON_IDS;
        } else {
            actionBar.setTitle(R.string.oc_title_reduce_amount);
            reasonIds = REDUCE_REASON_IDS;
        }

        // One selectable row per reason id; the final copies let each click listener compare
        // against its own id and its own row.
        for (final int reasonId : reasonIds) {
            final OcTextView textView = (OcTextView) LayoutInflater.from(this).inflate(R.layout.ocha_item_selection_text, null, false);
            textView.setText(reasonId);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the already-chosen reason changes nothing; otherwise only the
                    // clicked row ends up selected among all reasonLayout children, the custom
                    // input included.
                    if (!selectedReason.equals(getString(reasonId))) {
                        selectedReason = getString(reasonId);
                        for (int i = 0; i < reasonLayout.getChildCount(); i++) {
                            View child = reasonLayout.getChildAt(i);
                            child.setSelected(child == textView);
                        }
                        actionBar.setActionRightEnabled(isSubmitEnabled());
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.oc_item_size));
            textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.oc_padding_common), 0, 0, 0);
            reasonLayout.addView(textView, layoutParams);
        }

        // A free-text row for a custom reason, added after the presets so it is the last child of
        // reasonLayout.
        final OcEditText customInput = (OcEditText) LayoutInflater.from(this).inflate(R.layout.ocha_item_selection_edit, null, false);
        customInput.setHint(R.string.oc_label_other);
        customInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = customInput.getText().toString().trim();
                // Clicking the custom row selects it only when it holds non-blank text that
                // differs from the current reason.
                if (!StringUtils.isEmpty(input) && !selectedReason.equals(input)) {
                    selectedReason = input;
                    for (int i = 0; i < reasonLayout.getChildCount(); i++) {
                        View child = reasonLayout.getChildAt(i);
                        child.setSelected(child == customInput);
                    }
                    actionBar.setActionRightEnabled(isSubmitEnabled());
                }
            }
        });
        customInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit makes the trimmed text the reason, even when blank; clearing the field
                // therefore leaves the custom row highlighted with an empty reason, which keeps
                // submit disabled.
                String input = s.toString().trim();
                if (input.equals(selectedReason)) {
                    return;
                }

                selectedReason = input;
                // The highlight and button update are posted to run after the current text-change
                // callback returns rather than inside it.
                customInput.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < reasonLayout.getChildCount(); i++) {
                            View child = reasonLayout.getChildAt(i);
                            child.setSelected(child == customInput);
                        }
                        actionBar.setActionRightEnabled(isSubmitEnabled());
                    }
                });
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.oc_item_size));
        customInput.setPadding(getResources().getDimensionPixelOffset(R.dimen.oc_padding_common), 0, 0, 0);
        reasonLayout.addView(customInput, layoutParams);

        amountInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each amount edit re-checks submit state, since isSubmitEnabled reads the amount
                // text directly.
                actionBar.setActionRightEnabled(isSubmitEnabled());
            }
        });
        // Sets the starting state; with an empty amount and no reason the button starts disabled.
        actionBar.setActionRightEnabled(isSubmitEnabled());
        amountInput.setInputFilter(new DecimalPatternFilter());
    }

    private void submit() {
        // Sends the raw amount text, not a parsed number, along with the add/reduce flag and the
        // reason text.
        presenter.submitBill(ingredientId, addAmount, amountInput.getContent(), selectedReason);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onSubmitSuccess() {
        finish();
    }
}
