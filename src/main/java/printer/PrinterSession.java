/*
 * Runs connect, disconnect and print requests for one printer one at a time on a single dispatcher
 * thread, which drains a shared message list that is guarded by its own monitor. The public
 * request methods build Android Message objects and enqueue them. The dispatcher removes them in
 * order and runs connectPrinter, disconnectPrinter or printMessage, which use a TCP socket, a
 * Bluetooth RFCOMM socket or a UsbPrinterManager depending on the type of the current
 * DeviceConfig. Outcomes reach callers only through PrinterListener: connection events via
 * onPrintEvent and print outcomes via onPrintResult. For non-primary network printers, a one-byte
 * read on a separate single-thread executor confirms each print, and stop() ends the dispatcher,
 * which then closes every stream and shuts that executor down.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.ixtefen.receiptprintservice.BluetoothPrinterConfig;
import com.ixtefen.receiptprintservice.DeviceConfig;
import com.ixtefen.receiptprintservice.SerialPrinterConfig;
import com.ixtefen.receiptprintservice.UsbDeviceConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @brief Control Each printer terminal's connection, print. disconnect, status-check etc.
 */
@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
public class PrinterSession {

    // Request codes stored in Message.what; processMessage switches on them, and FailureNotifier
    // maps the same three public codes to failure callbacks.
    public static final int APP_CONNECT_REQUEST = 1;  // add Printer and try Connect
    public static final int APP_DISCONNECT_REQUEST = 2;
    public static final int APP_PRINT_DATA_REQUEST = 3;
    private static final int APP_STATUS_CHECK_REQUEST = 1028;

    // Values of the status field; only READY lets isReady return true, and every print that
    // reaches a write sets OFF afterwards, so the next print goes through connectPrinter again.
    public static final int PRINTER_STATUS_READY = 256;
    public static final int PRINTER_STATUS_OFF = 257;
    private static final int PRINTER_STATUS_BUSY = 258;
    private static final int PRINTER_STATUS_UNKNOWN = 259;

    // Event codes go out through notifyEvent for connect and disconnect, result codes through
    // notifyResult for prints; the 769 to 772 group below is the reason argument of a failed
    // print, and 0 is passed as reason on success.
    public static final int REQUEST_EXECUTE_RESULT_OK = 512;
    public static final int REQUEST_EXECUTE_RESULT_FAILED = 513;
    public static final int REQUEST_PRINT_RESULT_OK = 515;
    public static final int REQUEST_PRINT_RESULT_FAILED = 516;
    private static final int REQUEST_DISCONNECT_DONE = 517;
    private static final int REQUEST_DISCONNECT_FAILED = 518;

    public static final int PRINT_FAILED_REASON_PROCESSING = 769;
    private static final int PRINT_ABORT_FOR_CHECK_FAILED = 770;
    private static final int PRINT_ABORT_FOR_PRINTER_OFF = 771;
    private static final int PRINT_ABORT_FOR_NO_AVAILABLE_PRINTER = 772;


    private static final String TAG = "PRINTER_OBJECT";
    private static final String DATA_PRINT = "print_data";
    // Pack size used by writeData in slow mode; data no larger than this is written in a single
    // call even when slow mode is on.
    private static final int SPP_PACK_SIZE = 20000; // Slower device assume up to 20KB one time data arrive at Printer
    // Used as both the connect timeout and the read timeout of the network socket, so a
    // status-check read blocks at most 15 seconds, while printMessage stops waiting for it after
    // 10.
    private static final int SO_TIMEOUT = 15 * 1000;  // read timeout with NETWORK Printer
    // Service UUID passed to createRfcommSocketToServiceRecord when the Bluetooth socket is built.
    private final static String BLUETOOTH_SOCKET_UUID = "00001101-0000-1000-8000-00805F9B34FB"; // UUID for bluetooth device

    public final String printerId;
    // All access is synchronized on this list, which is also the monitor the dispatcher waits on
    // and that enqueue and stop notify.
    private final ArrayList<Message> messages; // pending requests, executed one by one by the dispatcher thread
    private PrinterListener listener; // used to notify whether printer CONNECTED, DISCONNECTED and REQUEST_EXECUTE_RESULT_FAILED
    private Context context;
    // Set only by startStatusCheck and cleared by releaseConnection or by the next
    // startStatusCheck; printMessage reads it right after starting a check.
    private Future<Boolean> pendingCheck; // Status-Check always cached for NEXT-REQUEST_EXECUTE_RESULT
    private final ExecutorService executor; // single thread running the status checks

    private DeviceConfig config;
    // Written by setStatus and read by isReady; it starts as UNKNOWN, so isReady is false until a
    // connect succeeds.
    private final AtomicInteger status;
    private OutputStream output; // always the channel used to write data drain to paper by printer
    private InputStream input; // always the channel used to read status-check byte-stream from printer
    // Only one transport is held at a time: connectPrinter calls closeStreams before opening
    // another, output and input come from whichever socket connected, and USB data goes through
    // usbConnection instead of output.
    private Socket socket; // used for DIRECT IP connection
    private BluetoothSocket bluetoothSocket;
    private UsbPrinterManager usbConnection;

    // Set only by stop(); the dispatcher's loop and enqueue both check it.
    private final AtomicBoolean shutdown;
    private final AtomicBoolean slowMode; // flag signal for bluetooth connection who send data slower then accept buffer size

    // Starts the dispatcher thread right away, so requests can be enqueued as soon as the
    // constructor returns; context is used only to create a UsbPrinterManager.
    public PrinterSession(Context context, String printerId, PrinterListener listener) {
        this.context = context;
        this.listener = listener;
        this.printerId = printerId;
        status = new AtomicInteger(PRINTER_STATUS_UNKNOWN);

        // init a sequence dispatcher thread to enqueue MessageObjectPool and execute serially
        messages = new ArrayList<>();
        shutdown = new AtomicBoolean(false);
        slowMode = new AtomicBoolean(false);
        executor = Executors.newSingleThreadExecutor();
        //noinspection Convert2Lambda
        Thread dispatcher = new Thread(new Runnable() {
            @Override
            public void run() {
                // The outer loop lets an exception thrown out of processMessage be logged and
                // draining resume; it is left only through the return below, once shutdown is set.
                while (true) {
                    try {
                        while (!shutdown.get()) {
                            processMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // closeStream as long as shutdown happened
                    closeStreams();
                    // make all cached threads exit
                    executor.shutdownNow();
                    Log.d(TAG, " Printing Thread begin to dismissing... as DON'T work anymore...");
                    return;
                }
            }

            // Handles at most one message per call; the outer loop keeps calling it until shutdown
            // is set.
            private void processMessage() {
                Message nextRequest = null;
                try {
                    synchronized (messages) {
                        // A loop rather than a single wait, so a spurious wakeup goes back to
                        // waiting; stop() ends it by setting shutdown and calling notifyAll.
                        while (messages.size() < 1 && !shutdown.get()) {
                            messages.wait(); // waiting until got new message or notify for connection
                        }
                        // The list is empty here only when shutdown woke the thread; returning
                        // lets the outer loop see the flag and exit.
                        if (messages.isEmpty()) {
                            return;
                        }
                        //noinspection ConstantConditions
                        nextRequest = messages.remove(0);
                        if (nextRequest.what == APP_STATUS_CHECK_REQUEST) {
                            // wait until got notified with got an response from Printing Device.
                            messages.wait();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A message removed just as shutdown is set is dropped here without being run or
                // reported.
                if (nextRequest != null && !shutdown.get()) {
                    final String requestId = (String) nextRequest.obj;
                    final int retryCounter = nextRequest.arg2;
                    Log.d(TAG, " Printing Thread Begin to execute inner ACTION with requestId：" + requestId);
                    boolean result = false;
                    switch (nextRequest.what) {
                        case APP_CONNECT_REQUEST:
                            try {
                                // connectPrinter reports success or failure itself; this catch
                                // only covers an exception escaping from it.
                                connectPrinter(requestId);
                            } catch (Exception e) {
                                Log.e(TAG, " Printing Thread doConnect failed with exception...", e);
                                notifyEvent(requestId, REQUEST_EXECUTE_RESULT_FAILED);
                            }
                            // recycle returns the Message to Android's pool, so nothing may use
                            // nextRequest after this.
                            nextRequest.recycle();
                            break;
                        case APP_DISCONNECT_REQUEST:
                            try {
                                disconnectPrinter(requestId);
                            } catch (Exception e) {
                                Log.e(TAG, " Printing Thread doDisConnect failed with exception...", e);
                                notifyEvent(requestId, REQUEST_DISCONNECT_FAILED);
                            }
                            nextRequest.recycle();
                            break;
                        case APP_PRINT_DATA_REQUEST:
                            try {
                                // printMessage sends its own onPrintResult on every path, so a
                                // false return only means the print failed, not that it went
                                // unreported.
                                result = printMessage(requestId, nextRequest);
                            } catch (Exception e) {
                                Log.e(TAG, " Printing Thread doDisConnect failed with exception...", e);
                                notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED,
                                        PRINT_FAILED_REASON_PROCESSING);
                            }
                            if (result) {
                                nextRequest.recycle();
                            } else {
                                nextRequest.arg2 = retryCounter + 1; // increase by 1
                            }
                            break;
                        default:
                            // unknown request, just release it
                            nextRequest.recycle();
                            break;
                    }
                }
            }

        });
        dispatcher.start();
    }

    // Closes each transport that is set and nulls its field, so every is*Connected check returns
    // false afterwards; a failing close is only logged, so the remaining handles are still closed.
    private void closeStreams() {
        if (usbConnection != null) {
            usbConnection.close();
            usbConnection = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (Exception e){
                e.printStackTrace();
            }
            output = null;
        }
        if (input != null) {
            try {
                input.close();
            } catch (Exception e){
                e.printStackTrace();
            }
            input = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e){
                e.printStackTrace();
            }
            socket = null;
        }
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (Exception e){
                e.printStackTrace();
            }
            bluetoothSocket = null;
        }
    }

    /**
     * @param data the data stream byte-array that need write to printer physical Output to drain at paper.
     * @brief the way to write data into printer
     * <p>
     * In slow mode, large data is written in packs with a pause between them,
     * so slower devices receive all of it.
     */
    private boolean writeData(String requestId, byte[] data) {
        // Bluetooth and network share the output stream path; USB is tried only when neither
        // socket counts as connected.
        if (isBluetoothConnected() || isNetworkConnected()) {
            try {
                // Example: 45000 bytes in slow mode give count 45000/20000 = 2, plus 1 for the
                // 5000 remainder, so packs start at 0, 20000 and 40000 with lengths 20000, 20000
                // and 5000.
                if (data.length > SPP_PACK_SIZE && slowMode.get()) {
                    // Pushes out anything already buffered before the paced packs begin.
                    output.flush();
                    int count = data.length / SPP_PACK_SIZE;
                    if (data.length % SPP_PACK_SIZE != 0) {
                        count++;
                    }
                    for (int index = 0; index < count; index++) {
                        int offset = index * SPP_PACK_SIZE;
                        // Only the last pack can be shorter; for an exact multiple such as 40000
                        // no remainder pack is added.
                        int length = (offset + SPP_PACK_SIZE) > data.length ? (data.length - offset) : SPP_PACK_SIZE;
                        output.write(data, offset, length);
                        try {
                            // The 400 ms pause follows every pack, the last one included, and an
                            // interrupted sleep is ignored so the remaining packs still go out.
                            Thread.sleep(400);
                        } catch (Exception e) {
                            // do nothing
                        }
                        Log.d(TAG, "--->SLOWER-PRINTER: --- Printer success write pack data from : " + offset
                                + " into socket with size: " + data.length);
                    }
                } else { // write data once is enough
                    output.write(data);
                }
                output.flush();
                Log.d(TAG, "Printer success write data into socket with size: " + data.length);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any write failure becomes false, which printMessage reports as the printer being
                // off.
                return false;
            }
        } else if (isUsbConnected()) {
            try {
                // The request id is passed on to UsbPrinterManager; success here means only that
                // write threw no exception.
                usbConnection.write(requestId, data);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            Log.d(TAG, "Request Printing Failed... as `isConnected` But no correspond Connector...");
            return false;
        }
    }

    /**
     * <p>
     * Cancel the pending status check and optionally close the connection
     *
     * @param rightAway close the streams as well
     */
    private void releaseConnection(boolean rightAway) {
        if (pendingCheck != null) {
            // cancel(true) also interrupts the executor thread if the check is still running.
            pendingCheck.cancel(true);
            pendingCheck = null;
        }
        // When false the streams stay open, but the caller has already set status OFF, so the next
        // print still reconnects.
        if (rightAway) {
            closeStreams();
        }
    }

    /**
     * @param requestId which for get status of Printing Device that Associated With which requData...
     */
    private boolean startStatusCheck(String requestId) {
        // Any earlier check is cancelled first, so at most one check is pending and pendingCheck
        // belongs to the current print.
        if (pendingCheck != null) {
            pendingCheck.cancel(true);
            pendingCheck = null;
        }
        // Checks run only for network printers whose config is not primary; for Bluetooth, USB or
        // a primary config this returns false and printMessage reports success from the write
        // alone.
        if (config != null && !config.isPrimary() && isNetworkConnected()) {
            // Submitted before printMessage writes the data, so the one-byte read is already
            // waiting when the printer answers.
            pendingCheck = executor.submit(new StatusCheckTask(requestId, input));
            return true;
        } else {
            return false;
        }
    }

    // Opens an RFCOMM socket to the configured address; a failure anywhere, including while
    // building the socket, ends in one FAILED event and false.
    private boolean connectBluetooth(String requestId) {
        BluetoothPrinterConfig mConfig = (BluetoothPrinterConfig) config;
        BluetoothSocket mSocket = null;
        try {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = mAdapter.getRemoteDevice(mConfig.getAddress());
            mSocket = device.createRfcommSocketToServiceRecord(UUID.fromString(BLUETOOTH_SOCKET_UUID));
            // Discovery is cancelled before connect(), since an active discovery slows Bluetooth
            // connections.
            mAdapter.cancelDiscovery();
        } catch (Exception x) {
            x.printStackTrace();
        }
        if (mSocket != null) {
            try {
                mSocket.connect();
                output = mSocket.getOutputStream();
                input = mSocket.getInputStream();
                // Fields are set only after connect and both stream lookups succeed, so a failure
                // leaves no half-open Bluetooth socket in the session.
                bluetoothSocket = mSocket;
                // connect success then just notify connect SUCCESS right away..
                setStatus(PRINTER_STATUS_READY);
                notifyEvent(requestId, REQUEST_EXECUTE_RESULT_OK);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    mSocket.close();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }
        // connect failed here:
        notifyEvent(requestId, REQUEST_EXECUTE_RESULT_FAILED);
        return false;
    }

    // Connects a plain TCP socket, with getModel() as host and getPort() as port.
    private boolean connectNetwork(String requestId) {
        SerialPrinterConfig mConfig = (SerialPrinterConfig) config;
        Socket mSocket = null;
        try {
            // Create a plain socket and connect
            mSocket = new Socket();
            SocketAddress endpoint = new InetSocketAddress(mConfig.getModel(), mConfig.getPort());
            mSocket.setSoTimeout(SO_TIMEOUT);
            mSocket.connect(endpoint, SO_TIMEOUT);
            output = mSocket.getOutputStream();
            input = mSocket.getInputStream();
            socket = mSocket;
            // connect success then just notify connect SUCCESS right away..
            setStatus(PRINTER_STATUS_READY);
            notifyEvent(requestId, REQUEST_EXECUTE_RESULT_OK);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }
        // connect failed here:
        notifyEvent(requestId, REQUEST_EXECUTE_RESULT_FAILED);
        return false;
    }

    private boolean connectUsb(String requestId) {
        UsbDeviceConfig mConfig = (UsbDeviceConfig) config;
        // The manager is created once and then reused; closeStreams nulls it, so a new one is made
        // after any close.
        if (usbConnection == null) {
            usbConnection = new UsbPrinterManager(context, this);
        }
        // If the manager already matches the configured vendor and product ids, the session is
        // marked ready without reconnecting.
        if (usbConnection.matchesDevice(mConfig.getVendorId(), mConfig.getProductId()) == true) {
            setStatus(PRINTER_STATUS_READY);
            notifyEvent(requestId, REQUEST_EXECUTE_RESULT_OK);
            return true;
        }
        usbConnection.close();
        // On this path no event is sent here; the request id goes to UsbPrinterManager.connect,
        // and its return value is passed back.
        return usbConnection.connect(requestId, mConfig.getVendorId(), mConfig.getProductId());
    }

    /**
     * @param requestId id reported back with the connect result
     * @brief connects to the printer of the current configuration, run on the dispatcher thread
     */
    private boolean connectPrinter(String requestId) {

        // A live connection is reused and reported OK at once, without touching the streams.
        if (isReady()) {
            notifyEvent(requestId, REQUEST_EXECUTE_RESULT_OK);
            return true;
        } else if (config == null) {
            closeStreams();
            notifyEvent(requestId, REQUEST_EXECUTE_RESULT_FAILED);
            return false;
        } else {
            // Old handles are closed before the new transport opens, so the fields never hold two
            // connections at once.
            closeStreams();
            if (config instanceof SerialPrinterConfig) { // Normally the Printer Connected via Ethernet or WiFi or VPN-Network
                return connectNetwork(requestId);
            } else if (config instanceof BluetoothPrinterConfig) {
                return connectBluetooth(requestId);
            } else if (config instanceof UsbDeviceConfig) {
                return connectUsb(requestId);
            } else { // Other types of Printer not Support yet
                notifyEvent(requestId, REQUEST_EXECUTE_RESULT_FAILED);
                return false;
            }
        }
    }

    private boolean disconnectPrinter(String requestId) {
        // Both branches mark OFF, close everything and report DISCONNECT_DONE, so disconnecting an
        // idle session also succeeds.
        if (!isReady()) {
            // session not exsit now, just notify DisConnected done
            setStatus(PRINTER_STATUS_OFF);
            closeStreams();
            notifyEvent(requestId, REQUEST_DISCONNECT_DONE);
            return true;
        } else {
            setStatus(PRINTER_STATUS_OFF);
            closeStreams();
            notifyEvent(requestId, REQUEST_DISCONNECT_DONE);
            return true;
        }
    }

    /**
     * @brief writes the print data to the printer, reconnecting once if needed,
     * and waits for the status check when one was started
     */
    private boolean printMessage(String requestId, Message message) {
        // Load the print data from bundle
        byte[] data = null;
        try {
            // getByteArray returns null when the bundle lacks the key, which is reported as a
            // failed check rather than thrown.
            data = message.getData().getByteArray(DATA_PRINT);
            if (data == null) {
                notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_CHECK_FAILED);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_CHECK_FAILED);
            return false;
        }

        // error status will make a reconnection...
        if (isReady() && writeData(requestId, new byte[]{0x0, 0x0})) {

            // Reached only when isReady held and a two-byte zero probe was written; a failed probe
            // falls to the reconnect branch below instead of failing the print.
            boolean statusCheckOk = startStatusCheck(requestId);
            boolean printOk = writeData(requestId, data);
            Log.d(TAG, "Printer isConnected Already, directly send data to it: " + (printOk ? "Success !" : "Failed!! "));

            if (printOk) {
                if (statusCheckOk && pendingCheck != null) {
                    try {
                        // With a check running, its outcome decides the result; a 10 second
                        // timeout, a cancellation or a read error all report
                        // PRINT_ABORT_FOR_PRINTER_OFF.
                        printOk = pendingCheck.get(10, TimeUnit.SECONDS); // waiting for NEXT status check after print
                        if (printOk) {
                            notifyResult(requestId, REQUEST_PRINT_RESULT_OK, 0);
                        } else {
                            notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_PRINTER_OFF);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_PRINTER_OFF);
                        pendingCheck.cancel(true);
                    }
                } else {
                    notifyResult(requestId, REQUEST_PRINT_RESULT_OK, 0);
                }
            } else {
                notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_PRINTER_OFF);
            }

            // Status drops to OFF after every print in this branch, success or not, so the next
            // print fails isReady and reconnects.
            setStatus(PRINTER_STATUS_OFF);
            Log.d(TAG, "Printer already connect and print done... Releasing after success print : " + statusCheckOk);
            // Streams are closed only when a status check was started, that is for non-primary
            // network printers; other transports stay open until the next connectPrinter closes
            // them.
            releaseConnection(statusCheckOk);
            return printOk;

        } else {
            // Without a config there is nothing to reconnect to.
            if (config == null) {
                Log.d(TAG, "Request Printing Failed... as not connected and NO Printer Configuration...");
                notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_NO_AVAILABLE_PRINTER);
                return false;
            }

            // BUSY keeps isReady false during the reconnect; connectPrinter sets READY on success.
            setStatus(PRINTER_STATUS_BUSY);
            // Restart the connection and send the print request ONE more time at once
            boolean reConnection = connectPrinter(requestId);  // let session try auto INLINE-Connect once more
            // connectUsb can return the manager's connect result without setting READY itself, so
            // isReady also checks the status.
            if (reConnection && isReady()) {

                // Same sequence as the direct branch: start the check, write the data, then wait
                // for the check.
                boolean statusAskOk = startStatusCheck(requestId);
                boolean reConnReq = writeData(requestId, data);
                Log.d(TAG, "Printer reConnected success and then send data to it: " + (reConnReq ? "Success !" : "Failed!! "));

                if (reConnReq) {
                    if (statusAskOk && pendingCheck != null) {
                        try {
                            reConnReq = pendingCheck.get(10, TimeUnit.SECONDS); // waiting for NEXT status check after print
                            if (reConnReq) {
                                notifyResult(requestId, REQUEST_PRINT_RESULT_OK, 0);
                            } else {
                                notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_PRINTER_OFF);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_PRINTER_OFF);
                            pendingCheck.cancel(true);
                        }
                    } else {
                        notifyResult(requestId, REQUEST_PRINT_RESULT_OK, 0);
                    }
                } else {
                    notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_PRINTER_OFF);
                }
                Log.d(TAG, "Printer Disconnect after success print ");
                setStatus(PRINTER_STATUS_OFF);
                Log.d(TAG, "Printer Releasing after success print : " + statusAskOk);
                // As in the direct branch, streams close only when a check ran.
                releaseConnection(statusAskOk);
                return reConnReq;
            } else {
                // reconnecting failed, report the print request as failed
                Log.d(TAG, "Request Printing Failed... as auto reConnect to Printer failed..." + reConnection);
                // Status is left BUSY here, so isReady stays false and the next print tries to
                // reconnect again.
                notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED, PRINT_ABORT_FOR_NO_AVAILABLE_PRINTER);
                return false;
            }
        }
    }

    /**
     * @brief Use non-blocking put always
     */
    private boolean enqueue(Message message, boolean notify) {

        // After stop() nothing new is queued; the caller gets false, and no listener callback is
        // made.
        if (shutdown.get()) {
            return false;
        }

        // when notify is set, all pending messages are dropped and reported as failed
        List<Message> failedRequest = null;
        if (notify) {
            failedRequest = new ArrayList<>();
        }

        boolean rlt = false;
        synchronized (messages) {
            if (notify && !messages.isEmpty()) {
                failedRequest.addAll(messages);
                messages.clear();
            }
            rlt = messages.add(message); // always rlt must be true
            // notify wakes the dispatcher if it is waiting on an empty list; only the dispatcher
            // thread waits on this list.
            messages.notify();
        }

        // The dropped list is collected under the lock but reported on its own FailureNotifier
        // thread, so listener callbacks never run while messages is held.
        if (failedRequest != null && failedRequest.isEmpty() == false) {
            new FailureNotifier("failNotify", failedRequest).start();
        }

        return rlt;
    }

    // -------------------------------------------------------------------------------------------------
    // -------------------------------------------------------------------------------------------------
    public boolean requestConnect(String requestId) {
        // Message.obtain takes a message from Android's pool; the dispatcher recycles it after
        // running it.
        Message connectCmd = Message.obtain();
        connectCmd.what = APP_CONNECT_REQUEST;
        connectCmd.arg1 = printerId.hashCode();
        connectCmd.arg2 = 0;
        connectCmd.obj = requestId;
        return enqueue(connectCmd, false);
    }

    // A null config keeps the current one, so this can request a reconnect with the previous
    // settings.
    public boolean connectWith(String requestId, DeviceConfig mConfig) {

        if (mConfig != null) {
            this.config = mConfig;
        }
        return requestConnect(requestId);
    }

    /**
     * stops the dispatcher thread
     */
    void stop() {
        // Sets the flag and wakes a dispatcher blocked in wait(); enqueue refuses new messages
        // once the flag is set.
        shutdown.set(true);
        synchronized (messages) {
            messages.notifyAll();
        }
    }

    /**
     * @param notify should notify client or NOT
     */
    public boolean requestDisconnect(String requestId, boolean notify) {
        // Disconnect when Connected, or Stop printerSession when already disconnected
        Message disconnectCmd = Message.obtain();
        disconnectCmd.what = APP_DISCONNECT_REQUEST;
        disconnectCmd.arg2 = 0;
        disconnectCmd.obj = requestId;
        // With notify true, the disconnect replaces everything still queued, and each of those
        // requests is reported as failed.
        return enqueue(disconnectCmd, notify);
    }

    public boolean requestPrint(String requestId, byte[] printData, DeviceConfig aConfig) {

        // The config is replaced now, on the caller's thread, rather than when the print runs, so
        // earlier queued prints that reconnect will also use it.
        if (aConfig != null) { // later task always the most newest on
            this.config = aConfig;
        }

        // use enqueue send into queue waiting for executing
        Message printCmd = Message.obtain();
        printCmd.what = APP_PRINT_DATA_REQUEST;
        printCmd.arg2 = 0;
        printCmd.obj = requestId;
        Bundle dataHolder = new Bundle();
        // The bytes are stored in a Bundle under DATA_PRINT, and printMessage reads them back with
        // the same key.
        dataHolder.putByteArray(DATA_PRINT, printData);
        printCmd.setData(dataHolder);
        return enqueue(printCmd, false);
    }

    // Does nothing without a listener; every print outcome passes through here.
    private void notifyResult(String requestId, int result, int reason) {
        if (listener != null) {
            listener.onPrintResult(requestId, result, reason);
        }
    }

    /**
     * @brief should keep same stream with writing data
     */
    private boolean isBluetoothConnected() {
        return bluetoothSocket != null && bluetoothSocket.isConnected()
                && output != null && input != null;
    }

    private boolean isNetworkConnected() {
        // Socket.isConnected reports whether a connection was ever made, not whether the peer is
        // still there, so this checks local state only; the probe write in printMessage is what
        // notices a dead link.
        return socket != null && socket.isConnected()
                && output != null && input != null;
    }

    private boolean isUsbConnected() {
        return (usbConnection != null && usbConnection.isConnected());
    }

    // Also called from FailureNotifier, so it can run on that thread as well as on the dispatcher.
    void notifyEvent(String requestId, int event) {
        if (listener != null) {
            listener.onPrintEvent(printerId, requestId, event);
        }
    }

    void setStatus(int newStatus) {
        status.set(newStatus);
    }

    // Returns the previous value; the new one applies from the next writeData on the dispatcher
    // thread.
    public boolean setSlowMode(boolean slow) {
        return slowMode.getAndSet(slow);
    }

    // Needs both the READY status and a live transport; a connection that exists while status is
    // OFF or BUSY does not count.
    public boolean isReady() {
        return (status.get() == PRINTER_STATUS_READY)
                ? (isNetworkConnected() || isBluetoothConnected() || isUsbConnected()) : false;
    }

    // Callbacks run on the thread that produced them: the dispatcher for executed requests, a
    // FailureNotifier thread for dropped ones.
    public interface PrinterListener {
        void onPrintResult(String requestId, int reqStatus, int errCode);

        void onPrintEvent(String printerId, String requestId, int event);
    }

    /**
     * @brief used to do status check for every sequences print jobs...
     */
    private static class StatusCheckTask implements Callable<Boolean> {

        /**
         * The stream captured at submit time, not the session field, so later changes to that
         * field do not change what this task reads.
         */
        private InputStream input;
        private String requestId;

        public StatusCheckTask(String reqId, InputStream ins) {
            requestId = reqId;
            input = ins;
        }

        @Override
        public Boolean call() throws Exception {

            try {
                // Confirm Status after data had already write complete
                if (!Thread.interrupted()) {
                    byte[] buf = new byte[1];
                    // Blocks for one byte until the socket read timeout; only a thrown exception
                    // makes the result false, and a -1 return at end of stream still leads to
                    // true.
                    input.read(buf);
                    Log.d(TAG, " CheckStatus Thread reading from Printing channel with data: " + (int) buf[0] + " for req: " + requestId);
                }
            } catch (Exception x) {
                x.printStackTrace();
                return false;
            }

            return true;
        }
    }

    // An inner class, not a static one, so it can call the session's notifyEvent and notifyResult.
    private class FailureNotifier extends Thread {

        List<Message> messages;

        /**
         * @brief reports every given request as failed to the listener
         */
        public FailureNotifier(String failNotify, List<Message> messages) {
            super(failNotify);
            this.messages = messages;
        }

        @Override
        public void run() {
            if (messages != null && messages.isEmpty() == false) {
                for (Message message : messages) {
                    // Messages with any other what code are skipped without a callback.
                    if (message != null && message.what >= 0) {
                        String requestId = (String) message.obj;
                        switch (message.what) {
                            case APP_CONNECT_REQUEST:
                                notifyEvent(requestId, REQUEST_EXECUTE_RESULT_FAILED);
                                break;
                            case APP_DISCONNECT_REQUEST:
                                notifyEvent(requestId, REQUEST_DISCONNECT_FAILED);
                                break;
                            case APP_PRINT_DATA_REQUEST:
                                notifyResult(requestId, REQUEST_PRINT_RESULT_FAILED,
                                        PRINT_FAILED_REASON_PROCESSING);
                                break;
                        }
                    }
                }
            }
        }
    }
    // -------------------------------------------------------------------------------------------------
}
