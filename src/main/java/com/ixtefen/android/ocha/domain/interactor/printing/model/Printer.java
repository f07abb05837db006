/*
 * Holds one printer's configuration as a Gson-mapped sync record. The fields status, settings and
 * printing are transient, so Gson skips them and they exist only at runtime. Each boolean helper
 * tests one integer code field against a fixed value. The kitchen option is not a field of its
 * own: it is a SettingPrinter entry in settings, read by getKitchenOption, written by
 * setKitchenOption and tested by isKitchenOrBarType.
 */
package com.ixtefen.android.ocha.domain.interactor.printing.model;

import app.base.SyncEntity;
import app.printer.DevicePrinter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Printer extends SyncEntity implements Comparable<Printer> {

    @SerializedName("ip")
    public String ip;

    @SerializedName("port")
    public int port;

    @SerializedName("name")
    public String name;

    @SerializedName("brand")
    public int brand = 0;
    /**
     * Protocol code; the helpers below read 1 as USB, 2 as Ethernet and 3 as Bluetooth.
     */
    @SerializedName("connection_protocol")
    public int connectProto;

    @SerializedName("printer_mode")
    public int mode = 1;

    @SerializedName("printer_purpose")
    public int printerPurpose = 1;

    @SerializedName("usb_vendor_id")
    public int usbVendorID;

    @SerializedName("usb_product_id")
    public int usbProductID;

    @SerializedName("usb_address")
    public String usbAddress;

    @SerializedName("is_active")
    public boolean isActive = true;

    @SerializedName("beep")
    public boolean beep = false;

    @SerializedName("printer_speed_mode")
    public int printerSpeedMode;

    /**
     * Defaults to 2; isEscPosDriver is true only when it is 6.
     */
    @SerializedName("printer_driver")
    public int talroNo = 2;

    public transient DevicePrinter status;

    /**
     * May be null; the getter treats null like an empty list, and the setter creates the list on
     * its first write.
     */
    public transient List<SettingPrinter> settings;

    public transient boolean printing = false;

    /**
     * Returns the value of the first setting whose field is the kitchen option id, or "1" when
     * settings is null, empty or has no such entry.
     */
    public String getKitchenOption() {
        String kitchenOption = "1";
        if (settings != null && !settings.isEmpty()) {
            for (SettingPrinter setting : settings) {
                if (setting.field == SettingPrinter.PrinterSettingField.KITCHEN_PRINTER_SETTING_OPTION.id) {
                    kitchenOption = setting.value;
                    break;
                }
            }
        }
        return kitchenOption;
    }

    /**
     * Updates the first matching setting in place and returns; only when none exists does it
     * append a new one tagged with this printer's clientId.
     */
    public void setKitchenOption(final String value) {
        if (settings == null) {
            settings = new ArrayList<>();
        }
        for (SettingPrinter setting : settings) {
            if (setting.field == SettingPrinter.PrinterSettingField.KITCHEN_PRINTER_SETTING_OPTION.id) {
                setting.value = value;
                return;
            }
        }

        final SettingPrinter printerSet = new SettingPrinter();
        printerSet.printerCid = this.clientId;
        printerSet.field = SettingPrinter.PrinterSettingField.KITCHEN_PRINTER_SETTING_OPTION.id;
        printerSet.value = value;
        settings.add(printerSet);
    }

    /**
     * Maps 58 to 1 and 80 to 2 and returns any other code unchanged, so a normalized 58 passes
     * isUsbProtocol and a normalized 80 passes isEthernetProtocol.
     */
    public static int normalizeConnection(int p) {
        if (p == 58) {
            return 1;
        } else if (p == 80) {
            return 2;
        }
        return p;
    }

    public static boolean isNotAlternateMode(int value) {
        return value != 2;
    }

    /**
     * Orders by addTime ascending. The values are compared directly, so any gap gives the right
     * sign.
     */
    @Override
    public int compareTo(Printer another) {
        return Long.compare(addTime, another.addTime);
    }

    public boolean isNotPrintMode() {
        return mode != 2;
    }

    public boolean isEthernetProtocol() {
        return connectProto == 2;
    }

    public boolean isConnected() {
        return status != null && status.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id;
    }

    public boolean isNotBarPrinter() {
        return printerPurpose != 2;
    }

    public boolean isBarPrinter() {
        return printerPurpose == 2;
    }

    public boolean isUsbProtocol() {
        return connectProto == 1;
    }

    public boolean isEscPosDriver() {
        return talroNo == 6;
    }

    public boolean isKitchenOrBarType() {
        // Each call to getKitchenOption scans settings again; the default "1" yields false.
        return getKitchenOption().contentEquals("3") || getKitchenOption().contentEquals("2");
    }

    public boolean isHighSpeed() {
        return printerSpeedMode == 2;
    }

    public boolean isSpecialBrand() {
        return brand == 2;
    }

    public boolean isBluetoothProtocol() {
        return connectProto ==3;
    }
}
