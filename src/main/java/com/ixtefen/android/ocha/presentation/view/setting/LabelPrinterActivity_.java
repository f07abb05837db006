/*
 * Wraps the label printer settings activity so its views are found and wired after the layout is
 * inflated. onCreate makes this class's own notifier the current one, registers the activity with
 * it, runs the base onCreate and then restores the previous notifier. It then sets the layout, and
 * each setContentView overload fires the notifier, which calls onViewChanged. onViewChanged looks
 * up the views by id, attaches click handlers and calls init last. The nested builder starts this
 * activity from a fragment or a context.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LabelPrinterActivity_ extends LabelPrinterActivity implements HasViews, OnViewChangedListener {
  /**
   * Holds the listeners registered during inject; every setContentView overload fires it so view
   * lookup runs only once a layout exists.
   */
  private final OnViewChangedNotifier component = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> extras = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this class's notifier makes the registration in inject land here; restoring the
    // previous one after super.onCreate leaves the shared current notifier as it was.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(component);
        inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The layout is set after super.onCreate, so onViewChanged, and with it init, runs only after
    // the base class has finished its own setup.
    setContentView(R.layout.ocha_activity_label_printer);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Runs onViewChanged again each time content is replaced, so the view fields always point at
    // the current layout.
    component.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    component.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    component.notifyViewChanged(this);
  }

  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Any lookup returns null when the layout has no such id; each click handler below is attached
    // only to a view that was found.
    actionBar = finder.internalFindViewById(R.id.oc_action_bar);
    bluetoothTab = finder.internalFindViewById(R.id.oc_tab_usb);
    usbTab = finder.internalFindViewById(R.id.oc_tab_bluetooth);
    usbDeviceList = finder.internalFindViewById(R.id.oc_layout_usb);
    bluetoothSwitch = finder.internalFindViewById(R.id.oc_switch_bluetooth);
    printPaperRow = finder.internalFindViewById(R.id.oc_row_label_paper);
    bluetoothOffPanel = finder.internalFindViewById(R.id.oc_layout_bluetooth_enable);
    bluetoothDeviceList = finder.internalFindViewById(R.id.oc_recyclerview_bluetooth);
    bluetoothPanel = finder.internalFindViewById(R.id.oc_layout_bluetooth);
    connectedPanel = finder.internalFindViewById(R.id.oc_btn_container);
    connectButton = finder.internalFindViewById(R.id.oc_btn_disconnect);
    progressView = finder.internalFindViewById(R.id.oc_loading_spinner);
    // The delete button is kept as a local because only its click handler is needed, not a field.
    View deleteButton = finder.internalFindViewById(R.id.oc_btn_delete_lbeprinter);
    if (bluetoothTab != null) {
      bluetoothTab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          loadUsbDevices();
        }
      }
      );
    }
    if (usbTab != null) {
      usbTab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          startBluetoothDiscovery();
        }
      }
      );
    }
    if (printPaperRow != null) {
      printPaperRow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showPaperSizeDialog();
        }
      }
      );
    }
    if (connectButton != null) {
      connectButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          togglePrinterConnection();
        }
      }
      );
    }
    if (deleteButton != null) {
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          confirmDeletePrinter();
        }
      }
      );
    }
    // init runs after every field and handler is set, so it can use all the bound views.
    init();
  }

  public static LabelPrinterActivityBuilder builder(Context context) {
      return new LabelPrinterActivityBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a view whose type does not match the field it is assigned to fails
    // with ClassCastException at that assignment.
    return (T) findViewById(id);
  }

  public static class LabelPrinterActivityBuilder extends LaunchBuilder<LabelPrinterActivityBuilder> {

      private Fragment fragment;

      private androidx.fragment.app.Fragment supportFragment;

      public LabelPrinterActivityBuilder(Context context) {
          super(context, LabelPrinterActivity_.class);
      }

      /**
       * Picks the launch path in this order: support fragment, platform fragment, then an Activity
       * context with a request code. Only a plain context starts the activity without a result. In
       * every case a Launcher wrapping the context is returned.
       */
      @Override
      public Launcher createLauncher(int requestCode) {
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
