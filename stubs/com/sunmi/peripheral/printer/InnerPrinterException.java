// Stand-in for Sunmi's InnerPrinterException (com.sunmi:printerlibrary, not served here). Binding to the
// stand-in printer (printerservice.PrinterServiceManager) never fails, so it is never thrown.
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
}
