/*
 * Declares printer operations that each return an Observable of PrinterEvent, so callers subscribe
 * to learn progress or outcome instead of getting a direct return value. Printers can be reached
 * over USB, Bluetooth, or an address plus port, and disconnectPrinter releases a connection by its
 * id. Printing streams content from an InputStream, using either a Printer or a PrinterConfig for
 * settings.
 */
package app.binding.model;

import android.content.Context;

import app.printer.PrinterConfig;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;

import rx.Observable;

public interface PrinterGateway {
    public Observable<PrinterEvent> connectUsbPrinter(String printerAddress, int vendorId, int productId);

    public Observable<PrinterEvent> openCashDrawer(PrinterConfig config);

    public Observable<PrinterEvent> connectBluetoothPrinter(String printerAddress);

    public Observable<PrinterEvent> initSunmiPrinter(String printerAddress);

    Observable<PrinterEvent> connectPrinter(boolean kitchenPrinter, String printerAddress, int printerPort);

    Observable<PrinterEvent> disconnectPrinter(String connectionId);

    Observable<PrinterEvent> printWithTemplate(Context context, Printer printer, InputStream inputStream);

    Observable<PrinterEvent> printWithSetting(Context context, PrinterConfig printerConfig, InputStream inputStream);
}
