/*
 * Holds a Bluetooth printer's display name and address on top of the flags kept by DeviceConfig.
 * The no-argument constructor leaves every field unset. The other constructors fill the name and
 * address, and the fullest one also sets the selected and primary flags.
 */
package com.ixtefen.receiptprintservice;

public class BluetoothPrinterConfig extends DeviceConfig {

    private String address;

    public BluetoothPrinterConfig() {
    }

    public BluetoothPrinterConfig(String displayName, String address) {
        setName(displayName);
        this.address = address;
    }

    /**
     * As in the serial and USB configs, the enabled argument is stored as the selected flag.
     */
    public BluetoothPrinterConfig(String displayName, String address, boolean enabled, boolean primary) {
        setName(displayName);
        this.address = address;
        setSelected(enabled);
        setPrimary(primary);
    }

    public String getAddress() {
        return address;
    }
}
