/*
 * Edits or adds one kitchen printer and saves it through PrinterSettingPresenter. init draws
 * default values, then either asks the presenter for the printer named by printerId, which arrives
 * in showPrinterDetail, or proposes a numbered name. Network and Bluetooth printers are saved by
 * the presenter after a connection test (onSaveClicked, onConnectClicked). A USB printer is built
 * here in saveUsbPrinter once the app may use the device, asking for that permission through a
 * broadcast when needed. printer, selectedDevice, printerMode and printingOption are shared by all
 * three tabs; printer stays null while adding, and every save, delete included, ends in close.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;


import app.common.DeviceInfo;
import app.mvp.BasePresenter;
import app.printer.DevicePrinter;
import app.report.TimeUtils;
import app.setting.presenter.PrinterSettingPresenter;
import app.ui2.DeviceItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterMode;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds or edits one kitchen printer: its name, kitchen printing option and paper width, and its
 * connection over the network (address, port, slow mode), Bluetooth or USB. Started with the
 * printer's clientId to edit it, without one to add a printer.
 */
public class KitchenPrinterActivity extends BaseActivity implements TaxSettingView {

    /**
     * Used when the port field is empty or not a number; init also writes it into the field as the
     * starting value.
     */
    private static final int DEFAULT_PORT = 9100;
    /**
     * Action of the broadcast that carries the USB permission answer; usbPermissionReceiver is
     * registered for this action only.
     */
    private static final String ACTION_USB_PERMISSION = "com.ochapos.th.USB_PERMISSION";
    /**
     * Stored kitchen printing option values, in the order of printingOptionLabels().
     */
    private static final String[] PRINTING_OPTIONS = {"1", "2", "3"};

    OcActionBar actionBar;
    OcTitleEditRowView nameRow;
    OcTitleContentRowView printingOptionRow;
    OcTitleEditRowView ipAddressRow;
    OcTitleEditRowView portRow;
    OcTitleContentRowView printerModeRow;
    OcTitleSwitchRowView slowModeSwitch;
    OcTextView slowModeHint;
    OcTextView connectButton;
    OcTextView connectedHint;
    View progressView;
    View networkPanel;
    PrinterConfigTabView bluetoothDeviceList;
    OcTextView networkTab;
    OcTextView bluetoothTab;
    OcTextView usbTab;
    PrinterConfigTabView usbDeviceList;
    View contentPanel;
    OcTextView statusIcon;
    OcTextView bluetoothConnectButton;

    /**
     * clientId of the printer to edit; null adds a printer.
     */
    String printerId;
    /**
     * How many kitchen printers there are already; names a new printer.
     */
    Integer userRole;
    /**
     * When false the USB tab is hidden, and a saved USB printer opens no panel in
     * showPrinterDetail.
     */
    boolean usbEnabled;

    private PrinterSettingPresenter presenter;
    /**
     * Printer being edited, null while adding; set only by showPrinterDetail.
     */
    private Printer printer;
    /**
     * Bluetooth device picked in the list or matched to the saved printer; onConnectClicked
     * refuses to go on while it is null.
     */
    private DeviceItem selectedDevice;
    /**
     * A new printer starts at 80 mm.
     */
    private int printerMode = PrinterMode.PRINTER_MODE_80MM.id;
    /**
     * A new printer starts at the first option.
     */
    private String printingOption = PRINTING_OPTIONS[0];
    private boolean inProgress = false;

    private final BluetoothDeviceDiscovery discovery = new BluetoothDeviceDiscovery(this,
            new BluetoothDeviceDiscovery.Listener() {
                @Override
                public void onBluetoothEnabled(boolean enabled) {
                    bluetoothDeviceList.setBluetoothSwitchChecked(enabled);
                    bluetoothDeviceList.setPrinterSectionVisible(!enabled);
                    bluetoothDeviceList.setDeviceListVisible(enabled);
                }

                @Override
                public void onDeviceFound(DeviceItem item) {
                    // A found device counts as the saved one when the edited printer passes
                    // isEthernetProtocol and its ip equals the device's alternate name. That
                    // device also becomes selectedDevice, so Connect works without a tap.
                    boolean saved = printer != null && printer.isEthernetProtocol() && item.getAlternateName().equals(printer.ip);
                    item.setSelected(saved);
                    if (saved) {
                        selectedDevice = item;
                    }
                    bluetoothDeviceList.setDevice(item);
                }
            });
    /**
     * Keeps usbPermissionReceiver registered at most once, and unregistered in onDestroy only if
     * it was registered.
     */
    private boolean usbReceiverRegistered = false;

    /**
     * Runs with the views bound and printerId, userRole and usbEnabled already set. The defaults
     * are drawn before the search for the edited printer starts, so showPrinterDetail replaces
     * them when the result arrives.
     */
    void init() {
        presenter = new PrinterSettingPresenter(this);
        getNavigationController().inject(presenter);
        actionBar.setTitle(R.string.oc_title_kitchen_printer);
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

        bluetoothDeviceList.setSwitchVisible(true);
        bluetoothDeviceList.setListItemClickListener((item, position) -> {
            // A tap only picks and marks the device; nothing connects until onConnectClicked.
            selectedDevice = item;
            bluetoothDeviceList.setConnectedPrinter(item.getAlternateName());
        });
        // Turning the switch on asks the system to enable Bluetooth; onActivityResult lists again.
        bluetoothDeviceList.setSwitchCheckListener((button, checked) -> {
            if (checked) {
                discovery.requestEnable();
            }
        });
        usbDeviceList.setSwitchVisible(false);
        usbDeviceList.setListItemClickListener((item, position) -> onUsbDeviceClicked(item));
        // The USB panel has its own paper width row, which opens the same dialog as the network
        // one.
        usbDeviceList.printerModeRow.setOnClickListener(v -> openPrinterModeList());
        usbTab.setVisibility(usbEnabled ? View.VISIBLE : View.GONE);

        showPrinterMode();
        showPrintingOption();
        showNetworkPanel();
        if (printerId != null) {
            presenter.searchPrinters(printerId, false);
        } else {
            // Example: with userRole 2 the name becomes the kitchen printer title followed by 3; a
            // null value counts as 0 and gives 1.
            int count = userRole == null ? 0 : userRole;
            nameRow.setContent(getString(R.string.oc_title_kitchen_printer) + " " + (count + 1));
        }
    }

    void showNetworkPanel() {
        selectTab(networkTab);
        // The connected hint shows only while editing a saved printer.
        connectedHint.setVisibility(printer != null ? View.VISIBLE : View.GONE);
        // Leaving the Bluetooth tab stops any scan.
        discovery.cancel();
    }

    void loadBluetoothDevices() {
        selectTab(bluetoothTab);
        discovery.requestScan();
    }

    /**
     * Lists the attached USB devices; one that names itself, but not as a printer, is left out.
     */
    void showUsbPanel() {
        selectTab(usbTab);
        discovery.cancel();
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        List<DeviceItem> items = new ArrayList<>();
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                String product = device.getProductName();
                // Example: a product name "Thermal Printer" is kept and "USB Keyboard" is skipped.
                // A device with no product name is kept and listed under its device name.
                if (product != null && !product.toLowerCase().contains("printer")) {
                    continue;
                }
                DeviceItem item = new DeviceItem();
                item.setUsbDevice(device);
                item.setName(TextUtils.isEmpty(product) ? device.getDeviceName() : product);
                item.setAlternateName(device.getDeviceName());
                // Marked as the saved printer by vendor and product ID, not by device name.
                item.setSelected(printer != null && printer.usbVendorID == device.getVendorId()
                        && printer.usbProductID == device.getProductId());
                items.add(item);
            }
        }
        // The list is set even when empty, so an earlier list is cleared before the toast.
        usbDeviceList.setDevices(items);
        if (items.isEmpty()) {
            DialogHelper2.showToastById(R.string.oc_label_printer_none_hints);
        }
    }

    private void selectTab(OcTextView tab) {
        // One method drives every tab so exactly one panel shows; the status icon appears only on
        // the Bluetooth tab while editing.
        networkTab.setSelected(tab == networkTab);
        bluetoothTab.setSelected(tab == bluetoothTab);
        usbTab.setSelected(tab == usbTab);
        boolean bluetooth = tab == bluetoothTab;
        networkPanel.setVisibility(tab == networkTab ? View.VISIBLE : View.GONE);
        bluetoothDeviceList.setVisibility(bluetooth ? View.VISIBLE : View.GONE);
        bluetoothConnectButton.setVisibility(bluetooth ? View.VISIBLE : View.GONE);
        statusIcon.setVisibility(bluetooth && printer != null ? View.VISIBLE : View.GONE);
        usbDeviceList.setVisibility(tab == usbTab ? View.VISIBLE : View.GONE);
    }

    private String printerName() {
        // A blank or all-space name falls back to the plain kitchen printer title, without a
        // number.
        String name = nameRow.getContent() == null ? "" : nameRow.getContent().trim();
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.oc_title_kitchen_printer);
        }
        return name;
    }

    /**
     * Connects the network printer at the entered address and port; the presenter saves it once
     * connected.
     */
    void onSaveClicked() {
        String address = ipAddressRow.getContent() == null ? "" : ipAddressRow.getContent().trim();
        if (TextUtils.isEmpty(address)) {
            DialogHelper2.showToastById(R.string.oc_error_printer_not_configure);
            return;
        }
        // Example: "abc" or an empty field gives 9100, and the field is reset to show it; the
        // connect still goes ahead.
        int port = DEFAULT_PORT;
        try {
            port = Integer.parseInt(portRow.getContent().trim());
        } catch (NumberFormatException | NullPointerException e) {
            portRow.setContent(String.valueOf(port));
        }
        // Passes the edited printer (null while adding) along with the whole form, including slow
        // mode and the printing option.
        presenter.connectNetworkPrinter(printer, address, port, printerMode, printerName(),
                slowModeSwitch.isChecked(), printingOption);
    }

    /**
     * Connects the Bluetooth device picked in the list; the presenter saves it once connected.
     */
    void onConnectClicked() {
        if (selectedDevice == null) {
            DialogHelper2.showToastById(R.string.oc_error_printer_not_configure);
            return;
        }
        // Scanning stops before the connection attempt.
        discovery.cancel();
        presenter.connectDiscoveredPrinter(printer, selectedDevice, printerName(), printerMode, false, printingOption);
    }

    /**
     * A USB printer needs no connection test: once the app may use the device it is saved.
     */
    private void onUsbDeviceClicked(DeviceItem item) {
        // List items without a USB device are ignored.
        if (item == null || item.getUsbDevice() == null) {
            return;
        }
        UsbDevice device = item.getUsbDevice();
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
        } else if (manager.hasPermission(device)) {
            saveUsbPrinter(device);
        } else {
            // Registered on the first request only and kept until onDestroy, so repeated taps
            // reuse one receiver.
            if (!usbReceiverRegistered) {
                BluetoothDeviceDiscovery.registerReceiverCompat(this, usbPermissionReceiver, new IntentFilter(ACTION_USB_PERMISSION), false);
                usbReceiverRegistered = true;
            }
            Intent intent = new Intent(ACTION_USB_PERMISSION);
            // Setting the package keeps the broadcast within this app.
            intent.setPackage(getPackageName());
            // The system adds the device and the grant result as extras to this intent, so from
            // API 31 the PendingIntent has to be mutable for them to arrive.
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            manager.requestPermission(device, PendingIntent.getBroadcast(getApplicationContext(), 0, intent, flags));
        }
    }

    private void saveUsbPrinter(UsbDevice device) {
        // Reuses the edited printer so its other fields are kept, or starts a new one; only a new
        // printer gets addTime.
        Printer p = printer != null ? printer : new Printer();
        if (printer == null) {
            p.addTime = TimeUtils.now();
        }
        p.name = printerName();
        p.brand = 1;
        p.connectProto = 1;
        p.usbAddress = device.getDeviceName();
        p.usbVendorID = device.getVendorId();
        p.usbProductID = device.getProductId();
        p.mode = printerMode;
        p.isActive = true;
        p.enabled = true;
        p.setKitchenOption(printingOption);
        // The existing status record is reused when there is one. It is marked enabled and
        // connected for this device's key, and its addTime is reset on every save.
        DevicePrinter status = p.status != null ? p.status : new DevicePrinter();
        status.printerCid = p.clientId;
        status.deviceKey = DeviceInfo.getDeviceKey();
        status.enabled = true;
        status.status = PrinterStatus.PRINTER_STATUS_CONNECTED.id;
        status.addTime = TimeUtils.now();
        p.status = status;
        // Saved with no connection test; the presenter's answer comes back through close.
        presenter.savePrinter(p, true);
    }

    private final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Both a denied answer and a missing device show the connect failure toast.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && device != null) {
                saveUsbPrinter(device);
            } else {
                DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
            }
        }
    };

    /**
     * Deleting disables the printer and saves it; the screen closes once saved.
     */
    void onDeleteClicked() {
        // There is nothing to delete while adding a new printer.
        if (printer == null) {
            return;
        }
        DialogHelper2.showStyledConfirmDialog(this, R.string.oc_button_confirm_delete_kitchen_printer,
                R.string.oc_button_yes, R.string.oc_button_no,
                v -> {
                    printer.enabled = false;
                    // The status record is disabled too when present; a printer without one is
                    // still saved disabled.
                    if (printer.status != null) {
                        printer.status.enabled = false;
                    }
                    presenter.savePrinter(printer, true);
                }, null);
    }

    void openPrinterModeList() {
        DialogHelper2.showDialog(new MaterialDialog.Builder(this)
                .title(getString(R.string.oc_label_printer_paper))
                .autoDismiss(true)
                .items(Arrays.asList("58 mm", "80 mm"))
                .itemsCallbackSingleChoice(printerMode == PrinterMode.PRINTER_MODE_58MM.id ? 0 : 1,
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Only the form changes here; the width is saved with the next
                                // connect or USB save.
                                printerMode = which == 0 ? PrinterMode.PRINTER_MODE_58MM.id : PrinterMode.PRINTER_MODE_80MM.id;
                                showPrinterMode();
                                return true;
                            }
                        }).build());
    }

    void openPrintingOptionList() {
        DialogHelper2.showDialog(new MaterialDialog.Builder(this)
                .title(getString(R.string.oc_label_kitchen_print_option))
                .autoDismiss(true)
                .items(printingOptionLabels())
                .itemsCallbackSingleChoice(Math.max(0, Arrays.asList(PRINTING_OPTIONS).indexOf(printingOption)),
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // which indexes PRINTING_OPTIONS directly, so printingOptionLabels
                                // and that array must keep the same length and order.
                                printingOption = PRINTING_OPTIONS[which];
                                showPrintingOption();
                                return true;
                            }
                        }).build());
    }

    private List<CharSequence> printingOptionLabels() {
        return Arrays.asList(getString(R.string.oc_label_kitchen_print_option_1),
                getString(R.string.oc_label_kitchen_print_option_2),
                getString(R.string.oc_label_kitchen_print_option_3));
    }

    private void showPrinterMode() {
        // Any id other than the 58 mm one is shown as 80 mm; the width rows of all three panels
        // are updated together.
        String mode = printerMode == PrinterMode.PRINTER_MODE_58MM.id ? "58 mm" : "80 mm";
        printerModeRow.setContent(mode);
        bluetoothDeviceList.setPrinterMode(mode);
        usbDeviceList.setPrinterMode(mode);
    }

    private void showPrintingOption() {
        int index = Arrays.asList(PRINTING_OPTIONS).indexOf(printingOption);
        // Example: a saved option "2" shows the second label, while an unknown value such as "9"
        // gives index -1 and shows the first.
        printingOptionRow.setContent(printingOptionLabels().get(Math.max(0, index)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is handed on; discovery decides from it whether this was its
        // enable request.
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
        discovery.destroy();
        if (usbReceiverRegistered) {
            // Unregistering a receiver that was never registered throws, so the flag guards this
            // call.
            unregisterReceiver(usbPermissionReceiver);
            usbReceiverRegistered = false;
        }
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
        progressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * The network printer could not be reached.
     */
    @Override
    public void showConnectFailed() {
        DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
    }

    /**
     * The printer is saved (or deleted): the screen closes.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * The network printer is connected; the presenter saves it next.
     */
    @Override
    public void showConnected() {
        DialogHelper2.showToastById(R.string.oc_label_printer_connect_success);
    }

    /**
     * The Bluetooth printer is connected; the presenter saves it next.
     */
    @Override
    public void showDeviceConnected(DeviceItem device) {
        bluetoothDeviceList.setConnectedPrinter(device.getAlternateName());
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
     * Only answers a search with warnings; this screen searches without them.
     */
    @Override
    public void setPrinterEnabled(Boolean enabled) {
    }

    @Override
    public void showPrinterEdit(Printer printer) {
        // Handled the same way as showPrinterDetail.
        showPrinterDetail(printer);
    }

    /**
     * Fills the form from the printer to edit and opens the panel of its connection.
     */
    @Override
    public void showPrinterDetail(Printer printer) {
        // A null result leaves the defaults and a null printer, so the screen stays in add mode.
        if (printer == null) {
            return;
        }
        this.printer = printer;
        nameRow.setContent(printer.name);
        printerMode = printer.mode;
        printingOption = printer.getKitchenOption();
        showPrinterMode();
        showPrintingOption();
        slowModeSwitch.setChecked(printer.isHighSpeed());
        // A USB printer needs a USB address as well. With USB turned off it opens no panel, and
        // the network tab shown by init stays in view.
        if (printer.usbAddress != null && printer.isUsbProtocol()) {
            if (usbEnabled) {
                showUsbPanel();
            }
        } else if (printer.isEthernetProtocol()) {
            // Printers passing isEthernetProtocol open the Bluetooth list, where onDeviceFound
            // selects the device whose alternate name equals printer.ip.
            loadBluetoothDevices();
        } else {
            // Only the remaining case fills the address and port fields and shows the network
            // panel.
            ipAddressRow.setContent(printer.ip);
            portRow.setContent(String.valueOf(printer.port));
            showNetworkPanel();
        }
    }
}
