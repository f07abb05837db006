/*
 * Subclass of EditShopAddressActivity that reads the needUpdateSettings and mAddress extras, binds
 * the form widgets and the clear button, routes picker replies to the superclass, and provides an
 * intent builder. onCreate registers this activity on its own notifier and reads the extras before
 * the superclass onCreate runs. It then sets the layout, whose notification runs onViewChanged and
 * therefore init, with the extras already applied. onActivityResult turns the region and district
 * picker replies into plain ids and names.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import address.selection.Address;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditShopAddressActivity_ extends EditShopAddressActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier scope = new OnViewChangedNotifier();
   private final Map<java.lang.Class<?>, Object> providers = new HashMap<>();

   private void injectDependencies(Bundle savedInstanceState) {
      // Registration happens while onCreate has scope installed as the current notifier, so layout
      // changes reach onViewChanged.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      readIntentExtras();
   }

   private void readIntentExtras() {
      Bundle extras = getIntent().getExtras();
      // With no extras, needUpdateSettings stays true and address stays null, so init loads the
      // address through the presenter.
      if (extras == null) return;
      if (extras.containsKey("needUpdateSettings")) {
         this.needUpdateSettings = extras.getBoolean("needUpdateSettings");
      }
      if (extras.containsKey("mAddress")) {
         // The address arrives as a Serializable and is cast to Address. A missing key leaves
         // address null, which init treats as an empty page when needUpdateSettings is false.
         this.address = (Address) extras.getSerializable("mAddress");
      }
   }

   @Override
   public void onViewChanged(HasViews finder) {
      this.actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
      this.regionRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_region);
      this.districtRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_district);
      this.postcodeRow = (OcTitleEditRowView) finder.internalFindViewById(R.id.oc_row_postcode);
      this.streetAddressInput = (OcEditText) finder.internalFindViewById(R.id.oc_street_address_input);
      this.loadingSpinner = (View) finder.internalFindViewById(R.id.oc_loading_spinner);
      View view;
      // The clear button has no field; it is looked up here only to attach resetAddress.
      view = (View) finder.internalFindViewById(R.id.oc_btn_clear);
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               EditShopAddressActivity_.this.resetAddress();
            }
         });
      }
      init();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The superclass handles the result first; after that, only the two picker request codes are
      // handled and any other code is ignored.
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode) {
         case 4097:
            Bundle b;
            // A missing intent or missing extras becomes an empty Bundle, so getLong gives 0 and
            // getString gives null instead of failing. onRegionSelected ignores these values
            // unless resultCode is RESULT_OK.
            if (data == null || data.getExtras() == null) {
               b = new Bundle();
            } else {
               b = data.getExtras();
            }
            // These keys must match the ones the region picker writes into its result.
            onRegionSelected(resultCode, b.getLong("SELECTED_REGION_ID"), b.getString("SELECTED_REGION_NAME"));
            break;
         case 4098:
            Bundle b1;
            if (data == null || data.getExtras() == null) {
               b1 = new Bundle();
            } else {
               b1 = data.getExtras();
            }
            // These keys match the extras DistrictSelectActivity.returnSelection writes, so the
            // chosen id and display name reach onDistrictSelected.
            onDistrictSelected(resultCode, b1.getLong("SELECTED_DISTRICT_ID"), b1.getString("SELECTED_DISTRICT_NAME"));
            break;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(scope);
      {
         injectDependencies(savedInstanceState);
         super.onCreate(savedInstanceState);
      }
      OnViewChangedNotifier.replaceNotifier(previousScope);
      setContentView(R.layout.ocha_activity_edit_shop_address);
   }

   @Override
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      scope.notifyViewChanged(this);
   }

   @Override
   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      // Rereads needUpdateSettings and the address from the replacement intent; init is not run
      // again by this call.
      readIntentExtras();
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      scope.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      scope.notifyViewChanged(this);
   }

   public static EditShopIntentBuilder intentBuilder(Context context) {
      return new EditShopIntentBuilder(context);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      //noinspection unchecked
      return (T) findViewById(id);
   }

   public static class EditShopIntentBuilder extends LaunchBuilder<EditShopIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public EditShopIntentBuilder(Context context) {
         super(context, EditShopAddressActivity_.class);
      }

      @Override
      public Launcher createLauncher(int requestCode) {
         // Launch order: support fragment, then framework fragment, then an Activity context so
         // the result returns to it, and otherwise a plain start with no result.
         if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
         } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode, extras);
         } else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
         } else {
            context.startActivity(intent, extras);
         }
         return new Launcher(context);
      }
   }
}
