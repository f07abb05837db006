/*
 * Prints one label payload with a printer setting. It logs the start, records the setting's
 * connection type as the task's printerName, renders the payload through the print function and
 * sends it to the printer gateway. TabEventWrapper pairs events with the payload, and
 * TabErrorHandler turns gateway errors into null.
 */
package printing;

import app.printer.PrinterConfig;
import app.report.AppLog;
import app.report.SettingsUtils;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.NoPrinterException;
import app.printing4.LabelPrintPayload;
import rx.Observable;
import rx.functions.Func1;

import java.io.InputStream;

class TabPrinterJob implements Func1<PrinterConfig, Observable<Pair2<PrinterEvent, LabelPrintPayload>>> {

    final TabPrinterConnector tabPrinterConnector;

    final LabelPrintPayload payload;

    TabPrinterJob(TabPrinterConnector connector, LabelPrintPayload payload) {

        this.tabPrinterConnector = connector;
        this.payload = payload;
    }

    @Override
    public Observable<Pair2<PrinterEvent, LabelPrintPayload>> call(PrinterConfig setting) {

        // A null setting means no printer is configured. The NoPrinterException below is handled
        // by TabPrintTask's onErrorReturn, not TabErrorHandler.
        if (setting != null) {

            AppLog.info("[Printer Log]: [PrintReceiptTask] start printing receipt...");

            tabPrinterConnector.tabPrintTask.printerName =
                    SettingsUtils.getConnectionType(setting);


            // The print function is called while this stream is built, before onErrorReturn is
            // attached, so its exceptions reach TabPrintTask's handler instead of TabErrorHandler.
            return tabPrinterConnector
                    .tabPrintTask
                    .printerGateway
                    .printWithSetting(
                            tabPrinterConnector.tabPrintTask.application,
                            setting,
                            (InputStream) tabPrinterConnector.printFunction.call(
                                    payload, setting))
                    .map(new TabEventWrapper(this))
                    .onErrorReturn(new TabErrorHandler(this));
        }

        // printerName is not updated on this path, so tracking reports the previous connection
        // type, or "unknown" if none was ever found.
        AppLog.warning("[Printer Log]: [PrintReceiptTask] can't print receipt...no printer");
        return Observable.error(new NoPrinterException("no printer"));
    }


}
