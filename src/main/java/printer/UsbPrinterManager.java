/*
 * Drives one USB printer for a PrinterSession through Android's UsbManager. connect finds the
 * device by vendor and product id, asks for permission when needed, and reports to the session by
 * setting its status and notifying an event under the caller's key. When permission has to be
 * requested, the result arrives later in PermissionReceiver, which unregisters itself and reports
 * under the key saved by connect. write needs a device already found by connect and permitted: it
 * sends data over a bulk OUT endpoint that is found and claimed on first use, then performs a
 * status control transfer. close releases the connection and unregisters the receiver.
 */
package printer;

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
import android.util.Log;

import java.util.HashMap;

import app.common.Logger2;
@TargetApi(12)
public class UsbPrinterManager {

    private final PermissionReceiver receiver = new PermissionReceiver();
    private final Context context;
    private final UsbManager usbManager;
    private final PrinterSession printerConnection;
    /**
     * endpoint, usbInterface and connection are cached together once sendBytes has set them up.
     * findDevice and close reset all three.
     */
    private UsbEndpoint endpoint = null;
    private UsbInterface usbInterface = null;
    private UsbDeviceConnection connection = null;
    private UsbDevice usbDevice;

    public UsbPrinterManager(Context context, PrinterSession session) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.printerConnection = session;
    }

    /**
     * Closes and clears any cached connection before scanning, so the next write sets the
     * interface up again. Returns the first device matching both ids, or null when none does.
     */
    private synchronized UsbDevice findDevice(int vendorId, int productId) {
        if (null != connection) {
            connection.close();
        }
        endpoint = null;
        usbInterface = null;
        connection = null;
        UsbDevice usbDevice = null;
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            Log.d("USBPrinterManager", device.getDeviceName() + "  vendor_id: " + device.getVendorId() + " product_id: " + device.getProductId());
            if ((device.getVendorId() == vendorId) && (device.getProductId() == productId)) {
                usbDevice = device;
                break;
            }
        }
        return usbDevice;
    }

    /**
     * Opens the device when no connection is cached, then reads into a 2-byte buffer with a
     * control transfer using fixed request values and returns the first byte.
     */
    private byte readStatus(UsbDevice device) {
        byte[] returnData = new byte[2];
        if (null == connection) {
            connection = usbManager.openDevice(device);
        }
        connection.controlTransfer(0xA1, 01, 0, 0, returnData, 2, 0);
        return returnData[0];
    }

    /**
     * On the fast path, when all three cached fields are set, the bytes go straight to the cached
     * endpoint. Otherwise the method opens the device, picks an interface, finds an OUT bulk
     * endpoint and claims the interface before transferring. Each missing piece throws.
     */
    private synchronized void sendBytes(byte[] bytes, UsbDevice device) throws Exception {
        int result = 0;
        if ((null == bytes) || (null == device)) {
            Log.d("USBPrinterManager", "can't send bytes to usb devices with invalid bytes or device");
            throw new NullPointerException("Can't send data to NULL usb devices or NULL byte array data...");
        }
        if ((endpoint != null) && (usbInterface != null) && (connection != null)) {
            result = connection.bulkTransfer(endpoint, bytes, bytes.length, 0);
            Log.d("USBPrinterManager", "send [" + result + "] bytes to usb devices");
            if (result < 0 || result < bytes.length) {
                throw new Exception("send data to usb device failed with result: " + result);
            }
            return;
        }
        if (null == connection) {
            connection = usbManager.openDevice(device);
        }
        if (device.getInterfaceCount() == 0) {
            Log.d("USBPrinterManager", "can't send bytes to usb devices with no usb interface...");
            throw new NullPointerException("Can't send data to usb devices: " + device.getDeviceName() + " with usb interface exception...");
        }
        // Stops at the first printer-class interface. If none matches, usbInterface is left as the
        // last interface scanned.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                break;
            }
        }
        if ((null == usbInterface) || (usbInterface.getEndpointCount() == 0)) {
            Log.d("USBPrinterManager", "can't send bytes to usb devices with no endpoint List for usb interface...");
            throw new NullPointerException("Can't send data to usb devices: " + device.getDeviceName() + " with no usb endpoint List exception...");
        }
        // Keeps the last bulk endpoint whose direction is not IN, which means an OUT endpoint.
        for (int index = 0; index < usbInterface.getEndpointCount(); index++) {
            if (usbInterface.getEndpoint(index).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                    && usbInterface.getEndpoint(index).getDirection() != UsbConstants.USB_DIR_IN) {
                endpoint = usbInterface.getEndpoint(index);
            }
        }
        if (null == endpoint) {
            Log.d("USBPrinterManager", "can't send bytes to usb devices with no endpoint for usb interface...");
            throw new NullPointerException("Can't send data to usb devices: " + device.getDeviceName() + " with no usb endpoint exception...");
        }
        // force=true makes the claim detach any kernel driver bound to the interface.
        if (!connection.claimInterface(usbInterface, true)) {
            Log.d("USBPrinterManager", "can't send bytes to usb devices with claim exclusive access failed...");
            throw new Exception("Can't send data to usb devices: " + device.getDeviceName() + " with claim exclusive access failed...");
        }
        // A timeout of 0 makes bulkTransfer wait with no limit; a negative result or a short write
        // is turned into an exception.
        result = connection.bulkTransfer(endpoint, bytes, bytes.length, 0);
        Log.d("USBPrinterManager", "send [" + result + "] bytes to usb devices");
        if (result < 0 || result < bytes.length) {
            throw new Exception("send data to usb device failed with result: " + result);
        }
    }

    /**
     * From API 34 on, a filter with at least one action is registered as exported and a filter
     * with no actions as not exported. Older versions use the two-argument overload.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // android 14
            Logger2.log("ContextFixer", "use proxy register receiver");
            int flags;
            if (intentFilter.countActions() > 0) {
                flags = Context.RECEIVER_EXPORTED;
            } else {
                flags = Context.RECEIVER_NOT_EXPORTED;
            }
            return context.registerReceiver(receiver, intentFilter, flags);
        }
        return context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Unregistering throws if the receiver is not registered, for example after onReceive has
     * already unregistered it, so that exception is only logged.
     */
    public synchronized void close() {
        if (null != connection) {
            connection.close();
            endpoint = null;
            usbInterface = null;
            connection = null;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("USBPrinterManager", e.getMessage());
        }
    }

    /**
     * Returns true only when the device is present and already permitted. A missing device sets
     * the status off and reports failure at once. A missing permission starts an asynchronous
     * request and returns false, and the result then comes from PermissionReceiver.
     */
    public boolean connect(String key, int vendorId, int productId) {
        usbDevice = findDevice(vendorId,productId);
        if (null != usbDevice) {
            if (!usbManager.hasPermission(usbDevice)) {
                PendingIntent mPermissionIntent;
                // The broadcast is limited to this package. On API 31 and later the PendingIntent
                // is mutable, so the system can add the device and grant extras to it.
                mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(PermissionReceiver.ACTION_USB_DEVICE).setPackage(context.getPackageName()),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                // Stored before registering, so onReceive reports under this request's key. A
                // second connect made before the reply overwrites it.
                receiver.setPendingKey(key);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, new IntentFilter(PermissionReceiver.ACTION_USB_DEVICE), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, new IntentFilter(PermissionReceiver.ACTION_USB_DEVICE));
                }
                usbManager.requestPermission(usbDevice, mPermissionIntent);
                return false;
            } else {
                // connected status, connect succeeded event
                printerConnection.setStatus(PrinterSession.PRINTER_STATUS_READY);
                printerConnection.notifyEvent(key, PrinterSession.REQUEST_EXECUTE_RESULT_OK);
                return true;
            }
        } else {
            // disconnected status, connect failed event
            printerConnection.setStatus(PrinterSession.PRINTER_STATUS_OFF);
            printerConnection.notifyEvent(key, PrinterSession.REQUEST_EXECUTE_RESULT_FAILED);
            return false;
        }
    }

    /**
     * True only after connect has found a device and while its permission is still held; the
     * permission is checked again on each call.
     */
    public boolean isConnected() {
        return usbDevice != null && usbManager.hasPermission(usbDevice);
    }

    /**
     * Also requires isConnected, so an unpermitted device never matches, even with equal ids.
     */
    public boolean matchesDevice(int vendorId, int productId) {
        return isConnected()
                && usbDevice.getVendorId() == vendorId
                && usbDevice.getProductId() == productId;
    }

    /**
     * Sends the bytes, then performs the status control transfer. Any exception from either step
     * reaches the caller.
     */
    public void write(final String key, final byte[] data) throws Exception {
        if (!isConnected()) throw new NullPointerException("Can't send bytes due to NO connection");
        else {
            sendBytes(data, usbDevice);
            readStatus(usbDevice);
        }
    }

    private class PermissionReceiver extends BroadcastReceiver {
        private static final String ACTION_USB_DEVICE = "com.ixtefen.usbconn.USB";

        private String pendingKey;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so each registration handles at most one broadcast.
            UsbPrinterManager.this.context.unregisterReceiver(this);
            String action = intent.getAction();
            if (ACTION_USB_DEVICE.equals(action)) {
                // A denied permission reports nothing. A grant counts as success only with the
                // device extra present and permission confirmed; otherwise the session is set off
                // and a failure is reported.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    Log.d("USBPrinterManager", "已获取usb设备访问权限: " + ((usbDevice == null) ? "null" : usbDevice.getDeviceName()));
                    if (usbDevice != null && usbManager.hasPermission(usbDevice)) {
                        printerConnection.setStatus(PrinterSession.PRINTER_STATUS_READY);
                        printerConnection.notifyEvent(pendingKey, PrinterSession.REQUEST_EXECUTE_RESULT_OK);
                    } else {
                        printerConnection.setStatus(PrinterSession.PRINTER_STATUS_OFF);
                        printerConnection.notifyEvent(pendingKey, PrinterSession.REQUEST_EXECUTE_RESULT_FAILED);
                    }
                }
            }
        }

        /**
         * Holds the key from the latest connect that needed permission.
         */
        public void setPendingKey(String pendingKey) {
            this.pendingKey = pendingKey;
        }
    }
}
