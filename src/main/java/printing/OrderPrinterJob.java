/*
 * Prints one label payload with a given printer setting. It records the setting's connection type
 * as the task's printerName, renders the payload through the print function and sends the result
 * to the printer gateway. OrderEventWrapper pairs gateway events with the payload, and
 * OrderErrorHandler turns gateway errors into null.
 */
package printing;

import app.printer.PrinterConfig;
import app.report.SettingsUtils;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.NoPrinterException;
import app.printing4.LabelPrintPayload;
import rx.Observable;
import rx.functions.Func1;

import java.io.InputStream;

class OrderPrinterJob implements Func1<PrinterConfig, Observable<Pair2<PrinterEvent, LabelPrintPayload>>> {

    final OrderPrinterConnector orderPrinterConnector;

    final LabelPrintPayload payload;

    OrderPrinterJob(OrderPrinterConnector connector, LabelPrintPayload payload) {

        this.orderPrinterConnector = connector;
        this.payload = payload;
    }

    @Override
    public Observable<Pair2<PrinterEvent, LabelPrintPayload>> call(PrinterConfig setting) {

        // A null setting means no printer is configured. The resulting NoPrinterException is not
        // handled by OrderErrorHandler but by the task's outer onErrorReturn.
        if (setting != null) {

            orderPrinterConnector.orderPrintTask.printerName =
                    SettingsUtils.getConnectionType(setting);

            // The print function runs while this stream is being built, before onErrorReturn is
            // attached. An exception it throws therefore skips OrderErrorHandler and reaches the
            // task's outer handler.
            return orderPrinterConnector
                    .orderPrintTask
                    .printerGateway
                    .printWithSetting(
                            orderPrinterConnector.orderPrintTask.application,
                            setting,
                            (InputStream) orderPrinterConnector.printFunction.call(payload, setting))
                    .map(new OrderEventWrapper(this))
                    .onErrorReturn(new OrderErrorHandler(this));
        }

        return Observable.error(new NoPrinterException("no printer"));
    }
}
