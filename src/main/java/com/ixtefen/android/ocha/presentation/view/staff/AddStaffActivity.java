/*
 * Form for creating a staff account. Once the views are assigned, `init` builds the presenter and
 * a default request with an enabled, `SHOP_STAFF` user. It fills the role choices the current user
 * may grant and enables submit only while all four text fields are non-empty. `submit` checks the
 * username format and that both passwords match, then stores the MD5 hash and hands the request to
 * the presenter. The presenter reports back through `setInProgress` and `onSaveSuccess`. Role
 * picking goes out to a list picker with request code 1001 and comes back through `onRolePicked`.
 */
package com.ixtefen.android.ocha.presentation.view.staff;

import app.common.CryptoUtil;
import app.model.version.ServerUrls;
import app.mvp.BasePresenter;
import app.report.SessionState;
import app.staff.presenter.StaffEditPresenter;
import app.staff.presenter.StaffEditView;
import staff.StaffUser;
import permission.PermissionChecker;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_;
import com.ochapos.th.R;

import java.util.ArrayList;

public class AddStaffActivity extends EditTextHelperActivity implements StaffEditView {
    OcActionBar actionBar;
    View loadingView;
    OcTitleEditRowView fullNameRow;
    OcTitleEditRowView userNameRow;
    OcTitleContentRowView roleRow;
    OcTitleEditRowView passwordRow;
    OcTitleEditRowView confirmPasswordRow;
    OcTextView roleHintText;

    private boolean inProgress = false;
    private StaffUser staffRequest;
    /**
     * `roleLabels` and `roleTypes` are parallel lists. The picker shows the labels and returns an
     * index that is then used on `roleTypes`, so both lists must be filled in the same order.
     */
    private ArrayList<String> roleLabels = new ArrayList<>();
    private ArrayList<UserRoleType> roleTypes = new ArrayList<>();

    private StaffEditPresenter presenter;

    /**
     * Only emptiness is checked here. Whether the username is valid and whether the passwords
     * match are checked in `submit`.
     */
    private void updateSubmitEnabled() {
        boolean enabled = !TextUtils.isEmpty(fullNameRow.getContent()) &&
            !TextUtils.isEmpty(userNameRow.getContent()) &&
            !TextUtils.isEmpty(passwordRow.getContent()) &&
            !TextUtils.isEmpty(confirmPasswordRow.getContent());
        actionBar.setActionRightEnabled(enabled);
    }

    void init() {
        presenter = new StaffEditPresenter(this);
        getNavigationController().injectStaffEditPresenter(presenter);

        // A new request starts enabled with the `SHOP_STAFF` role, which is the role shown if
        // nothing is picked.
        staffRequest = new StaffUser();
        staffRequest.enabled = true;
        staffRequest.staffRole = UserRoleType.SHOP_STAFF.id;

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

        // Without this permission both lists stay empty and the role row is disabled, so the role
        // stays `SHOP_STAFF`. An owner gets [manager, staff, waiter]; anyone else with the
        // permission gets [staff, waiter].
        if (PermissionChecker.hasPermission(UserAction.UPDATE_ROLE_TYPE)) {
            // only the owner may assign the manager role
            if (SessionState.getUserRole().isOwner()) {
                roleTypes.add(UserRoleType.SHOP_MANAGER);
                roleLabels.add(getString(R.string.oc_label_manager));
            }
            roleTypes.add(UserRoleType.SHOP_STAFF);
            roleTypes.add(UserRoleType.SHOP_WAITER);
            roleLabels.add(getString(R.string.oc_label_staff));
            roleLabels.add(getString(R.string.oc_label_waiter));
        }

        updateRoleLabel();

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

        fullNameRow.addTextWatcher(watcher);
        userNameRow.addTextWatcher(watcher);
        passwordRow.addTextWatcher(watcher);
        confirmPasswordRow.addTextWatcher(watcher);

        // Full name allows up to 128 characters; username and both password fields allow up to 20.
        fullNameRow.setMaxInputLength(128);
        userNameRow.setMaxInputLength(20);
        passwordRow.setMaxInputLength(20);
        confirmPasswordRow.setMaxInputLength(20);

        roleRow.setEnabled(PermissionChecker.hasPermission(UserAction.UPDATE_ROLE_TYPE));

        loadingHelper = new KeyboardHelper(this);

        roleHintText.setText(String.format(getString(R.string.oc_label_role_hint),
            ServerUrls.HintStrings.roleHint));
    }

    /**
     * Any role id other than manager or waiter is shown as staff.
     */
    private void updateRoleLabel() {
        if (UserRoleType.SHOP_MANAGER.id == staffRequest.staffRole) {
            roleRow.setContent(getString(R.string.oc_label_manager));
        } else if (UserRoleType.SHOP_WAITER.id == staffRequest.staffRole) {
            roleRow.setContent(getString(R.string.oc_label_waiter));
        } else {
            roleRow.setContent(getString(R.string.oc_label_staff));
        }
    }

    /**
     * On a failed check the action is disabled. The next edit to any watched field re-enables it
     * through the watcher.
     */
    private void submit() {

        if (!CommonHelper.isValidUsername(userNameRow.getContent())) {
            DialogHelper2.showOkDialog(this, R.string.oc_error_invalid_user_name);
            actionBar.setActionRightEnabled(false);
            return;
        }
        if (!passwordRow.getContent().equals(confirmPasswordRow.getContent())) {
            DialogHelper2.showOkDialog(this, R.string.oc_error_password_fields_mismatch);
            actionBar.setActionRightEnabled(false);
            return;
        }
        staffRequest.fullName = fullNameRow.getContent();
        staffRequest.userName = userNameRow.getContent();
        // Only the MD5 hash of the password is put on the request.
        staffRequest.pwdMd5 = CryptoUtil.md5(passwordRow.getContent());
        presenter.saveStaff(staffRequest);
    }

    /**
     * `indexOf` returns -1 when the current role is not among the offered types, and that index is
     * passed to the picker as-is.
     */
    void pickRole() {
        int selectedIndex;
        if (staffRequest.staffRole == UserRoleType.SHOP_MANAGER.id) {
            selectedIndex = roleTypes.indexOf(UserRoleType.SHOP_MANAGER);
        } else if (staffRequest.staffRole == UserRoleType.SHOP_STAFF.id) {
            selectedIndex = roleTypes.indexOf(UserRoleType.SHOP_STAFF);
        } else {
            selectedIndex = roleTypes.indexOf(UserRoleType.SHOP_WAITER);
        }
        OcListPickerActivity_.builder(this)
            .setTitle(getString(R.string.oc_title_staff_role))
            .setOptions(roleLabels)
            .setSelectedOption(selectedIndex)
            .startForResult(1001);
    }

    /**
     * `optionIndex` indexes `roleTypes`. It is applied only when the picker returns `RESULT_OK`,
     * so a cancel keeps the previous role.
     */
    void onRolePicked(int resultCode, int optionIndex) {
        if (resultCode == RESULT_OK) {
            staffRequest.staffRole = roleTypes.get(optionIndex).id;
            updateRoleLabel();
        }
    }

    @Override
    public void setInProgress(boolean isInProgress) {
        this.inProgress = isInProgress;
        loadingView.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }


    @Override
    public boolean isInProgress() {
        return this.inProgress;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
