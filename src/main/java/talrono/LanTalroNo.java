/*
 * Drives a printer through a PrinterConnection reached by address and port. connect pushes the
 * stored address and port into the connection before connecting. sendCommand prints only while
 * connected and otherwise posts a connect-failure PrintResult, and handler relays connection
 * messages to the PrinterCallback.
 */
package talrono;

import android.os.Handler;
import android.os.Message;

import app.printresult.PrintResult;
import com.ixtefen.receiptprintservice.DeviceConnectionState;
import com.ixtefen.receiptprintservice.PrinterConnection;
import com.ixtefen.receiptprintservice.printer.TalroNoType;
import org.greenrobot.eventbus.EventBus;
import app.common.Logger2;
public class LanTalroNo extends WirelessTalroNo {

    private PrinterConnection service;

    private String address;

    private int port;

    /**
     * Created without a Looper argument, so it runs on the constructing thread's Looper. Only
     * message code 4096 is handled; its arg1 is a DeviceConnectionState, which here also reports
     * failed and lost connections. Nothing happens while callback is null.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if(callback != null) {
                switch (msg.what) {
                    case 4096:
                        DeviceConnectionState state = DeviceConnectionState.getState(msg.arg1);
                        switch (state) {
                            case STATE_CONNECTED:
                                callback.onConnected();
                                break;
                            case STATE_CONNECTING:
                                callback.onConnecting();
                                break;
                            case STATE_CONNECTION_FAILED:
                                callback.onConnectionFailed();
                                break;
                            case STATE_CONNECTION_LOST:
                                callback.onConnectionLost();
                                break;
                            case STATE_NONE:
                                callback.onNone();
                                break;
                        }

                }
            }

        }
    };

    public LanTalroNo() {
        service = new PrinterConnection();
        service.setHandler(handler);
    }

    @Override
    public void connect() {
        // Address and port are copied in on every call, so setAddress and setPort must run first
        // and take effect at the next connect; port is 0 until set.
        if(service == null) {
            service = new PrinterConnection();
        }
        service.setAddress(address);
        service.setPort(port);
        service.connect();
    }

    @Override
    public void disconnect() {
        if(service != null) {
            service.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        // Reports false rather than throwing when there is no connection object.
        if(service != null) {
            return service.isConnected();
        } else {
            return false;
        }

    }

    @Override
    public void sendCommand(String id, PrintCommand command) {
        // Checks the connection on every send; when it is missing or down the bytes are not sent,
        // and only a connect failure is posted for this id.
        if(service == null || !service.isConnected()) {
            Logger2.d("LanTalroNo", "send command failed because connector lost connection! printId: " + id);
            EventBus.getDefault().post(PrintResult.createConnectFailure(id));
        } else {
            service.print(id, command.getData());
            Logger2.d("LanTalroNo", Thread.currentThread().getName() + " end to send command data for printId: " + id);
        }
    }

    @Override
    public TalroNoType getDriverType() {
        return TalroNoType.LAN_DRIVER;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPort(int port) {
        this.port = port;
    }

}
