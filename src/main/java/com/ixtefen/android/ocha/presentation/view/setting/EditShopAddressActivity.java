/*
 * Form for editing the shop address: region, district, postcode and street address, backed by an
 * AddressPresenter. init wires the action bar and makes the region and district rows open picker
 * screens with request codes 4097 and 4098. Their replies come back through onRegionSelected and
 * onDistrictSelected. When needUpdateSettings is true, the address is loaded through the presenter
 * and saved through it on confirm. Otherwise the address passed in is shown and, on confirm,
 * returned to the caller in the key_address extra. The presenter reports back through showAddress,
 * setInProgress, showError and close.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Intent;
import android.view.View;

import address.selection.Address;

import app.mvp.BasePresenter;
import app.report.StringUtils;
import app.setting.presenter.AddressPresenter;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

public class EditShopAddressActivity extends EditTextHelperActivity implements SettingDetailView {

  OcActionBar actionBar;
  OcTitleContentRowView regionRow;
  OcTitleContentRowView districtRow;
  OcTitleEditRowView postcodeRow;
  OcEditText streetAddressInput;
  View loadingSpinner;

  private AddressPresenter presenter;
  private boolean inProgress;

  /**
   * The address being edited. The rows are filled from it, and it is filled back from the rows and
   * from picker results.
   */
  Address address;
  /**
   * Stays true unless the caller's extras set it to false.
   */
  boolean needUpdateSettings = true;

  /**
   * Writes all four fields into their views, replacing anything typed in the postcode and street
   * fields.
   */
  private void populateViews() {
    regionRow.setContent(address.regionName);
    districtRow.setContent(address.districtName);
    postcodeRow.setContent(address.postalCode);
    streetAddressInput.setText(address.streetAddress);
  }

  @Override
  public void showAddress(Address addressDetail) {
    // A null result leaves both the current address and the views unchanged.
    if (addressDetail == null) {
      return;
    }
    // Copies the fields into the existing object instead of replacing the reference, so the object
    // that the confirm button reads stays the same one.
    address.countryId = addressDetail.countryId;
    address.districtId = addressDetail.districtId;
    address.regionId = addressDetail.regionId;
    address.districtName = addressDetail.districtName;
    address.regionName = addressDetail.regionName;
    address.postalCode = addressDetail.postalCode;
    address.streetAddress = addressDetail.streetAddress;
    populateViews();
  }

  @Override
  public void close() {
    finish();
  }

  /**
   * Bound to the clear button; it swaps in a blank Address and clears every row.
   */
  void resetAddress() {
    address = new Address();
    populateViews();
  }

  void onDistrictSelected(int resultCode, long districtId, String districtName) {
    // A cancelled pick leaves the district unchanged.
    if (resultCode == RESULT_OK) {
      address.districtId = districtId;
      address.districtName = districtName;
      districtRow.setContent(districtName);
    }
  }

  void onRegionSelected(int resultCode, long regionId, String regionName) {
    if (resultCode == RESULT_OK) {
      // A different region clears the district, so the form cannot keep a district from another
      // region; picking the same region keeps it. For example, going from region 3 to region 7
      // sets districtId to 0, and the district row then shows no name.
      if (regionId != address.regionId) {
        // clear district.
        address.districtId = 0;
        address.districtName = null;
      }
      address.regionId = regionId;
      address.regionName = regionName;
      regionRow.setContent(regionName);
      districtRow.setContent(address.districtName);
    }

  }

  void init() {
    presenter = new AddressPresenter(this);
    getNavigationController().injectAddressPresenter(presenter);

    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onActionClick() {
        // The two editable fields are read into the address only at this moment, just before it is
        // saved or returned.
        address.postalCode = postcodeRow.getContent();
        address.streetAddress = streetAddressInput.getText().toString();
        if (needUpdateSettings) {
          saveAddress();
        } else {
          Intent intent = new Intent();
          intent.putExtra("key_address", address);
          setResult(RESULT_OK, intent);
          finish();
        }
      }
      @Override
      public void onNavClick() {
        finish();
      }
    });

    regionRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (address == null) {
          return;
        }
        // Passes the current regionId to the region picker; 4097 is the request code that
        // onActivityResult in the subclass matches for the region reply.
        RegionSelectActivity_.createBuilder(v.getContext())
            .setRegionId(address.regionId).startForResult(4097);
      }
    });

    districtRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Picking a district requires a region first; with regionId 0 or less the tap is ignored.
        if (address == null || address.regionId <= 0) {
          return;
        }
        DistrictSelectActivity_.intentBuilder(v.getContext())
            .regionId(address.regionId)
            .districtId(address.districtId)
            .createLauncher(4098);
      }
    });

    // Any address passed in is discarded here in favour of the loaded one. The flag passed to
    // loadAddress is true for every language except "en".
    if (needUpdateSettings) {
      address = new Address();
      presenter.loadAddress(!"en".equals(OchaApp.getInstance().getLanguage()));
    } else {
      if (address == null) {
        // show empty page
        address = new Address();
      } else {
        // A passed address that is missing the region name or the district name goes to
        // presenter.saveAddress instead of being shown directly.
        if (StringUtils.isEmpty(address.regionName) || StringUtils.isEmpty(address.districtName)) {
          presenter.saveAddress(address);
        } else {
          showAddress(address);
        }
      }
    }
  }

  @Override
  public void setInProgress(boolean inProgress) {
    this.inProgress = inProgress;
    this.loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    // The confirm action is disabled while the presenter is busy, so onActionClick cannot start a
    // second save.
    actionBar.setActionRightEnabled(!this.inProgress);
  }

  private void saveAddress() {
    presenter.updateAddress(address);
  }

  @Override
  protected BasePresenter getPresenter() {
    return this.presenter;
  }

  @Override
  public boolean isInProgress() {
    return inProgress;
  }

  @Override
  public boolean isRefreshing() {
    return false;
  }

  @Override
  public void showError(Throwable error) {
    SettingViewUtils.showError(this, error);
  }

}
