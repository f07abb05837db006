/*
 * Gson printer settings: network host and port, paper mode, Bluetooth and Sunmi flags, a
 * connection id, speed mode and driver number, with small checks for mode 58, driver 6 and speed
 * mode 2.
 */
package app.printer;

import com.google.gson.annotations.SerializedName;

public class PrinterConfig {
    @SerializedName("host")
    public String host;

    @SerializedName("port")
    public int port;

    @SerializedName("printer_mode")
    public int printerMode = 58;

    @SerializedName("isBluetooth_Printer")
    public boolean bluetoothPrinter = false;

    @SerializedName("isSunmi_Devices")
    public boolean sunmiDevice = false;

    @SerializedName("connection_id")
    public String connectionId;

    @SerializedName("printer_speed_mode")
    public int printerSpeedMode;

    /**
     * The class has a no-argument constructor, so defaults such as 2 here and 58 above stay when
     * keys are missing.
     */
    @SerializedName("printer_driver")
    public int talroNo = 2;

    /**
     * Static form of isPrinterMode58 for a raw mode value.
     */
    public static boolean isPrinterMode58Value(int i) {
        return i == 58;
    }

    public boolean isPrinterMode58() {
        return this.printerMode == 58;
    }

    public boolean isDriver6() {
        return this.talroNo == 6;
    }

    public boolean isSpeedMode2() {
        return this.printerSpeedMode == 2;
    }
}
