/*
 * Pairs each printer event from the gateway with the payload of the OrderPrinterJob that started
 * the print, and logs the event's state at debug level.
 */
package printing;

import app.report.AppLog;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import app.printing4.LabelPrintPayload;
import rx.functions.Func1;

class OrderEventWrapper implements Func1<PrinterEvent, Pair2<PrinterEvent, LabelPrintPayload>> {
    final OrderPrinterJob orderPrinterJob;

    OrderEventWrapper(OrderPrinterJob job) {
        this.orderPrinterJob = job;
    }

    @Override
    public Pair2<PrinterEvent, LabelPrintPayload> call(PrinterEvent printEvent) {

        AppLog.debug("PrintReceiptTask: printEvent " + printEvent.getState());

        // The payload travels with the event so OrderPrintTask can pass the payload's order to
        // printOrderPayment after a successful print.
        return new Pair2<>(printEvent, orderPrinterJob.payload);
    }
}
