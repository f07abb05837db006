/*
 * Turns a printer gateway error in TabPrintTask's pipeline into a null result and logs the error's
 * localized message as a warning.
 */
package printing;

import app.report.AppLog;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import app.printing4.LabelPrintPayload;
import rx.functions.Func1;

class TabErrorHandler implements Func1<Throwable, Pair2<PrinterEvent, LabelPrintPayload>> {
    final TabPrinterJob tabPrinterJob;

    TabErrorHandler(TabPrinterJob job) {
        this.tabPrinterJob = job;
    }

    @Override
    public Pair2<PrinterEvent, LabelPrintPayload> call(Throwable throwable) {
        final String error = throwable.getLocalizedMessage();

        AppLog.warning("[Printer Log]: [PrintReceiptTask] onError %s", error);

        // TabPrintTask's doOnNext treats this null as a failed print, logging and tracking it
        // under "ocha_pos_activity_tab".
        return null;
    }
}
