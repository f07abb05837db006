/*
 * Wraps a UsbDevice with a mutable selected flag, which stays false until a caller sets it.
 */
package app.ui2

import android.hardware.usb.UsbDevice

/**
 * A USB device found on the bus, and whether it is the printer that is saved now.
 */
class UsbDeviceInfo(val device: UsbDevice) {
    var selected: Boolean = false
}
