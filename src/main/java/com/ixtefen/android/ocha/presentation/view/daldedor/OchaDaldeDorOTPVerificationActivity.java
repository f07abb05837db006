/*
 * Screen where the user types a one-time code to confirm either creating a branch or updating an
 * existing one, as chosen by isCreateBranch. initViews attaches a DaldeDorOtpPresenter, shows
 * which mobile number the code went to, starts a 60-second countdown that locks the resend action,
 * and wires resend to the matching presenter send call. onOkClicked sends the typed code along
 * with either the new-branch details or the existing chainShop. The countdown subscription is
 * disposed before each restart and in onDestroy.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.report.StringUtils;

import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.concurrent.TimeUnit;

import address.selection.Address;
import address.selection.ShopOwner;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import app.branch.DaldeDorOtpPresenter;

import app.view.contracts.ItemListView;

import schedulers.MainSchedulerProvider;

public class OchaDaldeDorOTPVerificationActivity extends BasePresenterActivity<DaldeDorOtpPresenter> implements ItemListView {

    protected void initViews() {
        presenter2 = new DaldeDorOtpPresenter(this);
        getAppRouter().attachView(presenter2);
        // In create mode with an owner, the owner's number is shown; otherwise chainShop and its
        // profile owner must be present, because they are read here.
        if ((isCreateBranch && (branchOwner != null))) {
            otpHintText.setText(String.format(getResources().getString(R.string.oc_label_login_otp_hint), branchOwner.mobileNo));
        } else {
            otpHintText.setText(String.format(getResources().getString(R.string.oc_label_login_otp_hint), chainShop.profile.owner.mobileNo));
        }
        showEmptyHint();
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                if ((isCreateBranch && (branchOwner != null) && !StringUtils.isBlank(branchOwner.mobileNo))) {
                    ((DaldeDorOtpPresenter) presenter2).sendCreateBranchOtp(shopName, branchOwner.mobileNo);
                } else {
                    ((DaldeDorOtpPresenter) presenter2).sendUpdateBranchOtp(chainShop.id, chainShop.profile.owner.mobileNo);
                }
            }

            @Override
            public void onNavClick() {
                finish();
            }

        });
    }

    /**
     * The code is sent as typed. The OK button is enabled only while updateOkButton finds the
     * input non-blank.
     */
    public void onOkClicked() {
        String otp = otpInput.getText().toString();
        if (isCreateBranch) {
            ((DaldeDorOtpPresenter) presenter2).createBranch(shopName, shopAddress, fromShopId, branchOwner, otp);
        } else {
            ((DaldeDorOtpPresenter) presenter2).confirmBranchUpdate(chainShop, otp);
        }
    }

    OcActionBar actionBar;

    TextView otpHintText;

    EditText otpInput;

    View okButton;

    @Override
    public void showEmptyHint() {
        // A running countdown is stopped first, so calling this again restarts the timer instead
        // of stacking a second one.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        // one tick per second; the resend action is enabled again after 60 seconds
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(MainSchedulerProvider.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long s) {
                // s counts ticks from 0. Tick 0 shows the resend label with 60, tick 59 shows 1,
                // and tick 60 restores the plain label and enables resend.
                long rest = 60 - s;
                if (rest > 0) {
                    actionBar.setActionRightEnabled(false);
                    actionBar.setActionLabel(getString(R.string.oc_button_resend_code) + " " + rest);
                } else {
                    actionBar.setActionLabel(R.string.oc_button_resend_code);
                    actionBar.setActionRightEnabled(true);
                }
            }

        });
    }

    protected void updateOkButton() {
        // Called from the input's text watcher, so OK tracks the field on every edit.
        okButton.setEnabled(!StringUtils.isBlank(otpInput.getText().toString()));
    }

    ChainShop chainShop;
    /**
     * These fields are filled from intent extras by the subclass before onCreate; missing extras
     * leave the defaults.
     */
    boolean isCreateBranch = false;
    String shopName;
    Address shopAddress;
    long fromShopId;
    ShopOwner branchOwner;

    private Subscription countdownSubscription;

    @Override
    public void showSuccess() {
        OchaDaldeDorHomeActivity_.builder(this).setFlags2(Intent.FLAG_ACTIVITY_CLEAR_TOP).build();
    }

    @Override
    public void reload() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch the action bar once the screen is
        // destroyed.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
