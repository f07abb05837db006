/*
 * Pairs each printer event from the gateway with the payload of the TabPrinterJob that started the
 * print, and logs the event's state at debug level.
 */
package printing;

import app.report.AppLog;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import app.printing4.LabelPrintPayload;
import rx.functions.Func1;

class TabEventWrapper implements Func1<PrinterEvent, Pair2<PrinterEvent, LabelPrintPayload>> {
    final TabPrinterJob tabPrinterJob;

    TabEventWrapper(TabPrinterJob job) {
        this.tabPrinterJob = job;
    }

    @Override
    public Pair2<PrinterEvent, LabelPrintPayload> call(PrinterEvent printEvent) {

        AppLog.debug("[Printer Log]: [PrintReceiptTask] printEvent " + printEvent.getState());

        // Carrying the payload lets TabPrintTask reach the order for printOrderPayment after a
        // successful print.
        return new Pair2<>(printEvent, tabPrinterJob.payload);
    }
}
