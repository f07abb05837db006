/*
 * Screen for recording a cash pay-in or pay-out against the drawer. It reads an amount and a note,
 * and hands them to a CashDrawerPresenter that it builds and injects in init. Both buttons are
 * enabled only while the entered amount is above zero. The presenter reports back through
 * setInProgress and close. The view fields are assigned by DrawerPayInOutActivity_ before it calls
 * init, so init relies on them already being bound.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.mvp.BasePresenter;
import app.report.AppLog;
import app.report.TimeUtils;

import cashdrawer.CashDrawerPresenter;
import cashdrawer.CashDrawerPresenterView;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

import java.math.BigDecimal;

public class DrawerPayInOutActivity extends EditTextHelperActivity implements CashDrawerPresenterView {

    OcActionBar actionBar;

    OcTitlePriceEditRowView priceInput;
    OcEditText noteInput;

    View loadingSpinner;

    OcButton payInButton;

    OcButton payOutButton;

    private CashDrawerPresenter presenter;

    /**
     * Both buttons share one rule: zero or a negative amount disables them, so 0.00 disables and
     * 0.01 enables.
     */
    private void updateButtonsEnabled() {
        payInButton.setEnabled(priceInput.getPrice().compareTo(BigDecimal.ZERO) > 0);
        payOutButton.setEnabled(priceInput.getPrice().compareTo(BigDecimal.ZERO) > 0);
    }

    /**
     * Passes the current amount and note text straight to the presenter; the enabled state of the
     * button is the only guard on the amount.
     */
    void payIn() {
        AppLog.info("DrawerPayInOutActivity payIn at %s", TimeUtils.now());
        presenter.cashIn(priceInput.getPrice(), noteInput.getText().toString());
    }

    void payOut() {
        AppLog.info("DrawerPayInOutActivity payOut at %s", TimeUtils.now());
        presenter.cashOut(priceInput.getPrice(), noteInput.getText().toString());
    }

    /**
     * Without a navigation controller nothing can be injected, so both buttons are disabled and
     * presenter stays null, which getPresenter then returns.
     */
    void init() {
        if (getNavigationController() == null) {
            payInButton.setEnabled(false);
            payOutButton.setEnabled(false);
            return;
        }

        presenter = new CashDrawerPresenter(this);
        getNavigationController().inject(presenter);

        // The hint shows a formatted zero, so an empty field reads as no amount.
        priceInput.setHint(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        // Sets the starting state before the watcher exists, since no edit has happened yet.
        updateButtonsEnabled();
        // Button state is recalculated after every edit.
        priceInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonsEnabled();
            }
        });

        // The back action closes the screen without recording anything.
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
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


    @Override
    public void setInProgress(boolean isInProgress) {
        loadingSpinner.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void close() {
        finish();
    }

}
