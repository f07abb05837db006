/*
 * Turns an error from the printer gateway into a null result for OrderPrintTask's pipeline and
 * logs the error's localized message as a warning.
 */
package printing;

import app.report.AppLog;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import app.printing4.LabelPrintPayload;
import rx.functions.Func1;

class OrderErrorHandler implements Func1<Throwable, Pair2<PrinterEvent, LabelPrintPayload>> {
    final OrderPrinterJob orderPrinterJob;

    OrderErrorHandler(OrderPrinterJob job) {
        this.orderPrinterJob = job;
    }

    @Override
    public Pair2<PrinterEvent, LabelPrintPayload> call(Throwable throwable) {
        final String error = throwable.getLocalizedMessage();

        AppLog.warning("PrintReceiptTask: onError %s", error);

        // OrderPrintTask's doOnNext treats a null pair as a failed print and tracks it under an
        // empty category.
        return null;
    }
}
