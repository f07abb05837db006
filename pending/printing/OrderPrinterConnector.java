package printing;

import app.util.Pair2;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import printing.model.LabelPrintPayload;
import rx.Observable;
import rx.functions.f_2;
import rx.functions.g_2;

/**
 * Maps each loaded payload to a print run on the current printer setting.
 */
class OrderPrinterConnector implements f_2<LabelPrintPayload, Observable<Pair2<PrinterEvent, LabelPrintPayload>>> {

    final OrderPrintTask orderPrintTask;

    final g_2 printFunction;

    OrderPrinterConnector(OrderPrintTask task, g_2 printFunc) {

        this.orderPrintTask = task;
        this.printFunction = printFunc;
    }

    @Override
    public Observable<Pair2<PrinterEvent, LabelPrintPayload>> call(LabelPrintPayload status) {

        // Fetches the print setting fresh for each payload.
        return orderPrintTask.deviceRegistry.getPrintSetting().G0(1).F(new OrderPrinterJob(this, status));
    }
}
