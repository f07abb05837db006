/*
 * Device config for a serial printer, adding a model string and a port number to the shared name
 * and flags; the five-argument constructor stores its enabled argument through setSelected,
 * leaving isEnabled false.
 */
package com.ixtefen.receiptprintservice;

public class SerialPrinterConfig extends DeviceConfig {

    private String model;
    private int port;

    public SerialPrinterConfig() {
    }

    public SerialPrinterConfig(String displayName, String model, int port) {
        setName(displayName);
        this.model = model;
        this.port = port;
    }

    public SerialPrinterConfig(String displayName, String model, int port, boolean enabled, boolean primary) {
        setName(displayName);
        this.model = model;
        this.port = port;
        setSelected(enabled);
        setPrimary(primary);
    }

    public String getModel() {
        return model;
    }

    public int getPort() {
        return port;
    }

}
