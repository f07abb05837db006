/*
 * Owns one TCP connection to a LAN printer on its own thread. run() connects the socket, stores
 * its streams on the shared PrinterConnection, then runs a Looper whose Handler takes print
 * messages from other threads. For a print request the handler submits a ResponseReceiverThread to
 * a single-thread executor, arms a 150-second timer that asks the connection to check the request,
 * and writes the payload. Success and failure messages post a PrintResult on EventBus, cancel the
 * timer and disconnect. closeConnection() closes streams and socket and quits the looper, so run()
 * falls through, reports the lost connection and shuts the executor down.
 */
package app.printer.lan;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.printresult.PrintResult;
import org.greenrobot.eventbus.EventBus;

import com.ixtefen.receiptprintservice.DeviceConnectionState;
import com.ixtefen.receiptprintservice.PrinterConnection;

import app.common.Logger2;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrinterConnectionThread extends Thread {

    private PrinterConnection connection;
    private Socket socket;
    /**
     * Written on this thread inside run() and read by callers on other threads, hence volatile.
     */
    private volatile Looper looper;
    private volatile Handler handler;
    /**
     * Single-thread executor, so receiver tasks run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService executor;
    /**
     * Starts true, becomes false once the looper is prepared in run(), and is set back to true by
     * closeConnection() and by a failed print request.
     */
    private volatile boolean running = true;

    public PrinterConnectionThread(PrinterConnection connection) {
        this.connection = connection;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns false without submitting once the executor is shut down, which happens when run()
     * exits. The reader wraps the connection's input stream as it is at call time, so run() must
     * have set the streams first.
     */
    private boolean submitReceiver(String requestId) {
        if (executor.isShutdown() || executor.isTerminated()) {
            Logger2.error("ConnectionThread", "unable to initResponseReceiver", null);
            return false;
        }
        ByteReader reader = new ByteReader(connection.getInputStream());
        ResponseReceiverThread receiverThread = new ResponseReceiverThread(this.connection, reader, requestId);
        executor.submit(receiverThread);
        return true;
    }

    public boolean isRunning() {
        return running;
    }


    /**
     * Each stream and the socket is closed in its own try, so a failure closing one still lets the
     * rest close, and the finally blocks clear the stream fields even when close throws. looper is
     * used without a null check, so this must only be called after run() has prepared the looper.
     */
    public void closeConnection() {

        running = true;
        if (connection.getInputStream() != null) {
            try {
                this.connection.getInputStream().close();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                connection.setInputStream(null);
            }
        }
        if (connection.getOutputStream() != null) {
            try {
                this.connection.getOutputStream().close();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                connection.setOutputStream(null);
            }
        }

        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Quitting the looper makes Looper.loop() in run() return, which leads to
        // STATE_CONNECTION_LOST and executor shutdown.
        looper.quit();

    }

    @Override
    public void run() {


        try {
            // The state moves from STATE_NONE to STATE_CONNECTED only after the socket, streams
            // and handler are all set up.
            this.connection.setState(DeviceConnectionState.STATE_NONE);
            this.socket = new Socket();
            // The connection's address and port are read here.
            final InetSocketAddress inetSocketAddress = new InetSocketAddress(this.connection.getAddress(), this.connection.getPort());
            // The connect attempt times out after 10000 ms; a timeout or refusal throws into the
            // outer catch, which sets STATE_CONNECTION_FAILED and leaves the handler null.
            this.socket.connect(inetSocketAddress, 10000);

            this.connection.setInputStream(this.socket.getInputStream());
            this.connection.setOutputStream(this.socket.getOutputStream());

            // prepare looping
            Looper.prepare();
            // Looper.prepare() binds a looper to this thread, so messages sent to the handler from
            // any thread are handled here one at a time.
            this.looper = Looper.myLooper();
            running = false;

            // One-element array so the anonymous handler can replace the current timer; a new
            // request cancels the previous timer, so at most one is live.
            final CountDownTimer[] timers = new CountDownTimer[1];

            this.handler = new Handler(looper) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Expects PRINT_REQUEST_ID and PRINT_REQUEST_DATA in the message bundle.
                        case 8192: { // print request
                            // submit a receiver loop to get the response
                            String requestId = "";
                            try {
                                Bundle data = msg.getData();
                                requestId = data.getString("PRINT_REQUEST_ID");
                                final byte[] requestData = data.getByteArray("PRINT_REQUEST_DATA");
                                submitReceiver(requestId);
                                if (timers[0] != null) {
                                    timers[0].cancel();
                                }
                                final String timerRequestId = requestId;
                                // Runs 150000 ms with 1000 ms ticks; only onFinish acts, calling
                                // checkRequest with this request's id unless a later request, a
                                // result message or an error cancels it first. The timer is
                                // created on this looper thread, so its callbacks run here too.
                                timers[0] = new CountDownTimer(150000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        connection.checkRequest(timerRequestId);
                                    }
                                };
                                timers[0].start();

                                if (requestData != null) {
                                    // If the output stream field was cleared, it is taken again
                                    // from the socket before writing.
                                    if (connection.getOutputStream() ==null){
                                        connection.setOutputStream(socket.getOutputStream());
                                    }
                                    connection.getOutputStream().write(requestData);
                                    connection.getOutputStream().flush();
                                    Logger2.info("LanPrinterConnector",  "print request ok for printId: " + requestId +
                                            "  write size: " + requestData.length);
                                } else {
                                    // A null payload is reported at once as an internal error for
                                    // this request id instead of being written.
                                    EventBus.getDefault().post(PrintResult.createInternalError(requestId));
                                    Logger2.info("LanPrinterConnector", "failed can't print for print data is empty!! printId: " + requestId);
                                }
                            } catch (Exception e) {
                                // Any failure reading the bundle, writing or flushing posts an
                                // internal error, cancels the timer and tears down the connection;
                                // closeConnection() quits the looper, so this thread then leaves
                                // Looper.loop().
                                running = true;
                                e.printStackTrace();
                                Logger2.info("LanPrinterConnector", "printer disconnected failed for printId: " + requestId);
                                EventBus.getDefault().post(PrintResult.createInternalError(requestId));
                                if (timers[0] != null) {
                                    timers[0].cancel();
                                }
                                closeConnection();
                            }
                            break;

                        }
                        // Result messages carry only PRINT_REQUEST_ID; a result is posted only for
                        // a non-empty id, but the timer is cancelled and the connection
                        // disconnected in either case.
                        case 8193: { // print succeeded
                            String requestId = msg.getData().getString("PRINT_REQUEST_ID");
                            if (!TextUtils.isEmpty(requestId)) {
                                EventBus.getDefault().post(PrintResult.createSuccess(requestId));

                            }
                            if (timers[0] != null) {
                                timers[0].cancel();
                            }
                            connection.disconnect();
                            break;
                        }
                        case 8194: { // print failed
                            String requestId = msg.getData().getString("PRINT_REQUEST_ID");
                            if (!TextUtils.isEmpty(requestId)) {
                                EventBus.getDefault().post(PrintResult.createInternalError(requestId));
                            }
                            if (timers[0] != null) {
                                timers[0].cancel();
                            }
                            connection.disconnect();
                            break;
                        }
                    }
                }
            };

            connection.setState(DeviceConnectionState.STATE_CONNECTED);

            // begin looper
            Looper.loop();

            // the looper has stopped
            connection.setState(DeviceConnectionState.STATE_CONNECTION_LOST);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when connecting, getting the streams or preparing the looper throws.
            this.connection.setState(DeviceConnectionState.STATE_CONNECTION_FAILED);
        } finally {
            // Runs on every exit path, so later submitReceiver() calls return false; shutdown()
            // lets an already running receiver continue rather than interrupting it.
            executor.shutdown();
        }

    }

    /**
     * Null until run() has built the handler, and stays null if setup failed; callers send the
     * 8192, 8193 and 8194 messages through it.
     */
    public Handler getHandler() {
        return this.handler;
    }
}
