/*
 * start is the single entry point that every path returns to. It checks that Bluetooth is on, asks
 * for the location permissions when they are missing, and stops when the scan permission is
 * absent. It then registers the found-device receiver once, lists the bonded devices and restarts
 * discovery. The screen passes its activity results and permission grants back through
 * onActivityResult and onPermissionGranted, which call start again until all the checks pass.
 * discoveredAddresses makes sure each address is reported only once across restarts, and destroy
 * stops discovery and unregisters the receiver.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.ui2.DeviceItem;

import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;

import java.util.HashSet;
import java.util.Set;

import static com.ixtefen.android.ocha.presentation.helper.PermissionUtils.Permissions.BLUETOOTH_RELATED_COARSE;
import static com.ixtefen.android.ocha.presentation.helper.PermissionUtils.Permissions.BLUETOOTH_RELATED_FINE;
import static com.ixtefen.android.ocha.presentation.helper.PermissionUtils.Permissions.BLUETOOTH_SCAN;

/**
 * Bluetooth device search of the printer screens: lists the bonded devices, then the ones the
 * discovery finds, each address once, and hands each to the screen's listener.
 */
class BluetoothDeviceDiscovery {

    /**
     * The request code that onActivityResult matches to know Bluetooth was asked to be enabled.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 4096;

    interface Listener {
        /**
         * Whether Bluetooth is on, told on each start; the search goes on only when it is.
         */
        void onBluetoothEnabled(boolean enabled);

        /**
         * A row shows the device name and keeps its address as the alternate name, which the
         * presenter connects to.
         */
        void onDeviceFound(DeviceItem item);
    }

    private final Activity activity;
    private final Listener listener;
    private BluetoothAdapter adapter;
    /**
     * Never cleared, so during this object's life the listener hears about each address only once,
     * even across repeated starts.
     */
    private final Set<String> discoveredAddresses = new HashSet<>();
    /**
     * Prevents registering the receiver twice over repeated starts, and unregistering one that was
     * never registered.
     */
    private boolean receiverRegistered = false;

    BluetoothDeviceDiscovery(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Asks for the Bluetooth scan permission, then starts the search.
     */
    void requestScan() {
        // start runs from this callback once the scan permission is granted; returning null is the
        // callback's result.
        PermissionUtils.requestBluetoothScan(activity, () -> {
            start();
            return null;
        }, null);
    }

    /**
     * Asks the system to enable Bluetooth unless it is on; onActivityResult lists again.
     */
    void requestEnable() {
        // adapter is set only by start, so before start has run this always asks.
        if (adapter == null || !adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        }
    }

    @SuppressLint("MissingPermission")
    void start() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        boolean enabled = adapter != null && adapter.isEnabled();
        // The listener hears the Bluetooth state even when the search stops right after.
        listener.onBluetoothEnabled(enabled);
        if (!enabled) {
            return;
        }
        if (!PermissionUtils.hasAllPermissions(activity, BLUETOOTH_RELATED_COARSE, BLUETOOTH_RELATED_FINE)) {
            // Uses the FINE request code for both permissions, and onPermissionGranted accepts
            // either code.
            PermissionUtils.requestPermissions(activity, BLUETOOTH_RELATED_FINE.getRequestCode(), BLUETOOTH_RELATED_COARSE, BLUETOOTH_RELATED_FINE);
            return;
        }
        if (!PermissionUtils.isBluetoothScanGranted(activity)) {
            // Returns without asking; requestScan is the path that asks for this permission.
            return;
        }
        if (!receiverRegistered) {
            registerReceiverCompat(activity, bluetoothFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), true);
            receiverRegistered = true;
        }
        // Bonded devices are listed first, and discovery adds the new ones as it finds them.
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                addDevice(device);
            }
        }
        // Any discovery already running is cancelled, so each start scans again from the
        // beginning.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    @SuppressLint("MissingPermission")
    void cancel() {
        // Skips the cancel when nothing is running or the scan permission is absent.
        if (adapter != null && PermissionUtils.isBluetoothScanGranted(activity) && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * The screen hands on its activity results: Bluetooth was asked to be enabled.
     */
    void onActivityResult(int requestCode) {
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            start();
        }
    }

    /**
     * The screen hands on its granted permissions: the search goes on once Bluetooth ones are.
     */
    void onPermissionGranted(int requestCode) {
        if (requestCode == BLUETOOTH_RELATED_COARSE.getRequestCode()
                || requestCode == BLUETOOTH_RELATED_FINE.getRequestCode()
                || requestCode == BLUETOOTH_SCAN.getRequestCode()) {
            start();
        }
    }

    /**
     * Stops the search and its receiver; the screen calls it from onDestroy.
     */
    void destroy() {
        cancel();
        if (receiverRegistered) {
            activity.unregisterReceiver(bluetoothFoundReceiver);
            receiverRegistered = false;
        }
    }

    @SuppressLint("MissingPermission")
    private void addDevice(BluetoothDevice device) {
        // A null device, as from an intent with no device extra, is ignored. A false result from
        // add means the address was already listed.
        if (device == null || !discoveredAddresses.add(device.getAddress())) {
            return;
        }
        DeviceItem item = new DeviceItem();
        // The name is passed on as the platform gives it, which can be null for a device with no
        // known name.
        item.setName(device.getName());
        item.setAlternateName(device.getAddress());
        listener.onDeviceFound(item);
    }

    /**
     * From Android 13 a receiver states whether other apps may reach it.
     */
    static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        // API level 33 is the first level where these export flags exist.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Registered without a handler, so onReceive, and with it addDevice and the listener, runs on
     * the main thread.
     */
    private final BroadcastReceiver bluetoothFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        }
    };
}
