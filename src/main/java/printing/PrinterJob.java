/*
 * Prints one delivery record with a printer setting. It renders the record through the captured
 * print function and sends the resulting stream to the printer gateway. Each event is logged via
 * PrintEventLogger, and gateway errors become a null event via PrintErrorHandler.
 */
package printing;

import app.printer.PrinterConfig;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.NoPrinterException;
import delivery2.DeliveryRecord;
import rx.Observable;
import rx.functions.Func1;

import java.io.InputStream;

class PrinterJob implements Func1<PrinterConfig, Observable<PrinterEvent>> {

    final PrinterConnector printerConnector;

    final DeliveryRecord record;

    PrinterJob(PrinterConnector connector, DeliveryRecord record) {

        this.printerConnector = connector;
        this.record = record;
    }

    @Override
    public Observable<PrinterEvent> call(PrinterConfig setting) {

        // Without a setting the run fails with NoPrinterException, which PrintTask's onErrorReturn
        // turns into a null event.
        if (setting != null) {
            // The print function is called while this stream is built, so an exception it throws
            // skips PrintErrorHandler and reaches PrintTask's handler.
            return printerConnector
                    .printTask
                    .printerGateway
                    .printWithSetting(
                            printerConnector.printTask.application,
                            setting,
                            (InputStream) printerConnector.printFunction.call(record, setting))
                    .map(new PrintEventLogger(this))
                    .onErrorReturn(new PrintErrorHandler(this));
        }

        return Observable.error(new NoPrinterException("no printer"));
    }
}
