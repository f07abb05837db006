/*
 * Owns a background connection thread and forwards print, cancel and check requests to it as
 * messages on that thread's handler, each carrying the request id in a bundle. connect must run
 * first: until the thread is alive, cancel and check are dropped and print reports a connect
 * failure through EventBus. State changes are recorded here and echoed to an optional handler.
 */
package com.ixtefen.receiptprintservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.printer.lan.PrinterConnectionThread;
import org.greenrobot.eventbus.EventBus;
import app.printresult.PrintResult;

import java.io.InputStream;
import java.io.OutputStream;

public class PrinterConnection {

    private Handler handler;
    private PrinterConnectionThread thread;
    private DeviceConnectionState state;

    // properties
    private volatile String address;
    private InputStream inputStream;
    private volatile OutputStream outputStream;
    private volatile int port;

    public void connect() {
        // A reconnect first closes the previous thread's connection before replacing the thread.
        if (thread != null) {
            thread.closeConnection();
        }
        thread = new PrinterConnectionThread(this);

        // The reset runs before start, so it reaches the handler ahead of any state the new thread
        // sets through setState.
        setState(DeviceConnectionState.STATE_NONE);
        thread.start();
    }

    public void cancelRequest(String requestId) {
        if (thread != null && thread.isAlive()) {
            Bundle bundle = new Bundle();
            bundle.putString("PRINT_REQUEST_ID", requestId);
            Message msg = thread.getHandler().obtainMessage(8193);
            msg.setData(bundle);
            thread.getHandler().sendMessage(msg);
        }
    }

    public void checkRequest(String requestId) {
        if (thread != null && thread.isAlive()) {
            Bundle bundle = new Bundle();
            bundle.putString("PRINT_REQUEST_ID", requestId);
            Message msg = thread.getHandler().obtainMessage(8194);
            msg.setData(bundle);
            thread.getHandler().sendMessage(msg);
        }
    }

    public void setState(DeviceConnectionState state) {
        this.state = state;
        if (handler != null) {
            // Sends message 4096 with the state's int value as arg1; with no handler set, only the
            // field changes.
            handler.obtainMessage(4096, state.getValue(), 0).sendToTarget();
        }
    }

    public void disconnect() {
        if (thread != null) {
            thread.closeConnection();
        }
    }

    public void print(String requestId, byte[] bytes) {
        if (thread != null && thread.isAlive()) {
            Bundle bundle = new Bundle();
            bundle.putString("PRINT_REQUEST_ID", requestId);
            bundle.putByteArray("PRINT_REQUEST_DATA", bytes);
            // Message 8192 carries both the id and the bytes, while cancel (8193) and check (8194)
            // carry only the id.
            Message msg = thread.getHandler().obtainMessage(8192);
            msg.setData(bundle);
            thread.getHandler().sendMessage(msg);
        } else {
            // Without a live thread the failure goes straight to EventBus subscribers, so the
            // caller still gets a result for this request id.
            EventBus.getDefault().post(PrintResult.createConnectFailure(requestId));
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isConnected() {
        return thread != null && thread.isAlive() && !thread.isRunning();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
