/*
 * Runs connect, print and disconnect one at a time on a single background thread, in the order
 * they are called. A print queued after a connect waits for the connect to finish. The socket and
 * its stream are replaced together and cleared together in close. A failure on either path closes
 * the connection, reports STATE_NONE and then sends message 6 or 5.
 */
package com.ixtefen.receiptprintservice;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Connects to a Bluetooth printer over the serial port profile and writes print data to it.
 * The handler gets message 1 with the new state's value in arg1 on each state change, message 5
 * when an open connection is lost and message 6 when connecting fails.
 */
@SuppressLint("MissingPermission")
public class BluetoothConnector {

    /**
     * The well-known Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * One thread, so a connect, a print and a disconnect never overlap and run in call order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    /**
     * Written on the executor thread. volatile so isConnected and other threads see the latest
     * values.
     */
    private volatile BluetoothSocket socket;
    private volatile OutputStream outputStream;
    private volatile DeviceConnectionState state = DeviceConnectionState.STATE_NONE;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isConnected() {
        return state == DeviceConnectionState.STATE_CONNECTED;
    }

    /**
     * Closes any open connection and connects to the device with the given address in the
     * background.
     */
    public void connect(final String address) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any earlier connection is closed first, so only one socket is ever open.
                close();
                setState(DeviceConnectionState.STATE_CONNECTING);
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice device = adapter.getRemoteDevice(address);
                    // A running device discovery slows an RFCOMM connect, so it is stopped first.
                    adapter.cancelDiscovery();
                    BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // Blocks the executor until it connects or fails; queued prints wait
                    // meanwhile.
                    newSocket.connect();
                    // The socket and stream are stored only after connect succeeds. A failed
                    // attempt leaves both null.
                    socket = newSocket;
                    outputStream = newSocket.getOutputStream();
                    setState(DeviceConnectionState.STATE_CONNECTED);
                } catch (Exception e) {
                    Log.e("BluetoothConnector", "connect failed: " + e.getMessage());
                    close();
                    setState(DeviceConnectionState.STATE_NONE);
                    send(6);
                }
            }
        });
    }

    /**
     * Writes the data in the background; a failed write closes the connection and reports it lost.
     */
    public void print(final String requestId, final byte[] data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Read once into a local. When nothing is connected the data is dropped without
                // any message.
                OutputStream out = outputStream;
                if (out == null || data == null) {
                    return;
                }
                try {
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    Log.e("BluetoothConnector", "print failed for printId: " + requestId + " " + e.getMessage());
                    close();
                    setState(DeviceConnectionState.STATE_NONE);
                    send(5);
                }
            }
        });
    }

    public void disconnect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                close();
                // No lost-connection message is sent; only the state change to STATE_NONE is
                // reported.
                setState(DeviceConnectionState.STATE_NONE);
            }
        });
    }

    private void close() {
        // The fields are cleared before the socket closes, so a print queued later finds no
        // stream.
        BluetoothSocket s = socket;
        socket = null;
        outputStream = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // A close failure is only logged; the fields are already cleared.
                Log.e("BluetoothConnector", "close failed: " + e.getMessage());
            }
        }
    }

    private void setState(DeviceConnectionState newState) {
        state = newState;
        // Read once, so a handler set to null meanwhile cannot be used half-way.
        Handler h = handler;
        if (h != null) {
            // arg1 carries the state's value and arg2 is always 0.
            h.obtainMessage(1, newState.getValue(), 0).sendToTarget();
        }
    }

    private void send(int what) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what).sendToTarget();
        }
    }
}
