/*
 * The printer driver calls these methods as its connection changes state, one method for each
 * state.
 */
package talrono;

/**
 * Connection state changes that a printer driver reports to its owner.
 */
public interface PrinterCallback {

    void onConnected();

    void onConnecting();

    void onListen();

    void onNone();

    void onConnectionLost();

    void onConnectionFailed();

    void onDisconnect();
}
