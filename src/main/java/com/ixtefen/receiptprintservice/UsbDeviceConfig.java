package com.ixtefen.receiptprintservice;

public class UsbDeviceConfig extends DeviceConfig {

    private String label;
    private int vendorId;
    private int productId;

    public UsbDeviceConfig() {
    }

    /**
     * The label argument becomes the name and displayName becomes the label field.
     */
    public UsbDeviceConfig(String label, String displayName, int vendorId, int productId) {
        setName(label);
        this.label = displayName;
        this.vendorId = vendorId;
        this.productId = productId;
    }

    public UsbDeviceConfig(String label, String displayName,
                           int vendorId, int productId, boolean enabled, boolean isPrimary) {
        setName(label);
        this.label = displayName;
        this.vendorId = vendorId;
        this.productId = productId;
        // The enabled argument is stored as the selected flag, as in the serial config.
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
