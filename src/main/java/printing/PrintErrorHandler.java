/*
 * Logs a printer gateway error for PrintTask's pipeline and replaces it with a null event, so the
 * stream completes instead of failing.
 */
package printing;

import app.report.AppLog;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import rx.functions.Func1;

class PrintErrorHandler implements Func1<Throwable, PrinterEvent> {
    final PrinterJob printerJob;

    PrintErrorHandler(PrinterJob job) {
        this.printerJob = job;
    }

    @Override
    public PrinterEvent call(Throwable throwable) {
        final String error = throwable.getLocalizedMessage();

        AppLog.warning("PrintReceiptTask: onError %s", error);

        return null;
    }
}
