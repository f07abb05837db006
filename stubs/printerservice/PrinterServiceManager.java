// Stand-in for the binder to Sunmi's built-in printer service (com.sunmi:printerlibrary, not served here),
// under the name the app gives it. The printer is a device: here it is always present, and binding hands
// the stand-in PrinterService to the callback at once.
package printerservice;

import android.content.Context;

import com.sunmi.peripheral.printer.InnerPrinterException;

public class PrinterServiceManager {

    private static final PrinterServiceManager INSTANCE = new PrinterServiceManager();

    private final PrinterService service = new PrinterService();

    public static PrinterServiceManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, PrinterConnectionCallback callback) throws InnerPrinterException {
        callback.onConnected(service);
        return true;
    }
}
