/*
 * Gson holder for a single printer_version number, 0 when absent.
 */
package app.printer;

import com.google.gson.annotations.SerializedName;

public class PrinterVersion {
    @SerializedName("printer_version")
    public long printerVersion;
}
