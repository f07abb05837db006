/*
 * Builds a form for creating a new branch from a name, an address, an optional manager name and
 * mobile, and an optional source shop chosen from a spinner. The save action is enabled only while
 * the branch name is non-blank and the mobile is either blank or a valid phone number. Saving
 * sends the form to the presenter in one of two ways: without manager details it calls
 * createBranch with the address and source shop. With a mobile it calls createBranchWithMobile and
 * keeps the manager data, which refreshList later forwards to the OTP verification screen. The
 * address is picked in a separate activity started with request code 1, and its result comes back
 * through onAddressResult. The view fields and shopNames must be set before initViews runs.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import address.selection.Address;
import address.selection.ShopOwner;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import app.view.contracts.PaginatedListView;
import app.mvp.BasePresenter;
import app.branch.CreateBranchPresenter;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSpinnerRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;

import shop2.ShopInfo;

/**
 * OCHA create branch UI
 *
 */
public class OchaDaldeDorCreateActivity extends BasePresenterActivity<CreateBranchPresenter> implements PaginatedListView {

    OcActionBar actionBar;

    OcTitleEditRowView branchNameRow;

    OcTitleContentRowView addressRow;

    OcTitleEditRowView managerNameRow;

    OcTitleEditRowView mobileRow;

    OcTitleSpinnerRowView shopChooser;

    View loadingView2;

    /**
     * Backs the spinner, with each index shifted by one because position 0 is the "none" entry.
     */
    ArrayList<ShopInfo> shopNames;

    private ShopOwner managerRequest;
    private Address address;
    /**
     * Zero means no source shop is selected; any other value is the shopId of the chosen spinner
     * entry.
     */
    private long shopId = 0;

    /**
     * Stops repeated taps from starting more than one address picker; it is cleared again in
     * onResume.
     */
    private boolean addressPickerOpen = false;


    /**
     * Needs shopNames to be non-null, since size() is called without a check.
     */
    private void setupShopSpinner() {

        int count = shopNames.size();
        // Holds one more slot than the list for the leading "none" label; with two shops the array
        // has 3 items.
        String[] items = new String[count + 1];
        items[0] = getResources().getString(R.string.oc_label_none);
        for(int i=1;i<items.length;i++){
            items[i] = shopNames.get(i-1).shopName;
        }

        shopChooser.setItems(items, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position back to the list: position 2 reads shopNames.get(1),
                // and position 0 resets shopId to 0.
                if(position > 0)
                    shopId = shopNames.get(position - 1).shopId;
                else
                    shopId = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

@Override
    public void showLoading() {
        loadingView2.setVisibility(View.VISIBLE);
        // Blocks further saves while a request is in flight.
        actionBar.setActionRightEnabled(false);
    }

@Override
    public void hideLoading() {
        loadingView2.setVisibility(View.GONE);
        // Works out the enabled state from the current fields instead of simply re-enabling, so an
        // invalid form stays disabled after loading ends.
        updateSaveButton();
    }

@Override
    public void refreshList() {
        // Opens OTP verification with the branch name as it is in the row now; managerRequest is
        // null when the form was saved without manager details.
        OchaDaldeDorOTPVerificationActivity_.builder(OchaDaldeDorCreateActivity.this).shopName(branchNameRow.getContent()).shopAddress(address).fromShopId(shopId).branchOwner(managerRequest).isCreateBranch(true).start();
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
    protected BasePresenter getPresenter() {
        return super.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addressPickerOpen = false;
    }


    protected void initViews() {

        // The presenter is created and injected before any listener is attached, so save() always
        // has a presenter to call.
        presenter2 = new CreateBranchPresenter(this);
        getAppRouter().inject(presenter2);

        actionBar.setNavIcon(2131231091);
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
        // Starts disabled because the branch name is empty at this point.
        actionBar.setActionRightEnabled(false);

        setupShopSpinner();

        addressRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!addressPickerOpen) {
                    addressPickerOpen = true;
                    // Request code 1 must match the check in the subclass's onActivityResult, or
                    // the chosen address never reaches onAddressResult.
                    EditChainShopAddressActivity_.builder(OchaDaldeDorCreateActivity.this).address(address).startForResult(1);
                }
            }
        });

        // Only the branch name and mobile rows are watched, because the manager name plays no part
        // in the save-button rule.
        branchNameRow.addTextWatcher(new TextWatcher() {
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
        branchNameRow.setMaxInputLength(80);
        managerNameRow.setMaxInputLength(128);
    }


    private void save() {

        String branchName = branchNameRow.getContent();
        String managerName = managerNameRow.getContent();
        String managerMobile = mobileRow.getContent();

        // Both manager fields blank creates the branch with no manager, using the address and
        // source shop.
        if(StringUtils.isBlank(managerName) && StringUtils.isBlank(managerMobile)){
            managerRequest = null;
            presenter2.createBranch(branchName,address,shopId);

        }else if(!StringUtils.isBlank(managerMobile)){
            managerRequest = new ShopOwner();
            managerRequest.name = managerName;
            managerRequest.mobileNo = managerMobile;
            presenter2.createBranchWithMobile(branchName,managerMobile);
        }else{
            // Reached when a manager name is entered without a mobile, for example name "Ann" with
            // an empty mobile; nothing is saved.
            DialogHelper2.showToastById(R.string.oc_label_can_not_save_branch_manager_name);
        }
    }

    private boolean isMobileValid() {
        return CommonHelper.isValidPhoneNumber(mobileRow.getContent());
    }

    private void updateSaveButton() {
        // For example, the name "Main" with an empty mobile enables saving, while a non-blank
        // mobile that fails isValidPhoneNumber disables it.
        actionBar.setActionRightEnabled(!StringUtils.isBlank(branchNameRow.getContent())
                && (StringUtils.isBlank(mobileRow.getContent()) || isMobileValid()));
    }

    void onAddressResult(int resultCode, Address resultAddress) {
        // A cancelled or empty result leaves the earlier address in place, so address stays null
        // until one is picked.
        if (resultCode == RESULT_OK && resultAddress != null) {
            address = resultAddress;
            addressRow.setContent(address.formatShort());

            updateSaveButton();
        }
    }

}
