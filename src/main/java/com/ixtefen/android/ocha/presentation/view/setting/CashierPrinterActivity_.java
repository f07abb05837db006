/*
 * Subclass of CashierPrinterActivity that binds the printer settings widgets and their click
 * handlers, and supplies a builder for starting this screen. onCreate makes this activity's own
 * notifier the current one. While it is current, it registers the activity as a listener and runs
 * the superclass onCreate. It then restores the previous notifier and sets the cashier printer
 * layout. Every setContentView override then notifies that notifier, which calls back
 * onViewChanged. onViewChanged fills each widget field by id, attaches click listeners that
 * forward to the superclass handlers, and calls init last, so init sees all fields set.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CashierPrinterActivity_ extends CashierPrinterActivity implements HasViews, OnViewChangedListener {
   /**
    * Notifier that holds this activity as its view-change listener; onCreate swaps it in as the
    * current notifier so that the registration lands on it.
    */
   private final OnViewChangedNotifier scope = new OnViewChangedNotifier();
   private final Map<java.lang.Class<?>, Object> providers = new HashMap<>();

   @Override
   public void onViewChanged(HasViews finder) {
      // Each lookup returns null when the current layout has no view with that id; the field is
      // assigned either way.
      this.actionBar = (OcActionBar) finder.internalFindViewById(com.ochapos.th.R.id.oc_action_bar);
      this.tabWifi = (OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_tab_wifi);
      this.tabBluetooth = (OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_tab_bluetooth);
      this.ipAddressRow = (OcTitleEditRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_row_ip_address);
      this.portRow = (OcTitleEditRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_row_port);
      this.connectWifiButton = (OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_btn_connect_wifi);
      this.wifiLayout = (LinearLayout) finder.internalFindViewById(com.ochapos.th.R.id.oc_layout_wifi);
      this.bluetoothSwitch = (SwitchCompat) finder.internalFindViewById(com.ochapos.th.R.id.oc_switch_bluetooth);
      this.bluetoothEnableLayout = (LinearLayout) finder.internalFindViewById(com.ochapos.th.R.id.oc_layout_bluetooth_enable);
      this.bluetoothRecyclerView = (RecyclerView) finder.internalFindViewById(com.ochapos.th.R.id.oc_recyclerview_bluetooth);
      this.bluetoothLayout = (LinearLayout) finder.internalFindViewById(com.ochapos.th.R.id.oc_layout_bluetooth);
      this.printerModeRow = (OcTitleContentRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_row_printer_mode);
      this.printerModeBluetoothRow = (OcTitleContentRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_row_printer_mode_bluetooth);
      this.loadingSpinner = (View) finder.internalFindViewById(com.ochapos.th.R.id.oc_loading_spinner);
      View view;
      // One local variable is reused for each clickable view, and a listener is attached only when
      // that view was found.
      view = this.printerModeRow;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CashierPrinterActivity_.this.onPrinterModeClick();
            }
         });
      }
      // The Wi-Fi printer mode row and the Bluetooth printer mode row both call the same
      // onPrinterModeClick handler.
      view = this.printerModeBluetoothRow;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CashierPrinterActivity_.this.onPrinterModeClick();
            }
         });
      }
      view = this.tabWifi;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CashierPrinterActivity_.this.onWifiTabClick();
            }
         });
      }
      view = this.tabBluetooth;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CashierPrinterActivity_.this.onBluetoothTabClick();
            }
         });
      }
      view = this.connectWifiButton;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CashierPrinterActivity_.this.onConnectWifiClick();
            }
         });
      }
      // init runs after every field and listener above is set, so it can use any of them.
      init();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // replaceNotifier returns the notifier that was current before, so it can be put back after
      // super.onCreate; the registration done inside this block therefore attaches to scope rather
      // than to an outer notifier.
      OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(scope);
      {
         injectDependencies(savedInstanceState);
         super.onCreate(savedInstanceState);
      }
      OnViewChangedNotifier.replaceNotifier(previousScope);
      // Called after the previous notifier is restored; the override below fires scope, which runs
      // onViewChanged and with it init.
      setContentView(com.ochapos.th.R.layout.ocha_activity_cashier_printer);
   }

   @Override
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // Each content change notifies scope, so views are looked up again and init runs again.
      scope.notifyViewChanged(this);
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

   /**
    * Registers this activity on whichever notifier is current at that moment, which onCreate
    * arranges to be scope.
    */
   private void injectDependencies(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   /**
    * Static entry point that callers use to build the intent that opens this activity class.
    */
   public static CashierPrinterIntentBuilder intentBuilder(Context context) {
      return new CashierPrinterIntentBuilder(context);
   }

   /**
    * Used by onViewChanged; the cast to T is unchecked, so a widget of the wrong type fails with
    * ClassCastException at the field assignment in the caller.
    */
   @Override
   public <T extends View> T internalFindViewById(int id) {
      //noinspection unchecked
      return (T) findViewById(id);
   }

   public static class CashierPrinterIntentBuilder extends LaunchBuilder<CashierPrinterIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public CashierPrinterIntentBuilder(Context context) {
         super(context, CashierPrinterActivity_.class);
      }

      @Override
      public Launcher createLauncher(int requestCode) {
         // Picks who starts the activity: a support fragment first, then a framework fragment,
         // then the context if it is an Activity, so that the result returns to it. Any other
         // context starts the activity without a result. The support fragment branch passes no
         // extras bundle.
         if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
         } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode, extras);
         } else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
         } else {
            context.startActivity(intent, extras);
         }
         // The returned Launcher is built from the context alone, whichever branch ran.
         return new Launcher(context);
      }
   }
}
