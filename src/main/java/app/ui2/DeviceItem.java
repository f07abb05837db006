/*
 * Mutable holder for one selectable device row: a primary name, an alternate name used as a
 * fallback, an optional USB device and a selected flag. DeviceItemView reads the names and the
 * flag when it binds a row.
 */
package app.ui2;

import android.hardware.usb.UsbDevice;

public class DeviceItem {
    private String name;
    private String alternateName;

    private UsbDevice usbDevice;

    private boolean selected;

    public String getAlternateName() {
        return this.alternateName;
    }

    public String getName() {
        return this.name;
    }

    public UsbDevice getUsbDevice() {
        return this.usbDevice;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setName(String deviceName) {
        this.name = deviceName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAlternateName(String alternateDeviceName) {
        this.alternateName = alternateDeviceName;
    }

    public void setUsbDevice(UsbDevice device) {
        this.usbDevice = device;
    }
}
