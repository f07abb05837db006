/*
 * Edits an existing chain shop whose ChainShop object arrives through an intent extra, prefilling
 * the form from shop.profile. The save action is enabled only when something has changed, the name
 * is valid, and any changed mobile is a valid phone number. Saving writes the entered name and
 * manager name into the shop object in place. It then calls updateBranchContact when a new mobile
 * was entered, and otherwise updateBranchProfile. clearSelection opens OTP verification for the
 * same shop object. The address is picked in a separate activity with request code 1, and the
 * result marks the address as changed.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import address.selection.Address;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.view.contracts.ListSelectionView;
import app.branch.UpdateBranchProfilePresenter;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

/**
 * Edit OCHA my account chain stores UI
 *
 */
public class OchaDaldeDorEditActivity extends BasePresenterActivity<UpdateBranchProfilePresenter> implements ListSelectionView {

    OcActionBar actionBar;

    OcTitleEditRowView nameRow;

    OcTitleContentRowView addressRow;


    OcTitleEditRowView managerNameRow;


    OcTitleEditRowView mobileRow;


    View loadingView3;

    /**
     * Must be set before initViews, which reads its profile and owner without null checks.
     */
    ChainShop shop;

    private boolean addressPickerOpen = false;
    /**
     * Stays true once set, even if the picked address equals the original.
     */
    private boolean addressChanged = false;

    @Override
    protected void onResume() {
        super.onResume();
        addressPickerOpen = false;
    }

    private boolean hasManagerNameChanged() {
        String name = managerNameRow.getContent();
        // A blank field counts as unchanged, so clearing the manager name alone never enables
        // saving.
        return !StringUtils.isBlank(name) && !name.equals(shop.profile.owner.name);
    }

    private boolean hasNameChanged() {
        return !nameRow.getContent().equals(shop.profile.name);
    }

    private boolean isNameValid() {
        String name = nameRow.getContent();
        // A blank name is allowed only when it equals the stored name; for example, a stored ""
        // with an empty field passes.
        return name.equals(shop.profile.name) || !StringUtils.isBlank(name);
    }

    private boolean hasMobileChanged() {
        String mobile = mobileRow.getContent();
        // With a stored mobile of null and an empty field, equals is false but both sides of the
        // second test fail, so this is not a change; a stored "081" with field "081" is also
        // unchanged.
        return !mobile.equals(shop.profile.owner.mobileNo) && (!mobile.isEmpty() || shop.profile.owner.mobileNo != null);
    }

    private boolean isMobileValid() {
        return CommonHelper.isValidPhoneNumber(mobileRow.getContent());
    }

    private boolean isAddressChanged() {
        return addressChanged;
    }

    private void updateSaveButton() {
        // For example, editing only the name to "Shop B" enables saving, while a changed mobile
        // that fails isValidPhoneNumber disables it.
        actionBar.setActionRightEnabled((hasNameChanged() || hasMobileChanged() || hasManagerNameChanged() || isAddressChanged())
                && isNameValid()
                && (!hasMobileChanged() || isMobileValid()));
    }

    private void save() {
        String mobile = mobileRow.getContent();

        // The edits are written into the shop object before any presenter call, so a later OTP
        // screen receives the updated profile.
        shop.profile.name = nameRow.getContent();
        shop.profile.owner.name = managerNameRow.getContent();

            // update mobile number first, if changed
        if (!StringUtils.isBlank(mobile) && !mobile.equals(shop.profile.owner.mobileNo)) {
            // Only a non-blank mobile that differs from the stored one goes through
            // updateBranchContact; the other edits travel on the same shop object.
            shop.profile.owner.mobileNo = mobile;
            presenter2.updateBranchContact(shop.id, mobile);

        } else {
            // directly update the profile if mobile number not updated
            if (StringUtils.isBlank(mobile) && !StringUtils.isBlank(shop.profile.owner.name)) {
                DialogHelper2.showToastById(R.string.oc_label_can_not_save_branch_manager_name);
            } else
                presenter2.updateBranchProfile(shop);
        }

    }

    protected void onAddressResult(int resultCode, Address resultAddress) {

        // Unlike the create screen, there is no null check on resultAddress before formatShort is
        // called.
        if (resultCode == RESULT_OK) {
            shop.profile.address = resultAddress;
            addressChanged = true;
            addressRow.setContent(resultAddress.formatShort());
            updateSaveButton();
        }

    }

@Override
    public void showLoading() {
        loadingView3.setVisibility(View.VISIBLE);
        // Blocks further saves while a request is in flight.
        actionBar.setActionRightEnabled(false);
    }

@Override
    public void hideLoading() {
        loadingView3.setVisibility(View.GONE);
        // Works out the enabled state from the current fields, so an unchanged or invalid form
        // stays disabled.
        updateSaveButton();
    }
@Override
    public void clearSelection() {
        // Sends the same shop object, with its in-place edits, to verification and marks the flow
        // as an edit, not a create.
        OchaDaldeDorOTPVerificationActivity_.builder(OchaDaldeDorEditActivity.this).chainShop(shop).isCreateBranch(false).start();
    }
@Override
    public void reload() {
        finish();
    }

@Override
    public Context getContext() {
        return this;
    }

    protected void initViews() {

        presenter2 = new UpdateBranchProfilePresenter(this);
        getAppRouter().inject(presenter2);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                save();
            }
        });

        // Runs before the rows are filled, while every field still differs from the profile.
        updateSaveButton();

        nameRow.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });

        managerNameRow.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });


        mobileRow.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
        nameRow.setContent(shop.profile.name);
        addressRow.setContent(shop.profile.address.formatShort());

        managerNameRow.setContent(shop.profile.owner.name);
        mobileRow.setContent(shop.profile.owner.mobileNo);

        nameRow.setMaxInputLength(80);
        managerNameRow.setMaxInputLength(128);

        // An existing mobile cannot be edited here; the row is editable only when none is stored.
        mobileRow.setEnabled(StringUtils.isBlank(shop.profile.owner.mobileNo));

        addressRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!addressPickerOpen) {
                            addressPickerOpen = true;
                            // Request code 1 must match the check in the subclass's
                            // onActivityResult.
                            EditChainShopAddressActivity_.builder(OchaDaldeDorEditActivity.this).address(shop.profile.address).startForResult(1);
                        }
                    }
                }

        );


        loadingHelper = new KeyboardHelper(this);
    }



}
