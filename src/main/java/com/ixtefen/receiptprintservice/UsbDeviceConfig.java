/*
 * Device config for a USB printer, found by vendor and product id, which overrides isUsb to return
 * true. As in the serial config, the six-argument constructor stores enabled through setSelected,
 * not setEnabled; label is stored but has no getter.
 */
package com.ixtefen.receiptprintservice;

public class UsbDeviceConfig extends DeviceConfig {

    private String label;
    private int vendorId;
    private int productId;

    public UsbDeviceConfig() {
    }

    public UsbDeviceConfig(String displayName, String label, int vendorId, int productId) {
        setName(displayName);
        this.label = label;
        this.vendorId = vendorId;
        this.productId = productId;
    }

    public UsbDeviceConfig(String displayName, String label,
                           int vendorId, int productId, boolean enabled, boolean isPrimary) {
        setName(displayName);
        this.label = label;
        this.vendorId = vendorId;
        this.productId = productId;
        setSelected(enabled);
        setPrimary(isPrimary);
    }

    public int getProductId() {
        return productId;
    }

    public int getVendorId() {
        return vendorId;
    }

    @Override
    public boolean isUsb() {
        return true;
    }
}
