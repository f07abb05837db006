/*
 * Drives a printer through a BluetoothConnector. connect opens a link to the address given by
 * setDeviceAddress, and sendCommand prints while linked or otherwise posts a connect-failure
 * PrintResult. Connector messages arriving on handler are turned into PrinterCallback calls.
 */
package talrono;

import android.os.Handler;
import android.os.Message;

import app.printresult.PrintResult;
import com.ixtefen.receiptprintservice.BluetoothConnector;
import com.ixtefen.receiptprintservice.DeviceConnectionState;
import com.ixtefen.receiptprintservice.printer.TalroNoType;
import org.greenrobot.eventbus.EventBus;
import app.common.Logger2;
public class BluetoothTalroNo extends WirelessTalroNo {

    private String deviceAddress;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds this
     * driver and callbacks run on that thread; messages are dropped while no callback is set.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(callback != null) {
                switch (msg.what) {
                    case 1:
                        // For this message code arg1 carries the connection state; the other two
                        // handled codes map straight to a lost or a failed connection.
                        DeviceConnectionState state = DeviceConnectionState.getState(msg.arg1);
                        switch (state) {
                            case STATE_CONNECTED:
                                callback.onConnected();
                                break;
                            case STATE_CONNECTING:
                                callback.onConnecting();
                                break;
                            case STATE_LISTEN:
                                callback.onListen();
                                break;
                            case STATE_NONE:
                                callback.onNone();
                                break;
                        }
                        break;
                    case 5:
                        callback.onConnectionLost();
                        break;
                    case 6:
                        callback.onConnectionFailed();
                        break;

                }
            }
        }
    };

    private BluetoothConnector connector = null;

    public BluetoothTalroNo() {
        connector = new BluetoothConnector();
        connector.setHandler(handler);
    }

    @Override
    public boolean isConnected() {
        return connector.isConnected();
    }

    @Override
    public void sendCommand(String id, PrintCommand command) {
        // Only the not-connected path posts a PrintResult here; on the other path the bytes go to
        // connector.print under the same print id.
        if(!isConnected()) {
            Logger2.d("BlueToothDriver", "send command failed because connector lost connection! printId: " + id);
            EventBus.getDefault().post(PrintResult.createConnectFailure(id));
        } else {
            Logger2.d("BlueToothDriver", "begin to send command for printId: " + id) ;
            connector.print(id, command.getData());
        }
    }

    @Override
    public void disconnect() {
        connector.disconnect();
        // onDisconnect is raised directly rather than through handler, so it runs on the caller's
        // thread.
        if(callback != null) {
            callback.onDisconnect();
        }
    }

    @Override
    public void connect() {
		connector.connect(deviceAddress);
    }

    @Override
    public TalroNoType getDriverType() {
        return TalroNoType.BLUETOOTH_DRIVER;
    }

    /**
     * Must be set before connect, which passes the stored address on as is.
     */
    public void setDeviceAddress(String address){
        this.deviceAddress = address;
    }
}
