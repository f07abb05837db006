/*
 * Lets the user pick and configure a label printer attached over USB or found by Bluetooth
 * discovery. init sets up the presenter, both device lists and the receivers, then asks the
 * presenter for the saved printer and lists the USB devices. showSelection stores the saved
 * printer in the printer field and sets the is58mm flag, and every later action reads both.
 * Tapping a USB device asks for USB permission when needed and then asks the presenter to connect;
 * onPrinterConnected fills in the printer record and saves it. Bluetooth scanning runs only after
 * location and scan permissions are granted and the adapter is on, and discoveredAddresses keeps
 * each found device from being listed twice.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.BasePresenter;
import app.printer.DevicePrinter;
import app.printer.PrinterSelection;
import app.report.TimeUtils;
import app.setting.presenter.PrinterConnectPresenter2;
import app.ui2.DeviceItem;
import app.ui2.UsbDeviceInfo;
import app.common.DeviceInfo;
import app.common.ReceiverRegistrar;
import app.common.Logger2;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.RequiresPermission;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterMode;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils.Permissions;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.setting.view.DeviceDetailAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterMode.PRINTER_MODE_58MM;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterMode.PRINTER_MODE_80MM;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus.PRINTER_STATUS_CONNECTED;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus.PRINTER_STATUS_DISCONNECTED;
import static com.ixtefen.android.ocha.presentation.helper.PermissionUtils.Permissions.BLUETOOTH_CONNECT;
import static com.ixtefen.android.ocha.presentation.helper.PermissionUtils.Permissions.BLUETOOTH_RELATED_COARSE;
import static com.ixtefen.android.ocha.presentation.helper.PermissionUtils.Permissions.BLUETOOTH_RELATED_FINE;
import static com.ixtefen.android.ocha.presentation.helper.PermissionUtils.Permissions.BLUETOOTH_SCAN;

/**
 * Label Printer Settings - Bluetooth or USB devices
 */
public class LabelPrinterActivity extends BaseActivity implements SettingDialogView {

  OcActionBar actionBar;
  LinearLayout bluetoothOffPanel;
  RecyclerView bluetoothDeviceList;
  LinearLayout bluetoothPanel;
  LinearLayout connectedPanel;
  OcTextView connectButton;
  /**
   * usbDeviceList and bluetoothPanel act as the two tabs: loadUsbDevices hides the Bluetooth
   * panel, and startBluetoothDiscovery hides the USB list, with usbTab and bluetoothTab selected
   * to match.
   */
  RecyclerView usbDeviceList;
  SwitchCompat bluetoothSwitch;
  OcTextView usbTab;
  OcTextView bluetoothTab;
  View progressView;
  OcTitleContentRowView printPaperRow;

  /**
   * Paper flag, where true means "40 x 30" and false means "50 x 30". It starts false, so the
   * dialog preselects 50 x 30 until showSelection or a dialog choice changes it, and it is passed
   * to every connectPrinter call.
   */
  private boolean is58mm = false;

  private DeviceItem selectedDevice = null;

  /**
   * With no saved printer there is nothing to delete, so no dialog is shown.
   */
  void confirmDeletePrinter() {
    if (printer == null) {
      return;
    }
    DialogHelper2.showStyledConfirmDialog(LabelPrinterActivity.this, R.string.oc_button_confirm_delete_printer,
        R.string.oc_button_yes, R.string.oc_button_no,
        v -> {
          // disable the printer
          printer.enabled = false;
          // The record is only marked disabled and saved, not removed; the status object may be
          // absent, so it is updated only when present.
          if (printer.status != null) {
            printer.status.enabled = false;
          }

          presenter.savePrinterInfo(printer);
        }, null
    );
  }

  /**
   * Both branches flip the status id and save through the presenter. A printer without a status
   * object is ignored because there is no field to flip.
   */
  void togglePrinterConnection() {
    if (printer == null || printer.status == null) {
      return;
    }
    // toggle the status
    if (printer.isConnected()) {
      printer.status.status = PRINTER_STATUS_DISCONNECTED.id;
      presenter.savePrinterInfo(printer);
    } else {
      printer.status.status = PRINTER_STATUS_CONNECTED.id;
      presenter.savePrinterInfo(printer);
    }
  }

  /**
   * Dialog rows are positional: index 0 is "40 x 30" (is58mm true) and index 1 is "50 x 30"
   * (is58mm false), and showSelection uses the same labels for the row text.
   */
  void showPaperSizeDialog() {
    List<CharSequence> list = new ArrayList<>();
    list.add("40 x 30");
    list.add("50 x 30");
    DialogHelper2.showDialog(new MaterialDialog.Builder(this)
        .title(getString(R.string.oc_label_printer_paper))
        .autoDismiss(true)
        .items(list)
        .itemsCallbackSingleChoice(is58mm ? 0 : 1, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            if (which == 0) {
              is58mm = true;
            } else if (which == 1) {
              is58mm = false;
            }
            // Without a saved printer only the flag changes, and the choice is used by the next
            // connectPrinter call; with a printer, the mode id (58mm or 80mm) is saved at once.
            if (printer != null) {
              PrinterMode mode = is58mm ? PRINTER_MODE_58MM : PRINTER_MODE_80MM;
              printer.mode = mode.id;
              presenter.savePrinterInfo(printer);
            }
            // Returning true accepts the selection, and autoDismiss closes the dialog.
            return true;
          }
        }).build());
  }

  // interacts with bluetooth
  @RequiresPermission("android.permission.BLUETOOTH_SCAN")
  private BluetoothAdapter adapter;

  @SuppressLint("MissingPermission")
  void startBluetoothDiscovery() {
    // Coarse and fine location must both be granted before discovery. The request is sent under
    // the fine permission's request code, and onPermissionGranted calls this method again for
    // either code once the grant arrives.
    Permissions[] permissions = new Permissions[] {BLUETOOTH_RELATED_COARSE, BLUETOOTH_RELATED_FINE};

    if (!PermissionUtils.hasAllPermissions(this, permissions)) {
      PermissionUtils.Permissions permission = BLUETOOTH_RELATED_FINE;
      PermissionUtils.requestPermissions(this, permission.getRequestCode(), BLUETOOTH_RELATED_COARSE, BLUETOOTH_RELATED_FINE);
      return;
    }

    // Without the scan grant this returns silently; scanning is retried by a later call, such as
    // the one from onActivityResult.
    if (!PermissionUtils.isBluetoothScanGranted(this)) {
      return;
    }

    // A missing adapter (no Bluetooth hardware) or a disabled one shows the "Bluetooth off" panel.
    // The switch listener is attached only here, so turning the switch on asks the system to
    // enable Bluetooth.
    if (adapter == null || !adapter.isEnabled()) {
      usbDeviceList.setVisibility(View.GONE);
      bluetoothPanel.setVisibility(View.VISIBLE);
      bluetoothOffPanel.setVisibility(View.VISIBLE);
      bluetoothSwitch.setChecked(false);
      bluetoothSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBluetoothToggled(buttonView, isChecked));
      bluetoothDeviceList.setVisibility(View.GONE);
      usbTab.setSelected(false);
      bluetoothTab.setSelected(true);
      return;
    }
    usbDeviceList.setVisibility(View.GONE);
    bluetoothPanel.setVisibility(View.VISIBLE);
    bluetoothSwitch.setChecked(true);
    bluetoothOffPanel.setVisibility(View.GONE);
    bluetoothDeviceList.setVisibility(View.VISIBLE);
    usbTab.setSelected(false);
    bluetoothTab.setSelected(true);

    // restart the discovery
    if (adapter.isDiscovering()) {
      adapter.cancelDiscovery();
    }
    adapter.startDiscovery();

    // check the bonding devices
    Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
    if (pairedDevices != null && pairedDevices.size() > 0) {
      for (BluetoothDevice device : pairedDevices) {
        // check it against having found it
        if (!discoveredAddresses.contains(device.getAddress()) && isPrinterName(device.getName())) {
          DeviceItem item = new DeviceItem();
          item.setName(device.getName());
          item.setAlternateName(device.getAddress());
          // set the existing
          if (printer != null && printer.name.equals(device.getAddress())) {
            item.setSelected(true);
          }
          bluetoothDeviceAdapter.addItem(item);
          // add it to the discovered addresses
          discoveredAddresses.add(device.getAddress());
        }
      }
    }
  }


  /**
   * Switches to the USB tab and rebuilds the USB list from scratch with setItems, so calling it
   * again refreshes the list.
   */
  @SuppressLint("MissingPermission")
  void loadUsbDevices() {
    bluetoothPanel.setVisibility(View.GONE);
    usbTab.setSelected(true);
    bluetoothTab.setSelected(false);
    // cancel all the discovery
    if (PermissionUtils.isBluetoothScanGranted(this)) {
      if (adapter != null && adapter.isDiscovering()) {
        adapter.cancelDiscovery();
      }
    }
    final UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
    Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
    List<DeviceItem> usbDeficeItems = new ArrayList<>();
    while (deviceIterator.hasNext()) {
      DeviceItem item = new DeviceItem();
      final UsbDevice device = deviceIterator.next();
      final UsbDeviceInfo info = new UsbDeviceInfo(device);
      // A device is kept when its product name contains "printer" in any case, or when it has no
      // product name at all. For example, "USB Printer" is kept, "Keyboard" is skipped, and a
      // device with a null name is kept.
      if (device.getProductName() != null && !device.getProductName().toLowerCase().contains("printer")) {
        continue;
      }
      final String name;
      // A null or blank product name falls back to getDeviceName, so every item has a non-empty
      // alternate name, which the click handler requires.
      if (device.getProductName() == null || TextUtils.isEmpty(device.getProductName().trim())) {
        name = device.getDeviceName();
      } else {
        name = device.getProductName();
      }
      // mark the currently saved printer
      if (printer != null) {
        // The saved USB printer is matched on vendor and product id only, so two identical devices
        // would both show as selected.
        if (printer.usbProductID == device.getProductId() && printer.usbVendorID == device.getVendorId()) {
          info.setSelected(true);
        }
      }
      item.setUsbDevice(device);
      item.setName(name);
      item.setSelected(info.getSelected());
      item.setAlternateName(name);
      usbDeficeItems.add(item);
    }
    // An empty result shows a "no label printer" toast and hides the list.
    if (!usbDeficeItems.isEmpty()) {
      usbDeviceList.setVisibility(View.VISIBLE);
      usbDeviceAdapter.setItems(usbDeficeItems);
    } else {
      DialogHelper2.showToastById(R.string.oc_label_printer_none_hints);
      usbDeviceList.setVisibility(View.GONE);
    }
  }


  // all discovered addresses
  private Set<String> discoveredAddresses = new HashSet<>();

  /**
   * Lower-cases the name and checks it against each keyword as a substring. For example,
   * "XP-Printer 58" becomes "xp-printer 58", which contains "print", so it returns true. A null or
   * empty name returns false.
   */
  private boolean isPrinterName(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    for (String name : printerNameKeywords) {
      if (str.toLowerCase().contains(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns Void so it can be passed as a value-returning callback to requestBluetoothScan.
   */
  private Void onBluetoothAdapterReady() {
    refreshBluetoothState();
    return null;
  }

  private Void onBluetoothPermissionDenied() {
    bluetoothSwitch.setChecked(false);
    return null;
  }

  private void refreshBluetoothState() {
    // getDefaultAdapter returns null on devices without Bluetooth, and the switch then shows off.
    adapter = BluetoothAdapter.getDefaultAdapter();
    bluetoothSwitch.setChecked(adapter != null && adapter.isEnabled());
  }

  /**
   * Picking a Bluetooth device only stops discovery; nothing connects or saves here.
   */
  private void onDeviceClicked(DeviceItem item, int position) {
    if (item != null && !TextUtils.isEmpty(item.getAlternateName())) {
      // stop the bluetooth discovery once a device is picked
      if (!PermissionUtils.isBluetoothScanGranted(this)) {
        return;
      }
      if (adapter != null && adapter.isDiscovering()) {
        adapter.cancelDiscovery();
      }
    }
  }

  private void onBluetoothToggled(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      // Request code 4096 is matched in onActivityResult, which re-runs startBluetoothDiscovery
      // whether or not the user turned Bluetooth on, so the panel shows the adapter's real state.
      startActivityForResult(
          new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
          4096);
    }
  }

  @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
  private final BroadcastReceiver bluetoothFoundReceiver = new BroadcastReceiver() {
    @Override
    @SuppressLint("MissingPermission")
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // when discovery finds a device
      if (BluetoothDevice.ACTION_FOUND.equals(action)) {
        // get the BluetoothDevice object from the Intent
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Bonded devices are skipped here because startBluetoothDiscovery already lists them from
        // getBondedDevices.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
          return;
        }
        // check this discovered devices
        if (!discoveredAddresses.contains(device.getAddress()) && isPrinterName(device.getName())) {
          DeviceItem item = new DeviceItem();
          item.setName(device.getName());
          item.setAlternateName(device.getAddress());
          // set the existing
          if (printer != null && printer.name.equals(device.getAddress())) {
            item.setSelected(true);
          }
          bluetoothDeviceAdapter.addItem(item);
          // add it to the discovered addresses
          discoveredAddresses.add(device.getAddress());
        }
      }
    }
  };

  /**
   * Before Android 12 no runtime grant is needed, so this returns true. On Android 12 and later a
   * missing grant starts a request and returns false; onPermissionGranted then registers the
   * receiver for the BLUETOOTH_CONNECT code.
   */
  private boolean checkBluetoothConnectPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      Permissions permission = BLUETOOTH_CONNECT;
      boolean result = PermissionUtils.hasPermission(this, permission);
      if (!result) {
        PermissionUtils.requestPermission(this, permission);
        return false;
      }
    }
    return true;
  }

  private void registerBluetoothReceiver() {
    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    // The filter holds one action, so on Android 14 and later registerReceiverCompat registers it
    // as exported.
    registerReceiverCompat(this, bluetoothFoundReceiver, filter);
  }

  @SuppressLint("MissingPermission")
  void init() {
    // The presenter must exist and be injected before any callback or the loadPrinterInfo call at
    // the end reaches it.
    presenter = new PrinterConnectPresenter2(this);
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
    // Scan permission is requested up front; a grant refreshes the switch from the adapter state
    // and a denial forces the switch off.
    PermissionUtils.requestBluetoothScan(this, () -> onBluetoothAdapterReady(), () -> onBluetoothPermissionDenied());

    bluetoothDeviceAdapter = new DeviceDetailAdapter();
    bluetoothDeviceAdapter.setOnItemClickListener((item, position) -> onDeviceClicked(item, position));

    DividerItemDecoration divider1 = new DividerItemDecoration(this,
        DividerItemDecoration.VERTICAL);
    divider1.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
    bluetoothDeviceList.addItemDecoration(divider1);
    bluetoothDeviceList.setLayoutManager(new LinearLayoutManager(this));
    bluetoothDeviceList.setAdapter(bluetoothDeviceAdapter);
    // The USB adapter must be created before loadUsbDevices at the end of init, which fills it
    // with setItems.
    usbDeviceAdapter = new DeviceDetailAdapter();
    // connect the clicked USB device, asking for USB permission first when needed
    usbDeviceAdapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<DeviceItem>() {
      @Override
      public void onItemClick(DeviceItem deviceItem, int pos) {
        if (deviceItem == null
            || deviceItem.getUsbDevice() == null
            || TextUtils.isEmpty(deviceItem.getAlternateName())) {
          return;
        }
        // skip if the saved printer is already this USB device
        if (printer != null && printer.isBluetoothProtocol()) {
          UsbDevice device = deviceItem.getUsbDevice();
          if (printer.usbAddress.equals(device.getDeviceName()) &&
              printer.usbVendorID == device.getVendorId() &&
              printer.usbProductID == device.getProductId()) {
            // equals, no need to do anything
            return;
          }
        }
        final UsbDevice device = deviceItem.getUsbDevice();
        // check permission
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (manager != null) {
          if (!manager.hasPermission(device)) {
            // Each request registers usbPermissionReceiver for the app-private action and sets the
            // intent's package to this app, so the reply comes back only to this app.
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            registerReceiver(usbPermissionReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED);
            PendingIntent permissionIntent = null;
            Intent usbPermissionIntent = new Intent("com.android.example.USB_PERMISSION");
            usbPermissionIntent.setPackage(getPackageName());
            // Android 12+ requires an explicit mutability flag
            if (Build.VERSION.SDK_INT >= 31) {
              permissionIntent = PendingIntent.getBroadcast(LabelPrinterActivity.this.getApplicationContext(), 0,
                  usbPermissionIntent, PendingIntent.FLAG_MUTABLE);
            } else {
              permissionIntent = PendingIntent.getBroadcast(LabelPrinterActivity.this.getApplicationContext(), 0,
                  usbPermissionIntent, 0);
            }
            manager.requestPermission(device, permissionIntent);
          } else {
            // connect printer
            String name = device.getProductName();
            // onPrinterConnected takes the same name, address, vendor, product and paper values
            // that are passed here.
            presenter.connectPrinter(name,
                device.getDeviceName(), device.getVendorId(), device.getProductId(), is58mm);
          }
        } else {
          // With no UsbManager available, the "connect failed" toast is shown.
          showConnectFailed();
        }

      }
    });
    // The same divider instance decorates both lists.
    usbDeviceList.addItemDecoration(divider1);
    usbDeviceList.setLayoutManager(new LinearLayoutManager(this));
    usbDeviceList.setAdapter(usbDeviceAdapter);

    // Without the connect grant the found-device receiver stays unregistered, and Bluetooth
    // results then come only from bonded devices.
    if (checkBluetoothConnectPermission()) {
      registerBluetoothReceiver();
    }
    presenter.loadPrinterInfo();
    // Runs last, so the USB tab is the first tab shown.
    loadUsbDevices();
  }


  @SuppressLint("MissingPermission")
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Discovery is cancelled on destroy so that the scan does not keep running after the activity
    // is gone.
    if (adapter != null) {
      adapter.cancelDiscovery();
    }
    adapter = null;

    // Each receiver may never have been registered, for example when a permission was missing, and
    // unregisterReceiver throws in that case, so both calls are wrapped.
    try {
      unregisterReceiver(bluetoothFoundReceiver);
    } catch (Exception e) {

    }
    try {
      unregisterReceiver(usbPermissionReceiver);
    } catch (Exception e) {

    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // If the connect grant was revoked while the activity was away, the found-device receiver is
    // dropped. A later BLUETOOTH_CONNECT grant registers it again.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionUtils.hasPermission(this, BLUETOOTH_CONNECT)) {
      try {
        unregisterReceiver(bluetoothFoundReceiver);
      } catch (Exception e) {

      }
    }
  }

  private PrinterConnectPresenter2 presenter;

  @Override
  protected BasePresenter getPresenter() {
    return presenter;
  }

  private DeviceDetailAdapter bluetoothDeviceAdapter;
  private DeviceDetailAdapter usbDeviceAdapter;

  @Override
  public void showConnectFailed() {
    DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
  }

  @Override
  public void reload() {
    // The view is reloaded by closing this activity.
    finish();
  }

  @Override
  public void setInProgress(boolean inProgress) {
    this.inProgress = inProgress;
    // The flag and the progress overlay are updated together; isInProgress reads the flag.
    this.progressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onPrinterConnected(String deviceName, String connectAddress, int vendorId, int productId, boolean is58mm) {
    final PrinterSelection selection = new PrinterSelection();
    // A first-time connection has no saved record, so a new Printer is created and then filled in.
    if (printer == null) {
      printer = new Printer();
    }
    printer.name = deviceName;
    printer.ip = connectAddress;
    printer.connectProto = 3;
    // The connect address is stored both as ip and as usbAddress, and the click handler's skip
    // check compares usbAddress.
    printer.usbAddress = connectAddress;
    printer.usbVendorID = vendorId;
    printer.usbProductID = productId;
    printer.brand = 1;
    // set the label printer paper
    printer.mode = is58mm ? 1 : 2;
    printer.printerPurpose = 2;
    printer.isActive = true;
    printer.enabled = true;
    // create a status
    DevicePrinter status = printer.status != null ? printer.status : new DevicePrinter();
    status.printerCid = printer.clientId;
    status.deviceKey = DeviceInfo.getDeviceKey();
    status.enabled = true;
    status.status = PrinterStatus.PRINTER_STATUS_CONNECTED.id;
    status.addTime = TimeUtils.now();
    printer.status = status;
    selection.printer = printer;
    // Saved through the presenter, and the success toast follows at once.
    presenter.savePrinterInfo(printer);
    // show toast
    DialogHelper2.showToastById(R.string.oc_label_printer_connect_success);
  }

  private Printer printer;

  private boolean inProgress = false;

  /**
   * The last printer selection shown
   */
  private PrinterSelection printerSettingsData;

  // keyword list of printer names
  private static final String[] printerNameKeywords = new String[] {
      "gpinter", "print", "icod", "inner"
  };

  /**
   * Registers a receiver in a way that works on Android 14+, exported when the filter has actions.
   */
  public static Intent registerReceiverCompat(LabelPrinterActivity ctx, BroadcastReceiver receiver, IntentFilter filter) {
    // Android 14 and later require an explicit export flag. A filter with at least one action is
    // registered exported, and an empty one not exported. The returned sticky Intent is null when
    // none matches.
    if (Build.VERSION.SDK_INT >= 34) {
      Logger2.info("ContextFixer", "use proxy register receiver");
      return ctx.registerReceiver(receiver, filter, filter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
    } else {
      return ctx.registerReceiver(receiver, filter);
    }
  }

  @Override
  public void showSelection(PrinterSelection selection) {
    // The selection is stored even when it is null; in that case the connected panel is hidden.
    printerSettingsData = selection;
    if (selection != null && selection.printer != null) {
      this.printer = selection.printer;
      // The paper flag and row text come from the saved printer's mode, so the dialog preselects
      // the stored size.
      is58mm = printer.isNotPrintMode();
      printPaperRow.setContent(is58mm ? "40 x 30" : "50 x 30");
      if (printer.isBluetoothProtocol()) {
        usbDeviceAdapter.selectByDevice(printer.usbVendorID, printer.usbProductID);
      } else {
        bluetoothDeviceAdapter.selectByClientId(printer.name);
      }
      connectedPanel.setVisibility(View.VISIBLE);
      // The button offers the opposite of the current state, which togglePrinterConnection then
      // flips.
      if (printer.isConnected()) {
        connectButton.setText(R.string.oc_button_disconnect_printer);
      } else {
        connectButton.setText(R.string.oc_button_connect_printer);
      }
    } else {
      connectedPanel.setVisibility(View.GONE);
      connectButton.setText(R.string.oc_button_disconnect_printer);
    }
  }


  private final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.android.example.USB_PERMISSION".equals(action)) {
        // The grant extra defaults to false when missing, so a reply without it is treated as a
        // denial.
        synchronized (this) {
          UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
          // A denied permission or a missing grant extra is reported through showConnectFailed,
          // which shows the "connect failed" toast.
          if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            if (usbDevice != null) {
              // set up the device communication
              String name = usbDevice.getProductName();
              // Uses the is58mm value at the moment the reply arrives, which is the same value the
              // direct-connect path passes.
              presenter.connectPrinter(name,
                  usbDevice.getDeviceName(), usbDevice.getVendorId(), usbDevice.getProductId(), is58mm);
            }
          } else {
            showConnectFailed();
          }
        }
      }
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Requests other than 4096 are ignored.
    if (requestCode == 4096) {
      // start discovery
      startBluetoothDiscovery();
    }
  }

  @Override
  protected void onPermissionGranted(int requestCode) {
    // if the requestCode is the BLUETOOTH_RELATED_COARSE or BLUETOOTH_RELATED_FINE, call startBluetoothDiscovery again
    if (requestCode == BLUETOOTH_RELATED_COARSE.getRequestCode()) {
      startBluetoothDiscovery();
    } else if (requestCode == BLUETOOTH_RELATED_FINE.getRequestCode()) {
      startBluetoothDiscovery();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && requestCode == BLUETOOTH_SCAN.getRequestCode()) {
      refreshBluetoothState();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
        requestCode == BLUETOOTH_CONNECT.getRequestCode()) {
      // register receiver
      registerBluetoothReceiver();
    }
  }

  @Override
  public boolean isInProgress() {
    // Reports the flag last set by setInProgress, which starts false.
    return inProgress;
  }
}
