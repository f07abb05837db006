/*
 * Callback type that receives a ClientConfig through onPrinterChanged.
 */
package printer.api;

import address.model.ClientConfig;

public interface PrinterCallback {
    void onPrinterChanged(ClientConfig config);
}
