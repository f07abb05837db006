/*
 * Keeps one PrinterSession per printer name in a shared static map and routes connect, print,
 * status and disconnect requests to it, reporting outcomes through a single static Callback2. A
 * print request passes an image stream through encode, which picks a USB or LAN image converter.
 * The print method chosen by the config's type then wraps the bytes with the command arrays and
 * hands them to send. send and connect create a session on first use while holding the map's lock,
 * and later calls reuse that session. Session events come back through connectionListener, which
 * turns numeric action and error codes into callback calls and drops them while no callback is
 * set.
 */
package printer;

import android.content.Context;

import com.ixtefen.receiptprintservice.BluetoothPrinterConfig;
import com.ixtefen.receiptprintservice.DeviceConfig;
import com.ixtefen.receiptprintservice.SerialPrinterConfig;
import com.ixtefen.receiptprintservice.UsbDeviceConfig;
import com.ixtefen.receiptprintservice.constant.PrintRequestError;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.Logger2;
import talrono.LanImageConverter;
import talrono.PrintCommand;
import talrono.PrintCommandUtils;
import talrono.PrintImageConverter;
import talrono.UsbImageConverter;

public class PrintingServiceManager {

    /**
     * Static and keyed by printer name: the printerId given to connect, or config.getName() in
     * send. Each get-then-put step also locks on the map, so two callers cannot create two
     * sessions for one name.
     */
    private static final Map<String, PrinterSession> connections = new ConcurrentHashMap<>();
    /**
     * One target for the events of every session. setCallback ignores null, so clearCallback is
     * the only way to stop delivery.
     */
    private static Callback2 callback = null;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PrintingServiceManager instance = null;

    private final Context context;

    /**
     * These command byte sequences are sent verbatim, on their own or spliced around encoded image
     * data by the print and status methods.
     */
    private final byte[] initCommand = new byte[]{0x1B, 0x40};
    private final byte[] openDrawerCommand = new byte[]{0x1B,
            0x70, 0x00, (byte) 0xFF, (byte) 0xFF};
    private final byte[] cutCommand = new byte[]{0x1B, 0x64, 0x02, 0x1D, 0x56, 0x00};
    private final byte[] beepCommand = new byte[]{0x1B, 0x42, 0x02, 0x01};
    private final byte[] statusRequest = new byte[]{0x10, 0x04, 0x01};

    public interface Callback2 {
        void onConnected(String name);

        void onConnectFailed(String name);

        void onStatus(String name);

        void onDisconnected(String name);

        void onPrintSuccess(String requestId);

        void onPrintFailed(String requestId, PrintRequestError e);
    }

    /**
     * The device keys depend only on their arguments. The connect and print request keys append
     * System.currentTimeMillis(), so connectRequestKey("p1") at 1700 ms gives
     * "CONNECT-REQUEST-PRINTER-p1@1700", and two calls within the same millisecond produce equal
     * keys.
     */
    public static String bluetoothKey(final String address) {
        return String.format("BLUETOOTH-PRINTER@%s", address);
    }

    public static String connectRequestKey(final String printerId) {
        return String.format("CONNECT-REQUEST-PRINTER-%s@%d", printerId, System.currentTimeMillis());
    }

    public static String kitchenLanKey(final String host, final int port) {
        return String.format("KITCHEN_LAN-PRINTER@%s:%d", host, port);
    }

    public static String lanKey(final String host, final int port) {
        return String.format("LAN-PRINTER@%s:%d", host, port);
    }

    public static String printRequestKey(final String printerId) {
        return String.format("PRINT-REQUEST-PRINTER-%s@%d", printerId, System.currentTimeMillis());
    }

    public static String usbKey(final String address, final int vendorId, final int productId) {
        return String.format("USB-PRINTER@%s:%d-%d", address, vendorId, productId);
    }

    private PrintingServiceManager(final Context context) {
        this.context = context;
    }

    /**
     * Only the context of the very first call is kept; later calls return the same instance
     * whatever context they pass.
     */
    public static PrintingServiceManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (PrintingServiceManager.class) {
                if (instance == null) {
                    instance = new PrintingServiceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static, so every session created here shares this listener, and each event reads whatever
     * callback is set at the moment it fires.
     */
    private static final PrinterSession.PrinterListener connectionListener = new PrinterSession.PrinterListener() {

        // Maps session error codes onto PrintRequestError values: 772, 771 and 770 each have their
        // own entry, and any other code falls back to INTERNAL_ERROR.
        private PrintRequestError toError(final int connectionError) {
            if (connectionError == 772) {
                return PrintRequestError.getError(PrintRequestError.CANNOT_CONNECT_TO_PRINTER.getId());
            }
            if (connectionError == 771) {
                return PrintRequestError.getError(PrintRequestError.CANNOT_WRITE_DATA_TO_PRINTER.getId());
            }
            if (connectionError == 770) {
                return PrintRequestError.getError(PrintRequestError.INVALID_REQUEST.getId());
            }
            return PrintRequestError.getError(PrintRequestError.INTERNAL_ERROR.getId());
        }

        @Override
        public void onPrintEvent(final String name, final String requestId, final int action) {
            if (callback == null) {
                return;
            }
            switch (action) {
                case PrinterSession.REQUEST_EXECUTE_RESULT_OK: // connect succeeded
                    callback.onConnected(name);
                    break;
                case PrinterSession.REQUEST_EXECUTE_RESULT_FAILED: // connect failed
                    callback.onConnectFailed(name);
                    break;
                case 517:
                case 518: // disconnected
                    callback.onDisconnected(name);
                    break;
                case 514:
                    callback.onStatus(name);
                    break;
                default:
                    Logger2.log("PrintingServiceManager", "Unknown status of connect action! " + action);
                    break;
            }
        }

        @Override
        public void onPrintResult(final String requestId, final int action, final int connectionError) {
            if (callback == null) {
                return;
            }
            switch (action) {
                case PrinterSession.REQUEST_PRINT_RESULT_OK: // print succeeded
                    callback.onPrintSuccess(requestId);
                    break;
                case PrinterSession.REQUEST_PRINT_RESULT_FAILED: // print failed
                    callback.onPrintFailed(requestId, toError(connectionError));
                    break;
                default:
                    Logger2.log("PrintingServiceManager", "Unknown status of print action! " + action);
                    break;
            }
        }
    };

    /**
     * Picks UsbImageConverter when isUsb is set and LanImageConverter otherwise, applies the
     * resolution flag, and returns whatever bytes the converter reads from the stream.
     */
    private byte[] encode(final InputStream inputStream,
                          final boolean highResolution,
                          final boolean isUsb) {
        PrintImageConverter imageConverter;
        if (isUsb) {
            imageConverter = new UsbImageConverter();
        } else {
            imageConverter = new LanImageConverter();
        }
        imageConverter.setHighResolution(highResolution);
        final byte[] data = imageConverter.convert(inputStream);
        Logger2.log("PrintingServiceManager", "send requests data printing size: " + data.length);
        return data;
    }

    /**
     * A missing session is created, started with connectWith and stored while the lock is held,
     * and it reports its own result through connectionListener. For an existing session the result
     * is reported here: onConnected at once if it is ready, or onConnectFailed if requestConnect
     * refuses.
     */
    private void connect(final String name, final DeviceConfig config) {
        PrinterSession connection;
        synchronized (connections) {
            connection = connections.get(name);
            if (connection == null) {
                connection = new PrinterSession(context, name, connectionListener);
                connection.connectWith(connectRequestKey(name), config);
                connections.put(name, connection);
                return;
            }
        }

        // The existing session is used after the lock is released, so callbacks fired from here do
        // not run while the map is locked.
        final PrinterSession oldSession = connection;
        if (oldSession.isReady()) {
            if (PrintingServiceManager.callback != null) {
                callback.onConnected(name);
            }
        } else {
            if (!oldSession.requestConnect(connectRequestKey(name))) {
                if (PrintingServiceManager.callback != null) {
                    callback.onConnectFailed(name);
                }
            }
        }
    }

    private void printRaster(final String requestId,
                              final InputStream inputStream,
                              final BluetoothPrinterConfig printerConfig) {
        final byte[] data = encode(inputStream, printerConfig.isHighResolution(), printerConfig.isUsb());

        byte[] message = new byte[0];

        // For a non-USB config the message is the init command, then the image data, then the cut
        // command. For example, 200 image bytes give 2 + 200 + 6 = 208 bytes.
        if (!printerConfig.isUsb()) {
            message = new byte[initCommand.length + data.length + cutCommand.length];

            System.arraycopy(initCommand, 0, message, 0, initCommand.length);
            System.arraycopy(data, 0, message, initCommand.length, data.length);
            System.arraycopy(cutCommand, 0, message, initCommand.length + data.length, cutCommand.length);
        }

        send(requestId, printerConfig, message);
    }

    private void printTicket(final String requestId,
                             final InputStream inputStream,
                             final SerialPrinterConfig printerConfig) {
        final byte[] data = encode(inputStream, printerConfig.isHighResolution(), printerConfig.isUsb());

        PrintCommand print;

        // Non-USB tickets pass concatAll the init command, the data, the beep only when it is
        // enabled, the cut command and the status request, in that order.
        if (!printerConfig.isUsb()) {
            if (printerConfig.isBeepEnabled()) {
                print = PrintCommandUtils.concatAll(new PrintCommand(initCommand), new PrintCommand(data), new PrintCommand(beepCommand), new PrintCommand(cutCommand), new PrintCommand(statusRequest));
            } else {
                print = PrintCommandUtils.concatAll(new PrintCommand(initCommand), new PrintCommand(data), new PrintCommand(cutCommand), new PrintCommand(statusRequest));
            }
        } else {
            // USB tickets send the converted image bytes with no commands around them.
            print = new PrintCommand(data);
        }

        send(requestId, printerConfig, print.getData());
    }

    /**
     * Sends the converted image as it is, with no init, cut or status commands.
     */
    private void printGraphic(final String requestId,
                              final InputStream inputStream,
                              final UsbDeviceConfig printerConfig) {
        final byte[] data = encode(inputStream, printerConfig.isHighResolution(), printerConfig.isUsb());
        send(requestId, printerConfig, data);
    }

    /**
     * Uses checkInactivity false. The result is true on every path, because disconnectAndRemove
     * always returns true.
     */
    public boolean disconnect(final String name) {
        return disconnectAndRemove(name, false);
    }

    /**
     * The printerId becomes the session key. Connecting the same id again, even over another
     * transport, reuses the existing session and ignores the new config.
     */
    public void connectBluetooth(final String printerId, final String address) {
        connect(printerId, new BluetoothPrinterConfig(printerId, address));
    }

    public void connectLan(final String printerId, final String host, final int port) {
        connect(printerId, new SerialPrinterConfig(printerId, host, port));
    }

    public void connectUsb(final String printerId, final String name, final int vendorId, final int productId) {
        connect(printerId, new UsbDeviceConfig(printerId, name, vendorId, productId));
    }

    /**
     * Dispatches on the config's runtime type, testing SerialPrinterConfig first. A config of none
     * of the three types is ignored, and no callback fires.
     */
    public void print(final String requestId, final InputStream inputStream, final DeviceConfig config) {
        if (config instanceof SerialPrinterConfig) {
            printTicket(requestId, inputStream, (SerialPrinterConfig) config);
        } else if (config instanceof BluetoothPrinterConfig) {
            printRaster(requestId, inputStream, (BluetoothPrinterConfig) config);
        } else if (config instanceof UsbDeviceConfig) {
            printGraphic(requestId, inputStream, (UsbDeviceConfig) config);
        }
    }

    /**
     * The session is looked up by config.getName(), not by requestId; requestId is used only as the request
     * key and in callbacks.
     */
    public void send(final String requestId, final DeviceConfig config, final byte[] message) {
        PrinterSession oldSession;
        synchronized (connections) {
            oldSession = connections.get(config.getName());
            // A new session takes the request directly and reports its result through
            // connectionListener. Either way, config.isEnabled() sets slow mode, so the latest
            // request's config decides it for the shared session.
            if (oldSession == null) {
                PrinterSession session = new PrinterSession(context, config.getName(), connectionListener);
                session.requestPrint(requestId, message, config);
                session.setSlowMode(config.isEnabled());

                connections.put(config.getName(), session);
                return;
            } else {
                oldSession.setSlowMode(config.isEnabled());
            }
        }

        // Only a refused request on an existing session is reported here, as INTERNAL_ERROR.
        // Accepted requests report later through the listener.
        if (!oldSession.requestPrint(requestId, message, config)) {
            if (callback != null) {
                callback.onPrintFailed(requestId, PrintRequestError.getError(PrintRequestError.INTERNAL_ERROR.getId()));
            }
        }
    }

    /**
     * Serial configs send the drawer-open command followed by the status request. Bluetooth
     * configs send only the drawer-open command, and other configs send nothing.
     */
    public void sendStatusRequest(final String requestId, final DeviceConfig config) {
        PrintCommand printCommand;
        if (config instanceof SerialPrinterConfig) {
            printCommand = PrintCommandUtils.concat(new PrintCommand(openDrawerCommand), new PrintCommand(statusRequest));
            send(requestId, config, printCommand.getData());
        } else if (config instanceof BluetoothPrinterConfig) {
            send(requestId, config, openDrawerCommand);
        }
    }

    /**
     * The session is stopped and removed while the lock is held, so no later send or connect can
     * pick it up. The disconnect request then runs outside the lock. onDisconnected fires here
     * when no session existed or when requestDisconnect refuses; otherwise the session reports it.
     */
    public boolean disconnectAndRemove(final String name, final boolean checkInactivity) {
        PrinterSession session = null;

        synchronized (connections) {
            session = connections.get(name);
            if (session != null) {
                session.stop();
                connections.remove(name);
            }
        }

        if (session != null) {
            boolean ret = session.requestDisconnect(connectRequestKey(name), checkInactivity);
            if (!ret) {
                if (callback != null) {
                    callback.onDisconnected(name);
                }
            }
        } else {
            if (callback != null) {
                callback.onDisconnected(name);
            }
        }
        return true;
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * A null argument leaves the current callback in place.
     */
    public void setCallback(final Callback2 callback) {
        if (callback != null) {
            PrintingServiceManager.callback = callback;
        }
    }
}
