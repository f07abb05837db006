/*
 * Screen for editing a shop address. Region and district are chosen in separate picker screens,
 * postcode and street are typed in, and the action button returns the address to the caller. init
 * creates the SettingPresenter and wires the action bar and rows. It then either asks the
 * presenter to load missing region or district names or shows the address directly. The address
 * field is shared state that the picker callbacks, showAddress, resetAddress and the action button
 * all change in place.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import address.selection.Address;
import app.mvp.BasePresenter;
import app.branch.SettingPresenter;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.setting.DistrictSelectActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.RegionSelectActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingDetailView;
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

public class EditChainShopAddressActivity extends EditTextHelperActivity implements
    SettingDetailView {


    /**
     * Address being edited; init replaces a null value with an empty Address so that later
     * handlers have an object to write into.
     */
    Address address;

    String title;

    boolean isSecondary = false;


    OcActionBar actionBar;

    OcTitleContentRowView regionRow;

    OcTitleContentRowView districtRow;

    OcTitleEditRowView postcodeRow;

    OcEditText streetAddressInput;

    View progressSpinner;

    /**
     * Created in init; getPresenter returns null until then.
     */
    private SettingPresenter presenter2;
    private boolean inProgress;

    private void populateFields() {
        regionRow.setContent(address.regionName);
        districtRow.setContent(address.districtName);
        postcodeRow.setContent(address.postalCode);
        streetAddressInput.setText(address.streetAddress);
    }

    @Override
    public void showAddress(Address detail) {
        // Copies seven fields into the existing address object rather than replacing it, so any
        // fields not copied here keep their values, then refreshes every row; a null detail
        // changes nothing.
        if (detail == null) {
            return;
        }
        address.countryId = detail.countryId;
        address.districtId = detail.districtId;
        address.regionId = detail.regionId;
        address.districtName = detail.districtName;
        address.regionName = detail.regionName;
        address.postalCode = detail.postalCode;
        address.streetAddress = detail.streetAddress;

        populateFields();
    }

    void resetAddress() {
        address = new Address();
        populateFields();
    }

    /**
     * Any result other than OK, such as a cancelled picker, leaves the district unchanged.
     */
    void onDistrictSelected(int resultCode, long districtId, String districtName) {
        if (resultCode == Activity.RESULT_OK) {
            address.districtId = districtId;
            address.districtName = districtName;
            districtRow.setContent(districtName);
        }

    }


    void onRegionSelected(int resultCode, long regionId, String regionName) {
        if (resultCode == Activity.RESULT_OK) {
            // Moving from region 5 to region 7 resets the district to 0 and null, so no district
            // of the old region is kept; choosing region 5 again keeps the district.
            if (regionId != address.regionId) {
                // reset district id as region changes.
                address.districtId = 0;
                address.districtName = null;
            }
            address.regionId = regionId;
            address.regionName = regionName;

            regionRow.setContent(regionName);

            // Shows the district left after the check above, which is empty after a region change.
            districtRow.setContent(address.districtName);
        }
    }

    void init() {
        presenter2 = new SettingPresenter(this);
        // The presenter is registered with the navigation controller when there is one, otherwise
        // with the app router; when neither exists it is not registered.
        if (getNavigationController() != null) {
            getNavigationController().addPresenter(presenter2);
        } else if (getAppRouter() != null) {
            getAppRouter().addPresenter(presenter2);
        }


        if (!StringUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
        if (isSecondary) {
            // A secondary screen replaces the nav icon with a fixed drawable resource id.
            actionBar.setNavIcon(2131231089);
        }
        actionBar.setActionListener(
            new OcActionBar.OnActionBarClickListener() {
                @Override
                public void onNavClick() {
                    finish();
                }

                @Override
                public void onActionClick() {
                    // Only postcode and street are read from the inputs here; region and district
                    // were already written by the picker callbacks.
                    address.postalCode = postcodeRow.getContent();
                    address.streetAddress = streetAddressInput.getText().toString();

                    Intent data = new Intent();
                    // The edited address goes back to the caller under "key_address" with
                    // RESULT_OK.
                    data.putExtra("key_address", address);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        );


        regionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (address == null) {
                    return;
                }
                // 4097 is the request code that the subclass's onActivityResult maps to
                // onRegionSelected.
                RegionSelectActivity_
                    .createBuilder(v.getContext())
                    .setRegionId(address.regionId)
                    .startForResult(4097);
            }
        });

        districtRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The district picker opens only after a region is set, because it is started with
                // address.regionId.
                if (address != null && address.regionId > 0) {
                    DistrictSelectActivity_
                        .intentBuilder(v.getContext())
                        .regionId(address.regionId)
                        .districtId(address.districtId)
                        .startForResult(4098);
                }
            }
        });

        // load missing region or district names before showing the address
        if (address != null) {
            // When address is null, a fresh Address is created but the rows are not filled, so
            // they keep their layout content.
            if (address.regionId > 0 && StringUtils.isEmpty(address.regionName)) {
                presenter2.loadSettings(address);
            } else if (address.districtId > 0 && StringUtils.isEmpty(address.districtName)) {
                presenter2.loadSettings(address);
            } else {
                showAddress(address);
            }
        } else {
            address = new Address();
        }

        // Limits the postcode to 10 characters and the street address to 255.
        postcodeRow.setMaxInputLength(10);
        streetAddressInput.setMaxInputLength(255);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Nothing refreshes this screen in the background, so it never reports a refresh running.
     */
    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        // While a load is in progress, the spinner shows and the right action is disabled, so the
        // address cannot be returned mid-load.
        this.inProgress = inProgress;
        progressSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        actionBar.setActionRightEnabled(!inProgress);
    }

    @Override
    public void showError(Throwable e) {
        SettingViewUtils.showError(this, e);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter2;
    }
}
