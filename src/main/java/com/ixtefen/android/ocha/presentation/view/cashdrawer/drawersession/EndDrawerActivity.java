/*
 * Screen that closes out a cash drawer session. It shows the expected cash passed in, takes the
 * counted amount, and shows the live difference between the two. Ending the session, with or
 * without printing, goes through a confirmation dialog and then to a StartDrawerSessionPresenter
 * that init builds and injects. When opened with the ignore-remind flag, backing out asks the
 * presenter to extend the expiry before closing. The view fields and both extras are assigned by
 * EndDrawerActivity_ before init runs.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.mvp.BasePresenter;

import cashdrawer.StartDrawerPresenterView;
import cashdrawer.StartDrawerSessionPresenter;

import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;

public class EndDrawerActivity extends EditTextHelperActivity implements StartDrawerPresenterView {

    OcActionBar actionBar;

    OcTitleContentRowView expectedRow;

    OcTitlePriceEditRowView actualInput;

    OcTitleContentRowView differenceRow;

    View loadingSpinner;

    /**
     * Stays null when the launcher passes none; then the expected and difference rows keep their
     * layout content.
     */
    BigDecimal expectedInDrawer;

    /**
     * Set from the launch extra; true when the screen is opened from the end-session reminder.
     */
    boolean isIgnoreRemindEndCashDrawerSession = false;

    private StartDrawerSessionPresenter presenter;

    /**
     * Four paths: an empty counted field calls startAndPrint, and otherwise startSession runs with
     * the entered price. When printing, Bluetooth scan permission is requested first and the
     * presenter call runs from its callback. The last argument is true for any app language other
     * than "en".
     */
    private void showConfirmDialog(final boolean andPrint) {
        new CommonDialogBuilder(this)
                .setMessageRes(R.string.oc_button_confirm_end_drawer)
                .setPositiveRes(R.string.oc_button_ok)
                .setNegativeRes(R.string.oc_button_cancel)
                .setPositiveListener(new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        // An empty field, not a zero amount, selects the startAndPrint path, so
                        // typing 0 still goes to startSession.
                        if (TextUtils.isEmpty(actualInput.getContent())) {
                            if (andPrint) {
                                PermissionUtils.requestBluetoothScan(EndDrawerActivity.this, () -> startAndPrintAfterPermission(), null);
                            } else {
                                presenter.startAndPrint(false, !"en".equals(OchaApp.getInstance().getLanguage()));
                            }
                        } else {
                            if (andPrint) {
                                PermissionUtils.requestBluetoothScan(EndDrawerActivity.this, () -> startSessionAfterPermission(), null);
                            } else {
                                presenter.startSession(actualInput.getPrice(), false, !"en".equals(OchaApp.getInstance().getLanguage()));
                            }
                        }
                    }

                    // Called back from the permission request, with printing turned on.
                    private Void startAndPrintAfterPermission() {
                        presenter.startAndPrint(true, !"en".equals(OchaApp.getInstance().getLanguage()));
                        return null;
                    }

                    // Reads the price at callback time, so it uses whatever the field holds then.
                    private Void startSessionAfterPermission() {
                        presenter.startSession(actualInput.getPrice(), true, !"en".equals(OchaApp.getInstance().getLanguage()));
                        return null;
                    }
                })
                .setPositiveColor(R.color.oc_new_green)
                .build().show();

    }

    /**
     * Without a navigation controller it returns early, leaving presenter null and no listeners
     * attached.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }

        presenter = new StartDrawerSessionPresenter(this);
        getNavigationController().inject(presenter);

        // The difference starts as the negated expected amount, matching an actual of zero: an
        // expected 500 shows -500.
        if (expectedInDrawer != null) {
            expectedRow.setContent(MoneyFormatter.formatMoneyWithSymbol(expectedInDrawer));
            differenceRow.setContent(MoneyFormatter.formatMoneyWithSymbol(expectedInDrawer.negate()));
        }

        actualInput.setHint(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        actualInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed as actual minus expected, so 480 counted against 500 shows -20. This
                // requires expectedInDrawer to be non-null.
                differenceRow.setContent(MoneyFormatter.formatMoneyWithSymbol(actualInput.getPrice().subtract(expectedInDrawer)));
            }
        });

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                // Only when the screen was opened from the reminder does backing out extend the
                // session expiry; either way the screen closes.
                if (isIgnoreRemindEndCashDrawerSession) {
                    presenter.extendExpiry();
                }

                close();
            }

            @Override
            public void onActionClick() {}
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    void endDrawer() {
        showConfirmDialog(false);
    }

    void endDrawerAndPrint() {
        showConfirmDialog(true);
    }

    @Override
    public void setInProgress(boolean isInProgress) {
        loadingSpinner.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getContext() {
        // Gives the activity itself to the presenter as its context.
        return this;
    }
}
