/*
 * Finds a USB printer by vendor and product id, asks the user for access, and writes bytes to it
 * over a bulk OUT endpoint. The permission outcome reaches the caller's handler as message 0 when
 * access is granted or already held, and as 2 when granted without a device extra; a denial sends
 * nothing. The usual flow is findDevice, then requestPermission, then, after message 0, sendData.
 * The first sendData opens the device, picks an interface and endpoint and claims the interface,
 * caching all three for later sends. close releases the interface, closes the connection and
 * unregisters the permission receiver.
 */
package com.ixtefen.receiptprintservice;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;

import app.log5.Logger3;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class UsbConnector {

    private final Context context;
    private final UsbManager usbManager;
    private final Handler handler;

    /**
     * These three are set by the first full setup in sendData, reused by later sends, and cleared
     * by close and findDevice.
     */
    private UsbEndpoint outEndpoint = null;
    private UsbInterface usbInterface = null;
    private UsbDeviceConnection deviceConnection = null;

    public UsbConnector(Context context, Handler handler) {
        this.context = context;
        this.usbManager = (UsbManager) context
                .getSystemService(Context.USB_SERVICE);
        this.handler = handler;
    }


    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 14 the call gets an explicit flag: a filter with at least one action
        // registers exported, an empty filter registers not exported; earlier versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Logger3.log("ContextFixer", "use proxy register receiver");
            return context.registerReceiver(receiver, filter, filter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            return context.registerReceiver(receiver, filter);
        }
    }

    public synchronized void close() {
        // The interface is released and the fields are nulled only when a connection exists;
        // unregistering the receiver is attempted either way.
        if (deviceConnection != null) {
            if (usbInterface != null) {
                deviceConnection.releaseInterface(usbInterface);
            }
            deviceConnection.close();
            outEndpoint = null;
            usbInterface = null;
            deviceConnection = null;
        }
        // unregisterReceiver throws when the receiver is not registered, for example when
        // permission was already held or the receiver has already unregistered itself, so the
        // error is logged and swallowed.
        try {
            context.unregisterReceiver(permissionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("USBConnector", e.getMessage());
        }
    }

    public synchronized UsbDevice findDevice(int vendorId, int productId) {
        // Drops the cached connection state so the next sendData runs the full setup again for
        // whichever device it is given.
        outEndpoint = null;
        usbInterface = null;
        deviceConnection = null;

        UsbDevice foundUsbDevice = null;
        Iterator<UsbDevice> usbDeviceList = usbManager.getDeviceList().values()
                .iterator();

        while (usbDeviceList.hasNext()) {
            UsbDevice currentUsbDevice = usbDeviceList.next();
            Log.d("USBConnector", currentUsbDevice.getDeviceName()
                    + "  vendor_id: "
                    + currentUsbDevice.getVendorId() + " product_id: "
                    + currentUsbDevice.getProductId());
            // The first device matching both ids is returned; if none match, the result is null.
            if (currentUsbDevice.getVendorId() == vendorId
                    && currentUsbDevice.getProductId() == productId) {
                foundUsbDevice = currentUsbDevice;
                break;
            }
        }
        return foundUsbDevice;
    }

    public synchronized void requestPermission(UsbDevice device) {
        if (device == null) {
            return;
        }
        // When access is missing, the answer comes back as a broadcast to permissionReceiver; when
        // it is already held, message 0 goes to the handler at once.
        if (!hasPermission(device)) {
            Intent permissionIntent = new Intent("com.ixtefen.usbconn.USB")
                    .setPackage(context.getPackageName());
            // Android 12 and later need an explicit mutability flag, and the intent must be
            // mutable so the system can add the granted flag and the device extra.
            int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.FLAG_MUTABLE : 0;
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
                    context, 0, permissionIntent, pendingFlags);
            IntentFilter permissionFilter = new IntentFilter("com.ixtefen.usbconn.USB");
            // The broadcast is sent through this app's own PendingIntent, so a not-exported
            // receiver still gets it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(permissionReceiver, permissionFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(permissionReceiver, permissionFilter);
            }
            usbManager.requestPermission(device, mPermissionIntent);
        } else {
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }
    }

    /**
     * Opens the device if it is not open yet, reads two bytes with an IN control transfer (request
     * code 1, timeout 0), and returns only the first byte.
     */
    public byte readStatus(UsbDevice device) {
        byte[] data = new byte[2];
        if (deviceConnection == null) {
            deviceConnection = usbManager.openDevice(device);
        }
        deviceConnection.controlTransfer(UsbConstants.USB_DIR_IN | 0x21, 1, 0, 0, data, 2, 0);
        return data[0];
    }


    public synchronized void sendData(byte[] data, UsbDevice device)
            throws Exception {

        // A null data array or device is logged and ignored rather than thrown.
        if (!(data == null || device == null)) {
            int result = 0;
            // Once setup has succeeded, each send goes straight to bulkTransfer on the cached
            // endpoint, and the device argument is only null-checked.
            if (outEndpoint != null && usbInterface != null
                    && deviceConnection != null) {
                result = deviceConnection.bulkTransfer(outEndpoint, data,
                        data.length, 0);
                Log.d("USBConnector", "send [" + result
                        + "] bytes to usb devices");
                // Like the first-send path, the cached path rejects negative results and short
                // writes.
                if (result < 0 || result < data.length) {
                    throw new Exception("send data to usb device failed with result: "
                            + result);
                }
                return;
            }
            // A connection already opened by readStatus is reused here.
            if (deviceConnection == null) {
                deviceConnection = usbManager.openDevice(device);
            }
            if (device.getInterfaceCount() == 0) {
                Log.d("USBConnector",
                        "can't send bytes to usb devices with no usb interface...");
                throw new NullPointerException(
                        "Can't send data to usb devices: "
                                + device.getDeviceName() + " with usb interface exception...");
            }
            UsbInterface usbInterface = null;
            // Stops at the first printer-class interface; if none matches, the loop leaves the
            // last one selected, so a device with interfaces 0 and 1 and no printer class uses
            // interface 1.
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() ==
                        UsbConstants.USB_CLASS_PRINTER) {
                    break;
                }
            }
            this.usbInterface = usbInterface;
            if (usbInterface == null || usbInterface.getEndpointCount() == 0) {
                Log.d("USBConnector",
                        "can't send bytes to usb devices with no endpoint List for usb interface...");
                throw new NullPointerException(
                        "Can't send data to usb devices: "
                                + device.getDeviceName() + " with no usb endpoint List exception...");
            }
            // Every bulk endpoint whose direction is not IN matches, and a later match overwrites
            // an earlier one, so the last bulk OUT endpoint is used.
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                if (usbInterface.getEndpoint(i).getType() ==
                        UsbConstants.USB_ENDPOINT_XFER_BULK
                        && usbInterface.getEndpoint(i).getDirection() !=
                        UsbConstants.USB_DIR_IN) {
                    outEndpoint = usbInterface.getEndpoint(i);
                }
            }
            if (outEndpoint == null) {
                Log.d("USBConnector",
                        "can't send bytes to usb devices with no endpoint for usb interface...");
                throw new NullPointerException(
                        "Can't send data to usb devices: "
                                + device.getDeviceName() + " with no usb endpoint exception...");
            }
            // Passing true lets the claim detach a kernel driver bound to the interface.
            if (!deviceConnection.claimInterface(usbInterface, true)) {
                Log.d("USBConnector",
                        "can't send bytes to usb devices with claim exclusive access failed...");
                throw new Exception("Can't send data to usb devices: "
                        + device.getDeviceName()
                        + " with claim exclusive access failed...");
            }

            // A timeout of 0 waits without limit; a negative result or a short write throws, for
            // example 300 bytes written out of 512.
            result = deviceConnection.bulkTransfer(outEndpoint, data,
                    data.length, 0);
            Log.d("USBConnector", "send [" + result
                    + "] bytes to usb devices");
            if (result < 0 || result < data.length) {
                throw new Exception("send data to usb device failed with result: "
                        + result + "  actual data size: " + data.length);
            }
        } else {
            Log.d("USBConnector",
                    "can't send bytes to usb devices with invalid bytes or device");
        }
    }


    public synchronized boolean hasPermission(UsbDevice device) {
        return usbManager.hasPermission(device);
    }

    /**
     * Unregisters itself on the first broadcast, so each registration in requestPermission handles
     * one answer; a denied request sends no handler message.
     */
    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              android.content.Intent intent) {
            UsbConnector.this.context.unregisterReceiver(this);
            if (intent.getAction().equals("com.ixtefen.usbconn.USB")) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                        false)) {// 获取权限成功
                    UsbDevice usbDevice = (UsbDevice) intent
                            .getParcelableExtra("device");
                    Log.d("USBConnector", "已获取usb设备访问权限: " + (usbDevice == null ? "null" : usbDevice.getDeviceName()));
                    if (usbDevice != null) {
                        Message msg = handler.obtainMessage(0);
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler
                                .obtainMessage(2);
                        handler.sendMessage(msg);
                    }
                }

            }
        }
    };
}
