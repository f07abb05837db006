/*
 * Gson wrapper holding one printer configuration under the cashier_printer key.
 */
package app.printer;

import com.google.gson.annotations.SerializedName;

public class CashierSetting {
    @SerializedName("cashier_printer")
    public PrinterConfig cashierPrinter;
}
