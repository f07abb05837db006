/*
 * Subclass of DistrictSelectActivity that reads the regionId and districtId extras, binds the
 * action bar, the list and the spinner, and offers an intent builder that carries those two
 * extras. onCreate registers this activity on its own notifier and reads the extras before the
 * superclass onCreate runs. It then sets the layout, whose notification calls onViewChanged. As a
 * result both ids are already set when init decides whether to load districts.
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
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DistrictSelectActivity_ extends DistrictSelectActivity implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier scope = new OnViewChangedNotifier();
   private final Map<java.lang.Class<?>, Object> providers = new HashMap<>();

   private void injectDependencies(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // Extras are read here, before super.onCreate and before the layout is set, so regionId and
      // districtId are ready before init uses them.
      readIntentExtras();
   }

   private void readIntentExtras() {
      Bundle extras = getIntent().getExtras();
      // Without extras both ids keep their default of 0, so init requests no districts and no row
      // is preselected by id.
      if (extras == null) return;
      // Each key is read only when it is present; a missing key leaves that field unchanged.
      if (extras.containsKey("regionId")) {
         this.regionId = extras.getLong("regionId");
      }
      if (extras.containsKey("districtId")) {
         this.districtId = extras.getLong("districtId");
      }
   }

   @Override
   public void onViewChanged(HasViews finder) {
      this.actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
      this.recyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_district_list);
      this.loadingSpinner = (View) finder.internalFindViewById(R.id.oc_loading_spinner);
      // init runs only after the action bar, list and spinner fields are assigned, because it uses
      // all three.
      init();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(scope);
      {
         injectDependencies(savedInstanceState);
         super.onCreate(savedInstanceState);
      }
      OnViewChangedNotifier.replaceNotifier(previousScope);
      // Setting the layout after the previous notifier is restored still reaches scope, because
      // the override below notifies it directly.
      setContentView(R.layout.ocha_activity_district_select);
   }

   @Override
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      scope.notifyViewChanged(this);
   }

   @Override
   public void setIntent(Intent newIntent) {
      // Rereads both ids from the replacement intent so that later reads of regionId and
      // districtId match getIntent.
      super.setIntent(newIntent);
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

   public static DistrictSelectIntentBuilder intentBuilder(Context context) {
      return new DistrictSelectIntentBuilder(context);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      //noinspection unchecked
      return (T) findViewById(id);
   }

   public static class DistrictSelectIntentBuilder extends LaunchBuilder<DistrictSelectIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public DistrictSelectIntentBuilder(Context context) {
         super(context, DistrictSelectActivity_.class);
      }

      /**
       * The keys match the ones readIntentExtras checks, so a value put here becomes the field of
       * the started activity.
       */
      public DistrictSelectIntentBuilder districtId(long districtId) {
         return super.putLong("districtId", districtId);
      }

      public DistrictSelectIntentBuilder regionId(long regionId) {
         return super.putLong("regionId", regionId);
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
