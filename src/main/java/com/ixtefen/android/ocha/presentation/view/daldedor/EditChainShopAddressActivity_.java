/*
 * Gives the address editor its inputs, its views and its picker results. readExtras fills address,
 * title and isSecondary from the intent before the parent onCreate. setContentView fires
 * onViewChanged, which finds the rows and the clear button and calls init. onActivityResult routes
 * picker results by request code to onRegionSelected or onDistrictSelected. The builder creates
 * the launching intent and can attach an address.
 */
package com.ixtefen.android.ocha.presentation.view.daldedor;


import address.selection.Address;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class EditChainShopAddressActivity_ extends EditChainShopAddressActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ =
      new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedBeans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The listener is registered while this activity's notifier is current, so its own
    // setContentView later fires onViewChanged.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.ocha_activity_edit_shop_address);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras are read before the parent onCreate and the layout, so init already sees them.
    readExtras();
  }

  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      {
        // Each key is applied only when present; a missing key keeps the field's default, so
        // address stays null and isSecondary stays false.
        if (extras_.containsKey("mAddress")) {
          address = ((Address) extras_.getSerializable("mAddress"));
        }
      }
      {
        if (extras_.containsKey("mTitle")) {
          title = (extras_.getString("mTitle"));
        }
      }
      {
        if (extras_.containsKey("mIsSecondary")) {
          isSecondary = (extras_.getBoolean("mIsSecondary"));
        }
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras when a new intent is set; a field changes only for keys the new intent
    // carries.
    readExtras();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 4097:
      // A missing intent or extras bundle becomes an empty Bundle, so getLong yields 0 and
      // getString yields null. A cancelled pick without data reaches onRegionSelected as a non-OK
      // code, 0 and null, and is ignored.
      Bundle extras = (((data != null) && (data.getExtras() != null))?data.getExtras():new Bundle());
      onRegionSelected(resultCode, extras.getLong("SELECTED_REGION_ID"), extras.getString("SELECTED_REGION_NAME"));
      break;
      // 4098 is the request code used by the district row's click handler.
      case 4098:
      Bundle extras2 = (((data != null) && (data.getExtras() != null))?data.getExtras():new Bundle());
      onDistrictSelected(resultCode, extras2.getLong("SELECTED_DISTRICT_ID"), extras2.getString("SELECTED_DISTRICT_NAME"));
      break;
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    actionBar= (OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar);
    regionRow= (OcTitleContentRowView) hasViews.internalFindViewById(R.id.oc_row_region);
    districtRow= (OcTitleContentRowView) hasViews.internalFindViewById(R.id.oc_row_district);
    postcodeRow= (OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_row_postcode);
    streetAddressInput= (OcEditText) hasViews.internalFindViewById(R.id.oc_street_address_input);
    progressSpinner= hasViews.internalFindViewById(R.id.oc_loading_spinner);
    // The clear button is optional in the layout; when it is present, a tap resets the address to
    // an empty one.
    View view_clear = hasViews.internalFindViewById(R.id.oc_btn_clear);
    if (view_clear!= null) {
      view_clear.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          EditChainShopAddressActivity_.this.resetAddress();
        }
      });
    }
    // init runs after every field above is assigned, because it uses the action bar and the rows
    // straight away.
    init();
  }

  public static EditChainShopAddressActivityBuilder builder(Context context) {
    return new EditChainShopAddressActivityBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class EditChainShopAddressActivityBuilder extends ActivityIntentBuilder<EditChainShopAddressActivityBuilder>{
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public EditChainShopAddressActivityBuilder(Context context) {
      super(context, EditChainShopAddressActivity_.class);
    }

    public EditChainShopAddressActivityBuilder address(Address address) {
      // Stored under the same "mAddress" key that readExtras reads back.
      return super.extra("mAddress", address);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment, then the platform fragment, then an Activity context; any
      // other context opens the screen with plain startActivity, and no result comes back.
      if(supportFragment != null){
        supportFragment.startActivityForResult(intent, requestCode);
      }else if(fragment != null){
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      }else if(context instanceof Activity){
        ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
      }else{
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }

}
