package printing;

import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import printing.model.LabelPrintPayload;
import rx.Observable;
import rx.functions.f_2;
import rx.functions.g_2;

/**
 * Maps each loaded tab payload to a print run on the current printer setting.
 */
class TabPrinterConnector implements f_2<LabelPrintPayload, Observable<Pair2<PrinterEvent, LabelPrintPayload>>> {

    final TabPrintTask tabPrintTask;

    final g_2 printFunction;

    TabPrinterConnector(TabPrintTask task, g_2 printFunc) {

        this.tabPrintTask = task;
        this.printFunction = printFunc;
    }

    @Override
    public Observable<Pair2<PrinterEvent, LabelPrintPayload>> call(LabelPrintPayload status) {

        // Fetches the print setting per payload, so a printer change takes effect on the next
        // payload.
        return tabPrintTask.deviceRegistry.getPrintSetting().G0(1).F(new TabPrinterJob(this, status));
    }
}
