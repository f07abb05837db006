/*
 * Lets the user set up the single receipt printer: the Wi-Fi tab connects to a typed address and
 * port, and the Bluetooth tab lists devices found by BluetoothDeviceDiscovery and connects the one
 * tapped. init wires the views, then asks the presenter for the saved setting. That setting comes
 * back through setSettingData and fills the form, and after each save the presenter calls reload,
 * which loads it again. printerConfig is the state these paths share: it decides which found
 * device shows as selected, whether a Wi-Fi connect first passes the password check, and whether a
 * paper width change is saved at once.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;
import app.printer.PrinterConfig;
import app.setting.presenter.PrinterConnectPresenter;
import app.ui2.DeviceItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.setting.view.DeviceDetailAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.Arrays;

/**
 * Cashier (receipt) printer setting: connects one printer over Wi-Fi (address and port) or over
 * Bluetooth (a found device), with its paper width, and saves it as the print setting.
 */
public class CashierPrinterActivity extends BaseActivity implements SettingPresenterView {

    /**
     * Port used when the port field is empty or not a number; init also writes it into the field
     * as the starting value.
     */
    private static final int DEFAULT_PORT = 9100;

    OcActionBar actionBar;
    OcTextView tabWifi;
    OcTextView tabBluetooth;
    OcTitleEditRowView ipAddressRow;
    OcTitleEditRowView portRow;
    OcTextView connectWifiButton;
    LinearLayout wifiLayout;
    SwitchCompat bluetoothSwitch;
    LinearLayout bluetoothEnableLayout;
    RecyclerView bluetoothRecyclerView;
    LinearLayout bluetoothLayout;
    OcTitleContentRowView printerModeRow;
    OcTitleContentRowView printerModeBluetoothRow;
    View loadingSpinner;

    private PrinterConnectPresenter presenter;
    private DeviceDetailAdapter bluetoothDeviceAdapter;
    /**
     * Its callbacks either show the enable prompt or the device list, and add each found device to
     * the adapter, marking the saved one.
     */
    private final BluetoothDeviceDiscovery discovery = new BluetoothDeviceDiscovery(this,
            new BluetoothDeviceDiscovery.Listener() {
                @Override
                public void onBluetoothEnabled(boolean enabled) {
                    bluetoothSwitch.setChecked(enabled);
                    bluetoothEnableLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
                    bluetoothRecyclerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onDeviceFound(DeviceItem item) {
                    // A found device is shown selected only when the saved setting is a Bluetooth
                    // one and its host equals the device's alternate name. So for Bluetooth
                    // printers host holds that alternate name, while for Wi-Fi (see
                    // setSettingData) it holds the address.
                    item.setSelected(printerConfig != null && printerConfig.bluetoothPrinter
                            && item.getAlternateName().equals(printerConfig.host));
                    bluetoothDeviceAdapter.addItem(item);
                }
            });
    /**
     * Set together with the spinner in setInProgress and returned by isInProgress.
     */
    private boolean inProgress = false;

    /**
     * The saved print setting, null while none is saved.
     */
    private PrinterConfig printerConfig;
    /**
     * Paper width as 58 or 80; starts at 58 until the saved setting or the paper dialog changes
     * it.
     */
    private int printerMode = 58;

    /**
     * Runs with the views already bound. The width rows are filled and the Wi-Fi tab is shown
     * before loadPrinter, so a saved setting arriving later in setSettingData replaces these
     * defaults instead of being replaced by them.
     */
    void init() {
        presenter = new PrinterConnectPresenter(this);
        getNavigationController().inject(presenter);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
            }
        });
        portRow.setInputType(InputType.TYPE_CLASS_NUMBER);
        portRow.setContent(String.valueOf(DEFAULT_PORT));

        bluetoothDeviceAdapter = new DeviceDetailAdapter();
        bluetoothDeviceAdapter.setOnItemClickListener((item, position) -> onDeviceClicked(item));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        bluetoothRecyclerView.addItemDecoration(divider);
        bluetoothRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bluetoothRecyclerView.setAdapter(bluetoothDeviceAdapter);
        // Turning the switch on asks the system to enable Bluetooth; onActivityResult lists again.
        bluetoothSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Turning the switch off does nothing here; the switch is set back to the real state
            // through onBluetoothEnabled.
            if (checked) {
                discovery.requestEnable();
            }
        });

        showPrinterMode();
        onWifiTabClick();
        presenter.loadPrinter();
    }

    void onWifiTabClick() {
        tabWifi.setSelected(true);
        tabBluetooth.setSelected(false);
        wifiLayout.setVisibility(View.VISIBLE);
        bluetoothLayout.setVisibility(View.GONE);
        // Stops any scan left running from the Bluetooth tab.
        discovery.cancel();
    }

    void onBluetoothTabClick() {
        tabWifi.setSelected(false);
        tabBluetooth.setSelected(true);
        wifiLayout.setVisibility(View.GONE);
        bluetoothLayout.setVisibility(View.VISIBLE);
        discovery.requestScan();
    }

    void onConnectWifiClick() {
        // An address of only spaces trims to empty and is refused with a toast before any connect
        // is tried.
        String address = ipAddressRow.getContent() == null ? "" : ipAddressRow.getContent().trim();
        if (TextUtils.isEmpty(address)) {
            DialogHelper2.showToastById(R.string.oc_error_printer_not_configure);
            return;
        }
        // A port that does not parse, such as "abc" or an empty field, falls back to 9100 and the
        // field is reset to show 9100; the connect still goes ahead with that port.
        int port = DEFAULT_PORT;
        try {
            port = Integer.parseInt(portRow.getContent().trim());
        } catch (NumberFormatException | NullPointerException e) {
            portRow.setContent(String.valueOf(port));
        }
        // A printer already connected is let go before the new one is connected.
        if (printerConfig != null && !TextUtils.isEmpty(printerConfig.connectionId)) {
            presenter.confirmPasswordThenConnect(printerConfig.connectionId, address, port, printerMode);
        } else {
            presenter.connectToPrinter(address, port, printerMode);
        }
    }

    void onPrinterModeClick() {
        DialogHelper2.showDialog(new MaterialDialog.Builder(this)
                .title(getString(R.string.oc_label_printer_paper))
                .autoDismiss(true)
                .items(Arrays.asList("58 mm", "80 mm"))
                .itemsCallbackSingleChoice(PrinterConfig.isPrinterMode58Value(printerMode) ? 0 : 1,
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Row 0 maps to 58, row 1 to 80; the row labels are fixed to that
                                // order.
                                printerMode = which == 0 ? 58 : 80;
                                showPrinterMode();
                                // the saved printer takes the new width at once
                                if (printerConfig != null) {
                                    printerConfig.printerMode = printerMode;
                                    presenter.savePrinterSetting(printerConfig, false);
                                }
                                return true;
                            }
                        }).build());
    }

    private void showPrinterMode() {
        // Any value isPrinterMode58Value rejects is shown as 80 mm. The Wi-Fi and Bluetooth tabs
        // each have a width row, so both are updated together.
        String mode = PrinterConfig.isPrinterMode58Value(printerMode) ? "58 mm" : "80 mm";
        printerModeRow.setContent(mode);
        printerModeBluetoothRow.setContent(mode);
    }

    private void onDeviceClicked(DeviceItem item) {
        // Devices without an alternate name are ignored, since that name is what the saved
        // setting's host is matched against.
        if (item == null || TextUtils.isEmpty(item.getAlternateName())) {
            return;
        }
        // Scanning is stopped before the connection attempt starts.
        discovery.cancel();
        presenter.connectPrinter(item, printerMode, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is handed on; discovery decides from it whether this was its
        // enable request, and the result code is not looked at here.
        discovery.onActivityResult(requestCode);
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // Permission answers go to discovery, which matches them by request code.
        discovery.onPermissionGranted(requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends discovery together with the screen.
        discovery.destroy();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * The Wi-Fi printer could not be reached.
     */
    @Override
    public void showConnectFailed() {
        DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
    }

    /**
     * The Wi-Fi printer is connected; the presenter saves it next.
     */
    @Override
    public void showConnected() {
        DialogHelper2.showToastById(R.string.oc_label_printer_connect_success);
    }

    @Override
    public void setSettingData(PrinterConfig config) {
        // Stored even when null: with no saved setting, Wi-Fi connects go straight to
        // connectToPrinter and width changes stay unsaved, while the form keeps whatever it shows.
        printerConfig = config;
        if (config == null) {
            return;
        }
        printerMode = config.printerMode;
        showPrinterMode();
        if (config.bluetoothPrinter) {
            // Devices found after this call are still matched through onDeviceFound, so selection
            // holds even when the list fills later.
            bluetoothDeviceAdapter.selectByClientId(config.host);
        } else {
            ipAddressRow.setContent(config.host);
            portRow.setContent(String.valueOf(config.port));
        }
    }

    /**
     * The Bluetooth printer is connected; the presenter saves it next.
     */
    @Override
    public void showDeviceConnected(DeviceItem deviceItem) {
        // Marks the connected device in the list by its alternate name, the same key stored as
        // host.
        bluetoothDeviceAdapter.selectByClientId(deviceItem.getAlternateName());
        DialogHelper2.showToastById(R.string.oc_label_printer_connect_success);
    }

    /**
     * The Bluetooth printer at this address could not be reached.
     */
    @Override
    public void showDeviceConnectFailed(String address) {
        DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
    }

    /**
     * The setting was saved: it is read back so the screen shows what is saved.
     */
    @Override
    public void reload() {
        presenter.loadPrinter();
    }
}
