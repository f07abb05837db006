// Stand-in for the connection callback of Sunmi's built-in printer service (com.sunmi:printerlibrary, not
// served here), under the name the app gives it. PrinterServiceManager calls it when binding.
package printerservice;

public abstract class PrinterConnectionCallback {

    protected abstract void onConnected(PrinterService service);

    protected abstract void onDisconnected();
}
