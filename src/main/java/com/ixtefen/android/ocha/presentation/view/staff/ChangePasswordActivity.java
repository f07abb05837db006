/*
 * Form for setting a new password for an existing user, identified by `userId` and shown by
 * `userName`. `init` builds and injects the presenter, shows the name, and enables submit only
 * while the name row and both password fields are non-empty. `submit` checks that the two
 * passwords match and sends the MD5 hash to the presenter. When the presenter reports success
 * through `onPasswordChanged`, the screen finishes with `RESULT_OK`.
 */
package com.ixtefen.android.ocha.presentation.view.staff;

import app.common.CryptoUtil;
import app.mvp.BasePresenter;
import app.staff.presenter.StaffVerifyPresenter;
import app.staff.presenter.StaffVerifyView;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

public class ChangePasswordActivity extends EditTextHelperActivity implements StaffVerifyView {
    OcActionBar actionBar;
    View loadingView;
    OcTitleContentRowView usernameRow;
    OcTitleEditRowView newPasswordRow;
    OcTitleEditRowView confirmPasswordRow;

    /**
     * Neither field is assigned in this class. `userId` is sent unchanged to `changePassword`, so
     * it must hold the target user before `submit` runs.
     */
    String userName;
    long userId;

    private boolean inProgress = false;

    private StaffVerifyPresenter presenter;

    /**
     * The username row has no watcher and is set only in `init`. If `userName` was empty, the row
     * stays empty and submit can never be enabled.
     */
    private void updateSubmitEnabled() {
        boolean enabled = !TextUtils.isEmpty(usernameRow.getContent()) &&
            !TextUtils.isEmpty(newPasswordRow.getContent()) &&
            !TextUtils.isEmpty(confirmPasswordRow.getContent());
        actionBar.setActionRightEnabled(enabled);
    }

    void init() {
        // Returning here leaves `presenter` null and attaches no listeners or length limits.
        if (getNavigationController() == null) {
            return;
        }

        presenter = new StaffVerifyPresenter(this);
        getNavigationController().injectStaffVerifyPresenter(presenter);

        if (!TextUtils.isEmpty(userName)) {
            usernameRow.setContent(userName);
        }

        actionBar.setActionRightEnabled(false);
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

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        };

        newPasswordRow.addTextWatcher(watcher);
        confirmPasswordRow.addTextWatcher(watcher);

        newPasswordRow.setMaxInputLength(20);
        confirmPasswordRow.setMaxInputLength(20);
    }

    private void submit() {
        // On a mismatch the action is disabled. The next password edit re-enables it through the
        // watcher.
        if (!newPasswordRow.getContent().equals(confirmPasswordRow.getContent())) {
            DialogHelper2.showOkDialog(this, R.string.oc_error_password_fields_mismatch);
            actionBar.setActionRightEnabled(false);
            return;
        }
        // Only the MD5 hash of the new password goes to the presenter.
        String md5str = CryptoUtil.md5(newPasswordRow.getContent());
        presenter.changePassword(userId, md5str);
    }

    @Override
    public void onPasswordChanged() {
        // `RESULT_OK` tells the caller the change succeeded. Leaving through the nav button
        // finishes without setting a result.
        ChangePasswordActivity.this.setResult(RESULT_OK);
        ChangePasswordActivity.this.finish();
    }

    @Override
    public void setInProgress(boolean isInProgress) {
        // The flag backs `isInProgress`, and the spinner is shown or hidden to match it.
        this.inProgress = isInProgress;
        loadingView.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
