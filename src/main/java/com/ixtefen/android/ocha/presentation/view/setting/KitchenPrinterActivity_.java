/*
 * Extends KitchenPrinterActivity to fill its fields from intent extras, bind its views, attach
 * their click handlers, and build launch intents for it. In onCreate the instance registers itself
 * on its own view-change notifier and reads the extras before the superclass runs. It then
 * inflates the kitchen printer layout, and each setContentView variant fires the notifier, which
 * calls onViewChanged. onViewChanged looks up every view, attaches the click listeners and only
 * then calls init(). IntentBuilder writes extras under the same keys that readIntentExtras reads,
 * so values passed to the builder reach the fields when the activity starts.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;


import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass that also serves as its own HasViews finder, so view lookups in onViewChanged go
 * through internalFindViewById on this activity.
 */
public final class KitchenPrinterActivity_ extends com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; every setContentView override fires it, and it reaches
     * onViewChanged only because inject registered this activity while the notifier was current.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<java.lang.Class<?>, Object> components = new HashMap<java.lang.Class<?>, Object>();

    /**
     * Registers this activity on whichever notifier is current, which onCreate has just made
     * injector, then copies the extras into fields; savedInstanceState is not used here.
     */
    private void inject(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // With no extras bundle the whole block is skipped and every field keeps its earlier
        // value.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each key is checked first, so a missing key leaves its field untouched; this also
            // holds when setIntent re-reads a newer intent.
            if (extras.containsKey("printerId")) {
                printerId = extras.getString("printerId");
            }
            if (extras.containsKey("noOfPrinters")) {
                // The noOfPrinters extra is stored into userRole; a present key whose value is not
                // an Integer throws ClassCastException, while a stored null yields null.
                userRole = (java.lang.Integer) extras.getSerializable("noOfPrinters");
            }
            if (extras.containsKey("usbSupport")) {
                usbEnabled = extras.getBoolean("usbSupport");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup returns null when the id is not in the current layout; the listener blocks
        // below check for null, so a missing view simply gets no handler.
        actionBar = (com.ixtefen.android.ocha.presentation.widget.OcActionBar) finder.internalFindViewById(com.ochapos.th.R.id.oc_action_bar);
        nameRow = (com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_edit_kitchen_area);
        printingOptionRow = (com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_text_print_option);
        ipAddressRow = (com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_row_ip_address);
        portRow = (com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_row_port);
        printerModeRow = (com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_text_printer_mode);
        slowModeSwitch = (com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_row_slow_speed);
        slowModeHint = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_txt_hint_slow_printer);
        connectButton = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_btn_connect);
        // The view with id oc_btn_delete becomes connectedHint, and its click goes to
        // onDeleteClicked, the same handler used for statusIcon.
        connectedHint = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_btn_delete);
        progressView = finder.internalFindViewById(com.ochapos.th.R.id.oc_loading_spinner);
        networkPanel = finder.internalFindViewById(com.ochapos.th.R.id.oc_kitchen_wifi);
        bluetoothDeviceList = (com.ixtefen.android.ocha.presentation.view.setting.PrinterConfigTabView) finder.internalFindViewById(com.ochapos.th.R.id.oc_layout_bluetooth);
        networkTab = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_tab_wifi);
        bluetoothTab = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_tab_bluetooth);
        usbTab = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_tab_usb);
        usbDeviceList = (com.ixtefen.android.ocha.presentation.view.setting.PrinterConfigTabView) finder.internalFindViewById(com.ochapos.th.R.id.oc_layout_usb);
        contentPanel = finder.internalFindViewById(com.ochapos.th.R.id.oc_kitchen_header);
        statusIcon = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_btn_delete_bluetooth);
        bluetoothConnectButton = (com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_btn_connect_bluetooth);
        // Kept only in a local variable, not a field; it only receives a click listener that opens
        // the printer mode list, the same as printerModeRow.
        android.view.View printerModeBluetoothView = finder.internalFindViewById(com.ochapos.th.R.id.oc_text_printer_mode_bluetooth);
        // The field is copied into a local before the null check and listener attachment, a
        // pattern repeated for every clickable view below.
        View viewConnectButton = connectButton;
        if (viewConnectButton != null) {
            viewConnectButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // The connectButton field triggers onSaveClicked, while bluetoothConnectButton
                    // below triggers onConnectClicked.
                    KitchenPrinterActivity_.this.onSaveClicked();
                }
            }
            );
        }
        View viewBluetoothConnectButton = bluetoothConnectButton;
        if (viewBluetoothConnectButton != null) {
            viewBluetoothConnectButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    KitchenPrinterActivity_.this.onConnectClicked();
                }
            }
            );
        }
        View viewPrintingOptionRow = printingOptionRow;
        if (viewPrintingOptionRow != null) {
            viewPrintingOptionRow.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    KitchenPrinterActivity_.this.openPrintingOptionList();
                }
            }
            );
        }
        View viewConnectedHint = connectedHint;
        if (viewConnectedHint != null) {
            viewConnectedHint.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    KitchenPrinterActivity_.this.onDeleteClicked();
                }
            }
            );
        }
        View viewStatusIcon = statusIcon;
        if (viewStatusIcon != null) {
            viewStatusIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    KitchenPrinterActivity_.this.onDeleteClicked();
                }
            }
            );
        }
        View viewPrinterModeRow = printerModeRow;
        if (viewPrinterModeRow != null) {
            viewPrinterModeRow.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    KitchenPrinterActivity_.this.openPrinterModeList();
                }
            }
            );
        }
        View viewPrinterModeBluetoothView = printerModeBluetoothView;
        if (viewPrinterModeBluetoothView != null) {
            viewPrinterModeBluetoothView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    KitchenPrinterActivity_.this.openPrinterModeList();
                }
            }
            );
        }
        View viewNetworkTab = networkTab;
        if (viewNetworkTab != null) {
            viewNetworkTab.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    KitchenPrinterActivity_.this.showNetworkPanel();
                }
            }
            );
        }
        View viewUsbTab = usbTab;
        if (viewUsbTab != null) {
            viewUsbTab.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    KitchenPrinterActivity_.this.showUsbPanel();
                }
            }
            );
        }
        View viewBluetoothTab = bluetoothTab;
        if (viewBluetoothTab != null) {
            viewBluetoothTab.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // The Bluetooth tab calls loadBluetoothDevices, whereas the network and USB
                    // tabs call their show-panel methods.
                    KitchenPrinterActivity_.this.loadBluetoothDevices();
                }
            }
            );
        }
        // Runs after every field is assigned and every listener attached, so init can use the
        // views; because each setContentView call fires the notifier, init runs again on every
        // call.
        init();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Make this activity's injector current while the superclass is created, then restore the previous one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Extras must be read before super.onCreate so the superclass sees printerId, userRole and
        // usbEnabled already filled in.
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before this activity, so later registrations do
        // not land on this instance's injector.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Called after the notifier swap; this goes through the override below, which fires
        // injector and thereby triggers onViewChanged and init.
        setContentView(com.ochapos.th.R.layout.ocha_activity_kitchen_printer);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after the superclass has set the layout so the lookups in onViewChanged can find
        // the new views.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras after replacing the intent, so fields follow the new intent, but
        // only for the keys it contains.
        readIntentExtras();
    }

    /**
     * Entry point for launching this activity; chain the with methods and then start it through
     * the returned builder.
     */
    public static com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity_.IntentBuilder createIntentBuilder(android.content.Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Backs the HasViews lookups used in onViewChanged; the result is cast to whatever type
        // the caller expects.
        return findViewById(id);
    }

    /**
     * Fluent builder whose with methods store extras and return the builder, so calls can be
     * chained before the launch.
     */
    public static class IntentBuilder extends app.intent.LaunchBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(android.content.Context context) {
            super(context, KitchenPrinterActivity_.class);
        }

        public com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity_.IntentBuilder withNoOfPrinters(java.lang.Integer noOfPrinters) {
            // The key must stay identical to the one readIntentExtras checks, or the value never
            // reaches the activity.
            return super.putSerializable("noOfPrinters", noOfPrinters);
        }

        public com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity_.IntentBuilder withPrinterId(java.lang.String printerId) {
            return super.putString("printerId", printerId);
        }

        public com.ixtefen.android.ocha.presentation.view.setting.KitchenPrinterActivity_.IntentBuilder withUsbSupport(boolean usbSupport) {
            return super.putBoolean("usbSupport", usbSupport);
        }

        @Override
        public app.intent.Launcher createLauncher(int requestCode) {
            // Chooses how to start the activity in a fixed order: support fragment first, then
            // platform fragment, then an Activity context, then any other context.
            androidx.fragment.app.Fragment supportFragment = this.supportFragment;
            if (supportFragment != null) {
                // This branch passes only the intent and request code, without the extras bundle
                // that the other branches pass.
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        // With an Activity context the result is delivered back to that activity
                        // under requestCode.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is not used here.
                        context.startActivity(intent, extras);
                    }
                }
            }
            // A Launcher wrapping the context is returned whichever branch started the activity.
            return new app.intent.Launcher(context);
        }
    }

}
