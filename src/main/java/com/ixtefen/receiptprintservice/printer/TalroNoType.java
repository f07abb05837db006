/*
 * Three link kinds, with no data beyond their names and order.
 */
package com.ixtefen.receiptprintservice.printer;

/**
 * The kind of link a printer driver talks over.
 */
public enum TalroNoType {
    BLUETOOTH_DRIVER,
    LAN_DRIVER,
    USB_DRIVER
}
