/*
 * Drives a USB printer through UsbConnector: connect searches the stored vendor and product pairs,
 * and connectDevice tries one given pair. Both then either ask for USB permission or report the
 * result to the callback. Being connected means a device was found and permission is held.
 * sendCommand then checks status before writing and posts a PrintResult for every outcome, success
 * included, while handler delivers connector messages to the callback on the main thread.
 */
package talrono;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.printresult.PrintResult;
import com.ixtefen.receiptprintservice.UsbConnector;
import com.ixtefen.receiptprintservice.printer.TalroNoType;
import org.greenrobot.eventbus.EventBus;
import app.common.Logger2;
import usbdevice.UsbDeviceStorage;

import java.util.List;

public class UsbTalroNo extends TalroNo {

    private UsbDevice usbDevice;

    /**
     * Bound to the main Looper, so callbacks run on the main thread whichever thread the connector
     * posts from; messages are ignored while callback is null.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(callback != null) {
                switch (msg.what) {
                    case 0:
                        callback.onConnected();
                        break;
                    case 2:
                        callback.onConnectionFailed();
                        break;
                    case 1: {
                        callback.onDisconnect();
                        break;
                    }

                }
            }

        }
    };

    private Context context;

    private UsbConnector usbConnector;

    public UsbTalroNo(Context context) {
        this.context = context;
        usbConnector = new UsbConnector(context, handler);
    }

    @Override
    public void connect() {
        List<UsbDeviceSpec> list = new UsbDeviceStorage(context).getDeviceList();
        // Stops at the first stored pair that matches an attached device; if none matches,
        // usbDevice ends as null from the last lookup.
        for (UsbDeviceSpec type : list) {
            //find the target printer
            usbDevice = usbConnector.findDevice(type.vendorId, type.productId);
            if (usbDevice != null) {
                break;
            }
        }
        // Calls callback without a null check, so setCallback must come first. When permission has
        // to be requested, no callback is made here.
        if(usbDevice == null) {
            callback.onConnectionFailed();
        }  else if(!usbConnector.hasPermission(usbDevice)) {
            usbConnector.requestPermission(usbDevice);
        } else {
            callback.onConnected();
        }
    }

    public void connectDevice(int vendorId, int productId) {
        //find the target printer
        usbDevice = usbConnector.findDevice(vendorId, productId);
        if (usbDevice != null) {
            if(!usbConnector.hasPermission(usbDevice)) {
                usbConnector.requestPermission(usbDevice);
            } else {
                if(callback != null) {
                    callback.onConnected();
                }
            }
        } else {
            if(callback != null) {
                callback.onConnectionFailed();
            }
        }

    }

    @Override
    public void disconnect() {
        // Closes the connector and reports onDisconnect directly on the caller's thread; usbDevice
        // is kept, so isConnected still depends on the permission check.
        usbConnector.close();
        if(callback != null) {
            callback.onDisconnect();
        }
    }

    @Override
    public boolean isConnected() {
        // Derived on every call from the found device and the connector's permission check, not
        // from a stored flag.
        return usbDevice != null && usbConnector != null && usbConnector.hasPermission(usbDevice);
    }

    @Override
    public void sendCommand(String id, PrintCommand command) {
        if(!isConnected()) {
            Logger2.d("USBDriver", "send command failed because connector lost connection! printId: " + id);
            EventBus.getDefault().post(PrintResult.createConnectFailure(id));
        } else {
            try {
                // Only a successful write posts success and returns; a failed status check, or any
                // exception thrown by the status read or the write, falls through to the
                // internal-error result below.
                if (hasPaper()) {
                    if(usbDevice != null ) {
                        Logger2.d("USBDriver", "begin to send command for printId: " + id + "  data size: "+command.getData().length);
                        usbConnector.sendData(command.getData(), usbDevice);
                        EventBus.getDefault().post(PrintResult.createSuccess(id));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.e("USBDriver", "send usb command to printer failed ", e);
            }
            Logger2.d("USBDriver", "Can't send usb command for printId: " + id + " without paper....");
            EventBus.getDefault().post(PrintResult.createInternalError(id));
        }
    }

    @Override
    public TalroNoType getDriverType() {
        return TalroNoType.USB_DRIVER;
    }

    public boolean hasPaper() {
        int status = usbConnector.readStatus(usbDevice);
        // Any status other than 56 counts as having paper, so sendCommand refuses to write only on
        // that one value.
        return status != 56;
    }

    @Override
    public void setCallback(PrinterCallback callBacker) {
        super.setCallback(callBacker);
    }
}
