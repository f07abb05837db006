/*
 * Logs each printer event's state at debug level and passes the event on unchanged within
 * PrinterJob's gateway stream.
 */
package printing;

import app.report.AppLog;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import rx.functions.Func1;

class PrintEventLogger implements Func1<PrinterEvent, PrinterEvent> {
    final PrinterJob printerJob;

    PrintEventLogger(PrinterJob job) {

        this.printerJob = job;
    }

    @Override
    public PrinterEvent call(PrinterEvent printEvent) {

        // getState is called on the event, so a null event would throw here.
        AppLog.debug("PrintReceiptTask: printEvent " + printEvent.getState());

        return printEvent;
    }
}
